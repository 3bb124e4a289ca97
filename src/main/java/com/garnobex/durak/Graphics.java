/*
 * Renders the whole app onto a SurfaceView in one of two ways: through onDraw when hardware
 * acceleration is on, or by locking the surface holder's canvas in redrawView otherwise. Both
 * paths apply any pending size change, call draw, discard drawing exceptions and set drawComplete.
 * draw picks a black screen, the loading screen, menus or the game screen from the game's appMode
 * and gameMode. The helpers below take logical coordinates and multiply them by zoom / 60 to get
 * pixels, while source rectangles in bitmap atlases are multiplied by zoom / 6, so one atlas unit
 * spans ten logical units. Anchors encode vertical placement as anchor / 3 and horizontal
 * placement as anchor % 3, each 0, 1 or 2 for start, middle or end.
 */
package com.garnobex.durak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Graphics extends SurfaceView
{
	/**
	 * Read once from the hosting activity; decides whether frames arrive through onDraw or through
	 * redrawView on the surface holder.
	 */
	public boolean hardwareAccelerated;
	/**
	 * Set by onSizeChanged and cleared by whichever render path next passes the stored width and
	 * height to game.calcScreenDimensions.
	 */
	public boolean screenSizeChanged;

	public int screenSizeChangedWidth;
	public int screenSizeChangedHeight;

	/**
	 * Stays null when hardware accelerated, so redrawView can only be used on the software path.
	 */
	public SurfaceHolder surfaceHolder = null;
	public Game game;
	public Control control;

	/**
	 * Five-entry palettes indexed by game.backgroundColor. Each entry has a zero alpha byte, so
	 * callers OR in 0xFF000000 before drawing.
	 */
	public static final int[] GAME_BACKGROUND_COLORS = { 0x00008000, 0x00000080, 0x00800000, 0x00800080, 0x00404040 };
	public static final int[] TITLE_BACKGROUND_COLORS = { 0x00006800, 0x00000068, 0x00680000, 0x00680068, 0x004B4B4B };
	public static final int[] PANEL_BACKGROUND_COLORS = { 0x0000B400, 0x001133D0, 0x00D03322, 0x00D000D0, 0x00909090 };
	public static final int[] SCORE_DARK_BACKGROUND_COLORS = { 0x00005500, 0x0008083A, 0x00500000, 0x00500050, 0x00252525 };
	public static final int[] SCORE_1_BACKGROUND_COLORS = { 0x00008C00, 0x000822C0, 0x00A52211, 0x009B009B, 0x00545454 };
	public static final int[] SCORE_2_BACKGROUND_COLORS = { 0x00009B00, 0x001133D0, 0x00D03322, 0x00BB00BB, 0x00656565 };
	
	/**
	 * Offsets of each glyph along the unwrapped text atlas strip, in atlas units. The slice width
	 * of glyph n is entry n + 1 minus entry n, and drawText folds the offsets into 42-unit rows.
	 */
	public static final int[] ALPHABET_POSITIONS = { 0, 30, 54, 78, 102, 126, 150, 174, 198, 210, 228, 252, 276,
													 306, 330, 354, 378, 402, 432, 456, 486, 510, 540, 576, 606,
													 630, 654, 678, 702, 720, 744, 768, 786, 810, 834, 846, 864,
													 888, 900, 936, 960, 984, 1008, 1032, 1050, 1074, 1092, 1116,
													 1140, 1176, 1200, 1224, 1248, 1272, 1296, 1320, 1344, 1368,
													 1392, 1416, 1440, 1464, 1488, 1500, 1512, 1524, 1536, 1554,
													 1578, 1608, 1620, 1644, 1656, 1680, 1710, 1734, 1758, 1782,
													 1818, 1842, 1878, 1902, 1926, 1950, 1974, 2004, 2034, 2058,
													 2082, 2106, 2130, 2154, 2184, 2208, 2244, 2274, 2304, 2328,
													 2364, 2406, 2436, 2466, 2490, 2514, 2550, 2580, 2604, 2628,
													 2652, 2670, 2700, 2724, 2754, 2778, 2802, 2826, 2850, 2874,
													 2898, 2922, 2946, 2970, 2994, 3012, 3036, 3060, 3090, 3114,
													 3138, 3162, 3198, 3234, 3264, 3294, 3318, 3342, 3372, 3396,
													 3420 };

	/**
	 * Advance width of each glyph in atlas units, indexed like ALPHABET_POSITIONS. drawText
	 * multiplies it by 10 to get logical units.
	 */
	public static final int[] ALPHABET_WIDTH = { 22, 20, 15, 20, 16, 16, 20, 20, 5, 15, 20, 16, 23, 21,
												 20, 20, 20, 21, 18, 21, 20, 21, 30, 20, 20, 19, 16, 17, 14, 17,
												 16, 10, 17, 16, 5, 11, 16, 4, 27, 16, 17, 17, 17, 11, 16, 10,
												 16, 16, 27, 17, 16, 16, 19, 19, 19, 19, 19, 19, 19, 19, 19,
												 19, 5, 4, 7, 5, 12, 14, 20, 6, 16, 4, 19, 22, 20,
												 20, 16, 30, 16, 30, 18, 21, 21, 20, 21, 23, 20, 20, 20,
												 20, 15, 21, 19, 29, 20, 24, 19, 30, 34, 27, 26, 20, 16,
												 29, 21, 16, 17, 16, 13, 20, 16, 27, 15, 17, 17, 16, 18,
												 21, 16, 17, 16, 17, 14, 13, 16, 25, 17, 19, 16, 27, 30,
												 22, 23, 16, 15, 24, 17, 17 };

	public static final int[] NUMBERS_WIDTH = { 19, 19, 19, 19, 19, 19, 19, 19, 19, 19 };
	/**
	 * Digit slices are 24 atlas units apart. The extra last entry lets the slice width of digit 9
	 * be computed as entry n + 1 minus entry n.
	 */
	public static final int[] NUMBERS_POSITIONS = { 0, 24, 48, 72, 96, 120, 144, 168, 192, 216, 240 };

	public Bitmap[] cards;
	public Bitmap[] backCards;
	public Bitmap background;
	public Bitmap pauseButton;
	public Bitmap redCard;
	public Bitmap roundPort;
	public Bitmap roundLand;
	public Bitmap goldCup;
	public Bitmap silverCup;
	public Bitmap iconWin;
	public Bitmap iconLost;
	public Bitmap iconDH;
	public Bitmap ghost;
	public Bitmap select;
	public Bitmap buttonSelect;
	public Bitmap upButton;
	public Bitmap downButton;
	public Bitmap nextButton;
	public Bitmap buttonBig;
	public Bitmap buttonMed;
	public Bitmap buttonSmall;
	public Bitmap buttonYes;
	public Bitmap buttonNo;
	public Bitmap buttonDark;
	public Bitmap alphabet;
	public Bitmap alphabetWhite;
	public Bitmap garnobex;
	public Bitmap circle;
	public Bitmap transfer;
	public Bitmap title;
	public Bitmap tab;
	public Bitmap colors;
	public Bitmap heightCards;
	public Bitmap legend;
	public Bitmap numbersGrey;
	public Bitmap numbersYellow;

	/**
	 * Pixel scale shared by every helper: logical values become pixels as value * zoom / 60 and
	 * atlas values as value * zoom / 6, both with integer truncation.
	 */
	public int zoom;
	
	public MenuGraphics menuGraphics;
	public GameGraphics gameGraphics;
	public LoadingGraphics loadingGraphics;


	
	/**
	 * Set when construction ends and after every render attempt, including one that threw or found
	 * no valid surface.
	 */
	public boolean drawComplete;
	
	/**
	 * SCREEN transfer mode brightens what lies underneath instead of covering it.
	 */
	public Paint lightPaint;
	public Paint colorPaint;
	public Paint alphaPaint;
	/**
	 * Anti-aliasing, bitmap filtering and dithering, for bitmaps drawn at a scale other than their
	 * own.
	 */
	public Paint smoothPaint;
	public Paint smoothLightPaint;
	public Paint smoothAlphaPaint;
	
	public Graphics(Context context)
	{
		super(context);

		// Requires the context to be a Main.
		hardwareAccelerated = ((Main) context).hardwareAccelerated;
		
		if (hardwareAccelerated)
		{
			// SurfaceView normally skips onDraw. Clearing the will-not-draw flag lets this view's
			// onDraw render the frames.
			setWillNotDraw(false);
		}
		else
		{
			// Software path: redrawView draws into canvases locked from this holder.
			surfaceHolder = getHolder();
		}
		
		drawComplete = true;

		menuGraphics = new MenuGraphics();
		gameGraphics = new GameGraphics();
		loadingGraphics = new LoadingGraphics();

		// Both arrays start with null slots; only their sizes are fixed here.
		cards = new Bitmap[52];
		backCards = new Bitmap[4];
		
		lightPaint = new Paint();
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
		lightPaint.setXfermode(xfermode);
			
		colorPaint = new Paint();
			
		alphaPaint = new Paint();

		smoothPaint = new Paint();
		smoothPaint.setAntiAlias(true);
		smoothPaint.setFilterBitmap(true);
		smoothPaint.setDither(true);
	
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

		smoothLightPaint = new Paint();
		smoothLightPaint.setXfermode(xfermode);
		smoothLightPaint.setAntiAlias(true);
		smoothLightPaint.setFilterBitmap(true);
		smoothLightPaint.setDither(true);
		
		smoothAlphaPaint = new Paint();
		smoothAlphaPaint.setAntiAlias(true);
		smoothAlphaPaint.setFilterBitmap(true);
		smoothAlphaPaint.setDither(true);

		screenSizeChanged = false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Only records the new size. The recalculation is put off until the next onDraw or
		// redrawView, just before a frame is drawn.
		screenSizeChanged = true;
		
		screenSizeChangedWidth = w;
		screenSizeChangedHeight = h;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// On the software path frames come from redrawView, so calls from the view system are
		// ignored.
		if (!hardwareAccelerated)
		{
			return;
		}
		
		if (screenSizeChanged)
		{
			screenSizeChanged = false;
			
			// Sits outside the try block, so it relies on setGlobal having stored game first.
			game.calcScreenDimensions(getContext(), screenSizeChangedWidth, screenSizeChangedHeight);
			game.lockZoomChanging = true;
		}
		
		// Any drawing exception is discarded, so none escapes onDraw and drawComplete is still
		// set.
		try
		{
			draw(canvas, game, control);
		}
		catch (Exception e) {}
		
		drawComplete = true;
	}
	
	/**
	 * Draws with the game and control passed in, not with the fields stored by setGlobal.
	 */
	public void redrawView(Game game, Control control)
	{
		if (screenSizeChanged)
		{
			screenSizeChanged = false;
			
			game.calcScreenDimensions(getContext(), screenSizeChangedWidth, screenSizeChangedHeight);
			game.lockZoomChanging = true;
		}

		// When the surface is not yet valid or is already gone, no frame is drawn but drawComplete
		// is still set.
		if (surfaceHolder.getSurface().isValid())
		{
			Canvas canvas = surfaceHolder.lockCanvas(null);
			
			if (canvas != null)
			{
				try
				{
					draw(canvas, game, control);
				}
				catch (Exception e) {}
				
				// Outside the try, so the locked canvas is posted and released even if draw threw.
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		
		drawComplete = true;
	}

	public void draw(Canvas canvas, Game game, Control control)
	{
		// While this flag is set, the canvas is filled with opaque black and nothing else is
		// drawn, whatever appMode is.
		if (game.keepBlackScreenWhileShowingInterstitialAds)
		{
			canvas.drawColor(0xFF000000);
		}
		else if (game.appMode == 1 || game.appMode == 2)
		{
			loadingGraphics.draw(this, game, canvas);
		}
		else if (game.appMode == 3)
		{
			// A gameMode of 0 leaves the canvas untouched.
			if (game.gameMode > 0)
			{
				if (game.gameMode == 1 || game.gameMode == 2 || game.gameMode == 3)
				{
					game.graphics.drawGreenBackground(canvas, game);
				}

				// Click zones are drawn twice around the screen content: once before it with true
				// and once after it with false.
				game.clickZoneGraphics.draw(canvas, game, true);
			
				// Modes from 100 up go to menuGraphics; modes 1 to 99 go to gameGraphics.
				if (game.gameMode >= 100)
				{
					menuGraphics.draw(this, game, canvas);
				}
				else
				{
					gameGraphics.draw(this, game, canvas, control);
				}
			
				game.clickZoneGraphics.draw(canvas, game, false);
			}
		}
	}

	public void drawBackground(Canvas canvas, Game game)
	{
		canvas.drawColor(0xFF000000 | TITLE_BACKGROUND_COLORS[game.backgroundColor]);

		int width = game.screenWidth;
		int height = game.screenHeight;

		// The compound assignment multiplies in float and truncates back to int. On a 1000 by 600
		// landscape screen the line is at 216; in portrait 21 percent of the height is used.
		height *= width > height ? 0.360f : 0.210f;

		// Draws the whole bitmap with anchor 3 (vertically centred, left edge), 9 units wider than
		// the screen and width / 1.8 high. For a width of 1000 that gives 1009 by 555, centred on
		// the line computed above.
		drawAbsoluteBitmap(canvas, background, 0, height, width + 9, (int) (width / 1.8), 0, 0, background.getWidth(), background.getHeight(), smoothPaint, 3);
	}

	/**
	 * A language of 0 picks the English string and any other value the Russian one. The White
	 * variants pass white = true so the alphabetWhite atlas is used.
	 */
	public int drawEngRusWhiteText(Canvas canvas, int language, String engText, String rusText, int x, int y, int spacing, int spaceWidth, Paint paint, int anchor)
	{
		return language == 0 ? drawText(canvas, true, engText, x, y, spacing, spaceWidth, paint, anchor) : drawText(canvas, true, rusText, x, y, spacing, spaceWidth, paint, anchor);
	}

	public int drawEngRusWhiteText(Canvas canvas, int language, String engText, String rusText, int x, int y, int spacing, int spaceWidth, Paint paint, int anchor, int size)
	{
		return language == 0 ? drawText(canvas, true, engText, x, y, spacing, spaceWidth, paint, anchor, size) : drawText(canvas, true, rusText, x, y, spacing, spaceWidth, paint, anchor, size);
	}

	public int drawEngRusText(Canvas canvas, int language, String engText, String rusText, int x, int y, int spacing, int spaceWidth, Paint paint, int anchor)
	{
		return language == 0 ? drawText(canvas, false, engText, x, y, spacing, spaceWidth, paint, anchor) : drawText(canvas, false, rusText, x, y, spacing, spaceWidth, paint, anchor);
	}

	public int drawEngRusText(Canvas canvas, int language, String engText, String rusText, int x, int y, int spacing, int spaceWidth, Paint paint, int anchor, int size)
	{
		return language == 0 ? drawText(canvas, false, engText, x, y, spacing, spaceWidth, paint, anchor, size) : drawText(canvas, false, rusText, x, y, spacing, spaceWidth, paint, anchor, size);
	}

	/**
	 * Returns the width in logical units. Only decimal digits are drawn, so the minus sign of a
	 * negative number is skipped.
	 */
	public int drawNumber(Canvas canvas, boolean yellow, int number, int x, int y, int spacing, Paint paint, int anchor, int size)
	{
		Bitmap numbers = yellow ? numbersYellow : numbersGrey;

		String s = number + "";
		int n = 0;
		// Starting at -spacing keeps the gap after the last digit out of the total.
		int width = -spacing;

		// Horizontal alignment of the whole number; each digit is drawn centered
		int align = anchor % 3;
		// For anchor 5 (middle, right), align becomes 2 and every digit is drawn with anchor 4
		// (middle, centre).
		anchor -= anchor % 3;
		anchor++;
	
		// Without a canvas only the width is measured
		int nPass = canvas == null ? 1 : 2;

		for (int pass = 0; pass < nPass; pass++)
		{
			for (int i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);
				if (c >= '0' && c <= '9')
				{
					n = c - '0';
					if (pass == 0)
					{
						// At size 100 with spacing 10, the number 42 measures -10 + 200 + 200 =
						// 390, so right alignment moves x left by 390 and centring by 195.
						width += ((NUMBERS_WIDTH[n] * 10) + spacing) * size / 100;
					}
					else if (pass == 1)
					{
						if (size == 100)
						{
							// x first moves by half the digit's advance, to the centre where the
							// digit is drawn. At size 100 the destination equals the scaled 24 by
							// 36 atlas slice.
							drawBitmap(canvas, numbers, x += NUMBERS_WIDTH[n] * 5 * size / 100, y, NUMBERS_POSITIONS[n] , 0, NUMBERS_POSITIONS[n + 1] - NUMBERS_POSITIONS[n], 36, paint, anchor);
						}
						else
						{
							// Other sizes scale the destination to slice width * 10 by 360, each
							// multiplied by size / 100.
							drawBitmap(canvas, numbers, x += NUMBERS_WIDTH[n] * 5 * size / 100, y, (NUMBERS_POSITIONS[n + 1] - NUMBERS_POSITIONS[n]) * 10 * size / 100, size * 360 / 100, NUMBERS_POSITIONS[n], 0, NUMBERS_POSITIONS[n + 1] - NUMBERS_POSITIONS[n], 36, paint, anchor);
						}
						// The second half of the advance plus the spacing moves x to the left edge
						// of the next digit.
						x += (NUMBERS_WIDTH[n] * 5) * size / 100;
						x += spacing * size / 100;
					}
				}
			}
		
			// After measuring, x is shifted once so the whole number, not each digit, gets the
			// requested horizontal alignment.
			if (pass == 0)
			{
				switch (align)
				{
				case 1:
					x -= width / 2;
					break;
				case 2:
					x -= width;
				}
			}
		}

		return width;
	}

	public int drawText(Canvas canvas, boolean white, String text, int x, int y, int spacing, int spaceWidth, Paint paint, int anchor)
	{
		return drawText(canvas, white, text, x, y, spacing, spaceWidth, paint, anchor, 100);
	}

	/**
	 * Returns the measured width; a null canvas makes the call a pure measurement. Characters
	 * without a glyph, such as a space or the capital Cyrillic Ё, advance x by spaceWidth.
	 */
	public int drawText(Canvas canvas, boolean white, String text, int x, int y, int spacing, int spaceWidth, Paint paint, int anchor, int size)
	{
		int c = 0;
		int width = -spacing;
		int n;

		Bitmap alphabet = white ? this.alphabetWhite : this.alphabet;
		
		// Horizontal alignment of the whole text; each glyph is drawn centered
		int align = anchor % 3;
		anchor -= anchor % 3;
		anchor++;

		// Without a canvas only the width is measured
		int nPass = canvas == null ? 1 : 2;

		// This 30-unit downward shift, scaled by size, applies to every glyph.
		y += 30 * size / 100;

		for (int pass = 0; pass < nPass; pass++)
		{
			for (int i = 0; i < text.length(); i++)
			{
				c = text.charAt(i);

				// Glyph indices: A–Z are 0–25, a–z 26–51, digits 52–61, punctuation 62–72,
				// Cyrillic А–Я 73–104, а–я 105–136 and ё 137.
				n = -1;
	
				if (c >= '0' && c <= '9')
				{
					n = c + 52 - '0';
				}
				else if (c >= 'A' && c <= 'Z')
				{
					n = c - 'A';
				}
				else if (c >= 'a' && c <= 'z')
				{
					n = c + 26 - 'a';
				}
				else if (c >= 'А' && c <= 'Я')
				{
					n = c + 73 - 'А';
				}
				else if (c >= 'а' && c <= 'я')
				{
					n = c + 105 - 'а';
				}
				else if (c == '.')
				{
					n = 62;
				}
				else if (c == ',')
				{
					n = 63;
				}
				else if (c == ';')
				{
					n = 64;
				}
				else if (c == ':')
				{
					n = 65;
				}
				else if (c == '-')
				{
					n = 66;
				}
				else if (c == '+')
				{
					n = 67;
				}
				else if (c == '#')
				{
					n = 68;
				}
				else if (c == '!')
				{
					n = 69;
				}
				else if (c == '?')
				{
					n = 70;
				}
				else if (c == '\'')
				{
					n = 71;
				}
				else if (c == '$')
				{
					n = 72;
				}
				else if (c == 'ё')
				{
					n = 137;
				}

				if (pass == 0)
				{
					// Unmapped characters count spaceWidth instead of a glyph width; both terms
					// include spacing and are scaled by size.
					width += (n >= 0 ? ((ALPHABET_WIDTH[n] * 10) + spacing) * size / 100 : (spaceWidth + spacing) * size / 100);
				}
				else if (pass == 1)
				{
					if (n >= 0)
					{
						// y1 starts as the offset along the unwrapped strip and ends as the column
						// inside its row. For example 'X' (index 23, offset 576) lands at column 0
						// of the second row, so y2 is 42.
						int y1 = ALPHABET_POSITIONS[n];
						int y2 = 0;
				
						// The glyph strip is wrapped into rows 42 pixels high
						if (y1 >= 2898)
						{
							y2 = 210;
							y1 -= 2898;
						}
						else if (y1 >= 2328)
						{
							y2 = 168;
							y1 -= 2328;
						}
						else if (y1 >= 1758)
						{
							y2 = 126;
							y1 -= 1758;
						}
						else if (y1 >= 1176)
						{
							y2 = 84;
							y1 -= 1176;
						}
						else if (y1 >= 576)
						{
							y2 = 42;
							y1 -= 576;
						}

						if (size == 100)
						{
							// Each glyph is drawn centred on x. For 'X' the slice is 606 - 576 =
							// 30 atlas units wide but its advance is only 20 (200 logical units),
							// so a glyph can overlap its neighbours.
							drawBitmap(canvas, alphabet, x += ALPHABET_WIDTH[n] * 5 * size / 100, y, y1 , y2, ALPHABET_POSITIONS[n + 1] - ALPHABET_POSITIONS[n], 42, paint, anchor);
						}
						else
						{
							// The height 420 is the 42-unit atlas row times 10, scaled by size /
							// 100.
							drawBitmap(canvas, alphabet, x += ALPHABET_WIDTH[n] * 5 * size / 100, y, (ALPHABET_POSITIONS[n + 1] - ALPHABET_POSITIONS[n]) * 10 * size / 100, size * 420 / 100, y1, y2, ALPHABET_POSITIONS[n + 1] - ALPHABET_POSITIONS[n], 42, paint, anchor);
						}
						x += (ALPHABET_WIDTH[n] * 5) * size / 100;
					}
					else
					{
						// spaceWidth is already in logical units, so it is not multiplied by 10
						// like glyph widths.
						x += spaceWidth * size / 100;
					}
					
					x += spacing * size / 100;
				}
			}
		
			if (pass == 0)
			{
				switch (align)
				{
				case 1:
					x -= width / 2;
					break;
				case 2:
					x -= width;
				}
			}
		}

		return width;
	}
	
	public void drawGreenBackground(Canvas canvas, Game game)
	{
		// Fills the whole canvas with the opaque game colour; game.backgroundColor must be 0 to 4.
		canvas.drawColor(0xFF000000 | GAME_BACKGROUND_COLORS[game.backgroundColor]);
	}

	public void drawBottomPanel(Canvas canvas, Game game)
	{
		colorPaint.setColor(0xFF000000 | PANEL_BACKGROUND_COLORS[game.backgroundColor]);
		
		// A full-width panel whose top is 800 units above the screen bottom and whose 809-unit
		// height reaches 9 units past it.
		drawRect(canvas, 0, game.screenHeight - 800, game.screenWidth, 809, colorPaint);
	}
	
	public void drawRect(Canvas canvas, int x, int y, int width, int height, Paint paint)
	{
		// All four values are converted from logical units to pixels by truncating integer
		// division.
		width = width * zoom / 60;
		height = height * zoom / 60;
		x = x * zoom / 60;
		y = y * zoom / 60;

		canvas.drawRect(x, y, x + width, y + height, paint);
	}
	
	/**
	 * Like drawBitmap, but the source rectangle is in raw bitmap pixels.
	 */
	public void drawAbsoluteBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, Paint paint, int anchor)
	{
		// Only the destination is scaled. The anchor offsets below come from that scaled size, so
		// the chosen anchor point lands on x, y after conversion to pixels.
		width = width * zoom / 60;
		height = height * zoom / 60;
		
		int nX = 0;
		int nY = 0;

		// Anchor 3 gives nY = height / 2 and nX = 0, which places the left edge at x and the
		// vertical middle at y.
		switch (anchor / 3)
		{
		case 1:
			nY = height / 2;
			break;
		case 2:
			nY = height;
		}
		
		switch (anchor % 3)
		{
		case 1:
			nX = width / 2;
			break;
		case 2:
			nX = width;
		}
		
		x = x * zoom / 60 - nX;
		y = y * zoom / 60 - nY;
		
		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight),
				new Rect(x, y, x + width, y + height), paint);
	}
	
	/**
	 * The destination size is in logical units (zoom / 60) and the source rectangle in atlas units
	 * (zoom / 6), so an atlas slice can be stretched to any size.
	 */
	public void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, Paint paint, int anchor)
	{
		width = width * zoom / 60;
		height = height * zoom / 60;
		
		srcWidth = srcWidth * zoom / 6;
		srcHeight = srcHeight * zoom / 6;
		srcX = srcX * zoom / 6;
		srcY = srcY * zoom / 6;

		int nX = 0;
		int nY = 0;

		switch (anchor / 3)
		{
		case 1:
			nY = height / 2;
			break;
		case 2:
			nY = height;
		}

		switch (anchor % 3)
		{
		case 1:
			nX = width / 2;
			break;
		case 2:
			nX = width;
		}

		x = x * zoom / 60 - nX;
		y = y * zoom / 60 - nY;

		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight),
									  new Rect(x, y, x + width, y + height), paint);
	}

	/**
	 * The destination takes the scaled source size, so one atlas unit covers ten logical units on
	 * screen. Anchor offsets come from that size.
	 */
	public void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, Paint paint, int anchor)
	{
		srcWidth = srcWidth * zoom / 6;
		srcHeight = srcHeight * zoom / 6;
		srcX = srcX * zoom / 6;
		srcY = srcY * zoom / 6;

		int nX;
		int nY;

		switch (anchor / 3)
		{
		case 1:
			nY = srcHeight / 2;
			break;
		case 2:
			nY = srcHeight;
			break;
		default:
			nY = 0;
			break;
		}
		
		switch (anchor % 3)
		{
		case 1:
			nX = srcWidth / 2;
			break;
		case 2:
			nX = srcWidth;
			break;
		default:
			nX = 0;
			break;
		}

		x = x * zoom / 60 - nX;
		y = y * zoom / 60 - nY;

		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight),
									  new Rect(x, y, x + srcWidth, y + srcHeight), paint);
	}
	
	/**
	 * Draws the whole bitmap at its own pixel size. Only the position is scaled, and anchor
	 * offsets use the bitmap's pixel dimensions.
	 */
	public void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, Paint paint, int anchor)
	{
		int nX;
		int nY;

		switch (anchor / 3)
		{
		case 1:
			nY = bitmap.getHeight() / 2;
			break;
		case 2:
			nY = bitmap.getHeight();
			break;
		default:
			nY = 0;
			break;
		}
		
		switch (anchor % 3)
		{
		case 1:
			nX = bitmap.getWidth() / 2;
			break;
		case 2:
			nX = bitmap.getWidth();
			break;
		default:
			nX = 0;
			break;
		}

		canvas.drawBitmap(bitmap, x * zoom / 60 - nX, y * zoom / 60 - nY, paint);
	}
	
	/**
	 * The pivot is in atlas units relative to the bitmap's own top-left corner, because the
	 * rotation is applied before the translation to the anchored position. Anchor offsets use the
	 * unrotated bitmap size.
	 */
	public void drawRotateBitmap(Canvas canvas, Bitmap bitmap, float angle, int pivotX, int pivotY, int x, int y, Paint paint, int anchor)
	{
		int nX;
		int nY;

		switch (anchor / 3)
		{
		case 1:
			nY = bitmap.getHeight() / 2;
			break;
		case 2:
			nY = bitmap.getHeight();
			break;
		default:
			nY = 0;
			break;
		}
		
		switch (anchor % 3)
		{
		case 1:
			nX = bitmap.getWidth() / 2;
			break;
		case 2:
			nX = bitmap.getWidth();
			break;
		default:
			nX = 0;
			break;
		}

		Matrix matrix = new Matrix();

		matrix.setRotate(angle, pivotX * zoom / 6, pivotY * zoom / 6);
		matrix.postTranslate(x * zoom / 60 - nX, y * zoom /60 - nY);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	/**
	 * xZoom and yZoom scale the bitmap's own pixel size; an angle of 0 skips the rotation step.
	 */
	public void drawRotateZoomBitmap(Canvas canvas, Bitmap bitmap, float angle, float xZoom, float yZoom, int pivotX, int pivotY, int x, int y, Paint paint, int anchor)
	{
		int nX;
		int nY;

		switch (anchor / 3)
		{
		case 1:
			nY = bitmap.getHeight() / 2;
			break;
		case 2:
			nY = bitmap.getHeight();
			break;
		default:
			nY = 0;
			break;
		}
		
		switch (anchor % 3)
		{
		case 1:
			nX = bitmap.getWidth() / 2;
			break;
		case 2:
			nX = bitmap.getWidth();
			break;
		default:
			nX = 0;
			break;
		}

		Matrix matrix = new Matrix();

		// Scaling about the origin comes first, so the rotation pivot is the scaled pivot point.
		// Anchor offsets are likewise multiplied by the zoom factors.
		matrix.setScale(xZoom, yZoom);
		
		if (angle != 0)
		{
			matrix.postRotate(angle, pivotX * xZoom * zoom / 6f, pivotY * yZoom * zoom / 6f);
		}
		
		matrix.postTranslate(x * zoom / 60 - nX * xZoom, y * zoom /60 - nY * yZoom);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	/**
	 * onDraw renders from these fields and needs game before its try block, so this must run
	 * before the first hardware-accelerated frame.
	 */
	public void setGlobal(Game game, Control control)
	{
		this.game = game;
		this.control = control;
	}
}
