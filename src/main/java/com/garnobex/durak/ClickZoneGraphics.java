/*
 * Paints every zone held in a ClickZone onto a canvas, picking artwork and a language-dependent
 * label from each zone's numeric id. The draw method walks the parallel id, x and y arrays up to
 * count and sends each id to the branch for its range: 90–99 promo apps, 200s to 500s labelled
 * buttons, 600s option rows with a check mark, 700–703 card backs, 710–714 colour swatches, 800s
 * score tabs, and 100–199 arrow buttons. The drawingUnderSurface flag splits these into two
 * passes, one for the arrow buttons and one for the rest. The zone whose id equals
 * clickZone.selectedId is drawn a second time through lightPaint. The method reads settings from
 * Game and changes the shared paints in Graphics as it goes.
 */
package com.garnobex.durak;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Pairs a Graphics, whose bitmaps, paints and draw helpers do the painting, with the ClickZone
 * whose entries are painted; the constructor assigns both public fields.
 */
public class ClickZoneGraphics {

	public Graphics graphics;
	public ClickZone clickZone;

	public ClickZoneGraphics(Graphics graphics, ClickZone clickZone) {
		this.graphics = graphics;
		this.clickZone = clickZone;
	}

	/**
	 * With drawingUnderSurface true only ids 100–199 are painted; with it false every other listed
	 * range is painted and 100–199 are skipped, so a zone appears in at most one pass. An id
	 * outside every range draws nothing.
	 */
	public void draw(Canvas canvas, Game game, boolean drawingUnderSurface) {
		// lightPaint is shared and the score tabs below lower its alpha to 160, so the call starts
		// from full alpha; each highlight branch also sets 255 again right before use.
		graphics.lightPaint.setAlpha(255);
		boolean selected;
		// keeps its value between zones that set no selection state
		boolean setOffset = false;
		// Indices run from 0 to count - 1 over the id, x and y arrays, so count must not exceed
		// their lengths.
		for (int i = 0; i < clickZone.count; i++) {
			int id = clickZone.id[i];
			// Only a zone whose id matches selectedId is highlighted; if no zone has that id,
			// nothing is.
			selected = clickZone.selectedId == id;
			int x = clickZone.x[i];
			int y = clickZone.y[i];

			if (!drawingUnderSurface) {
				// Ids 90, 91 and 92 map to promo slots 1 to 3, and any other id from 93 to 99
				// falls through to slot 4.
				if (id >= 90 && id <= 99) {
					int appIndex;
					Bitmap appBitmap;
					if (id == 90) {
						appIndex = game.ads.myAds.appIndex1;
						appBitmap = game.ads.myAds.appBitmap1;
					} else if (id == 91) {
						appIndex = game.ads.myAds.appIndex2;
						appBitmap = game.ads.myAds.appBitmap2;
					} else if (id == 92) {
						appIndex = game.ads.myAds.appIndex3;
						appBitmap = game.ads.myAds.appBitmap3;
					} else {
						appIndex = game.ads.myAds.appIndex4;
						appBitmap = game.ads.myAds.appBitmap4;
					}

					// The icon is skipped while its bitmap is null or recycled, but the portrait
					// name text below is still drawn.
					if (appBitmap != null && !appBitmap.isRecycled()) {
						graphics.drawBitmap(canvas, appBitmap, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, appBitmap, x, y, graphics.lightPaint,
									4);
						}
					}

					// portrait mode
					if (game.screenWidth <= game.screenHeight) {
						// In portrait the text x is replaced by 79% of the screen width; for a
						// width of 1080 that is 853.2, which the cast truncates to 853.
						x = (int) (0.79f * game.screenWidth);
						// An empty second name puts one line at y; otherwise the two names are
						// drawn 230 above and 230 below y.
						if (game.ads.myAds.apps.getApp(appIndex).name2.equals("")) {
							graphics.drawText(
									canvas,
									true,
									game.ads.myAds.apps.getApp(appIndex).name1,
									x, // x
									y, // y
									40, 120, null, 4);
						} else {
							graphics.drawText(
									canvas,
									true,
									game.ads.myAds.apps.getApp(appIndex).name1,
									x, // x
									y - 230, // y
									40, 120, null, 4);

							graphics.drawText(
									canvas,
									true,
									game.ads.myAds.apps.getApp(appIndex).name2,
									x, // x
									y + 230, // y
									40, 120, null, 4);
						}
					}
				} else {
					if (id >= 200 && id <= 299) {
						// Each button range follows the same steps: draw the bitmap with no paint,
						// then, if selected, draw it again through lightPaint at full alpha.
						graphics.drawBitmap(canvas, graphics.buttonBig, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.buttonBig, x, y, graphics.lightPaint,
									4);
						}
						// Only id 200 has a label here; any other 2xx id draws a blank big button.
						if (id == 200) {
							graphics.drawEngRusText(canvas, game.language, "New Game", "Новая игра", x, y,
									40, 120, null, 4);
						}
					} else if (id >= 300 && id <= 399) {
						graphics.drawBitmap(canvas, graphics.buttonDark, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.buttonDark, x, y, graphics.lightPaint,
									4);
						}
						// Labels are chosen by exact id, so a 3xx id with no case, such as 310,
						// draws a blank dark button.
						if (id == 300) {
							graphics.drawEngRusText(canvas, game.language, "Game Rules", "Правила игры", x, y,
									40, 120, null, 4);
						} else if (id == 302) {
							graphics.drawEngRusText(canvas, game.language, "Score", "Рекорды", x, y,
									40, 120, null, 4);
						} else if (id == 301) {
							graphics.drawEngRusText(canvas, game.language, "Settings", "Настройки", x, y,
									40, 120, null, 4);
						} else if (id == 304) {
							graphics.drawEngRusText(canvas, game.language, "Rate App", "Оценить", x, y,
									40, 120, null, 4);
						} else if (id == 305) {
							graphics.drawEngRusText(canvas, game.language, "Share", "Поделиться", x, y, 40,
									120, null, 4);
						} else if (id == 303) {
							graphics.drawEngRusText(canvas, game.language, "More Games", "Ещё игры", x, y,
									40, 120, null, 4);
						} else if (id == 306) {
							graphics.drawEngRusText(canvas, game.language, "Exit", "Выход", x, y, 40, 120,
									null, 4);
						} else if (id == 307) {
							graphics.drawEngRusText(canvas, game.language, "Resume", "Продолжить", x, y, 40,
									120, null, 4);
						} else if (id == 308) {
							graphics.drawEngRusText(canvas, game.language, "Give Up", "Сдаться", x, y, 40,
									120, null, 4);
						} else if (id == 309) {
							graphics.drawEngRusText(canvas, game.language, "Menu", "Меню", x, y, 40,
									120, null, 4);
						}
					} else if (id >= 400 && id <= 499) {
						graphics.drawBitmap(canvas, graphics.buttonYes, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.buttonYes, x, y, graphics.lightPaint,
									4);
						}
						if (id == 400) {
							graphics.drawEngRusText(canvas, game.language, "Start", "Старт", x, y, 40,
									120, null, 4);
						} else if (id == 401) {
							graphics.drawEngRusText(canvas, game.language, "OK", "OK", x, y, 40, 120, null,
									4);
						} else if (id == 402) {
							graphics.drawEngRusText(canvas, game.language, "Yes", "Да", x, y, 40, 120, null,
									4);
						} else if (id == 403) {
							graphics.drawEngRusText(canvas, game.language, "Next", "Далее", x, y, 40, 120,
									null, 4);
						} else if (id == 404) {
							graphics.drawEngRusText(canvas, game.language, "Replay", "Снова", x, y, 40,
									120, null, 4);
						} else if (id == 405) {
							graphics.drawEngRusText(canvas, game.language, "Beat", "Побить", x, y, 40,
									120, null, 4);
						} else if (id == 406) {
							// This label passes one more argument, 100 for language 0 and 90
							// otherwise; the Slow and Transfer option rows below do the same.
							graphics.drawEngRusText(canvas, game.language, "Transfer", "Перевести", x, y, 40,
									120, null, 4, game.language == 0 ? 100 : 90);
						}
					} else if (id >= 500 && id <= 599) {
						graphics.drawBitmap(canvas, graphics.buttonNo, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.buttonNo, x, y, graphics.lightPaint,
									4);
						}
						if (id == 500) {
							graphics.drawEngRusText(canvas, game.language, "Back", "Назад", x, y, 40,
									120, null, 4);
						} else if (id == 501) {
							graphics.drawEngRusText(canvas, game.language, "Clean", "Стереть", x, y, 40,
									120, null, 4);
						} else if (id == 502) {
							graphics.drawEngRusText(canvas, game.language, "No", "Нет", x, y, 40, 120, null,
									4);
						} else if (id == 503) {
							graphics.drawEngRusText(canvas, game.language, "Exit", "Выход", x, y, 40, 120,
									null, 4);
						} else if (id == 504) {
							graphics.drawEngRusText(canvas, game.language, "Menu", "Меню", x, y, 40,
									120, null, 4);
						}
					} else if (id >= 600 && id <= 699) {
						graphics.drawBitmap(canvas, graphics.buttonSelect, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.buttonSelect, x, y, graphics.lightPaint,
									4);
						}
						// Option labels sit 60 to the right of the zone's x, and each case sets
						// setOffset to whether its option matches the current Game setting.
						if (id == 601) {
							// 36 cards
							graphics.drawEngRusText(canvas, game.language, "36 cards", "36 карт", x + 60, y, 40,
									80, null, 4);
							setOffset = !game.use52cards;
						} else if (id == 602) {
							// 52 cards
							graphics.drawEngRusText(canvas, game.language, "52 cards", "52 карты", x + 60, y,
									game.language == 1 ? 35 : 40, 80, null,
									4);
							setOffset = game.use52cards;
						} else if (id == 603) {
							graphics.drawEngRusText(canvas, game.language, "Easy", "Легко", x + 60, y, 40,
									120, null, 4);
							setOffset = game.difficulty == 0;
						} else if (id == 604) {
							graphics.drawEngRusText(canvas, game.language, "Normal", "Средне", x + 60, y, 40,
									120, null, 4);
							setOffset = game.difficulty == 1;
						} else if (id == 605) {
							graphics.drawEngRusText(canvas, game.language, "Hard", "Сложно", x + 60, y, 40,
									120, null, 4);
							setOffset = game.difficulty == 2;
						} else if (id == 606) {
							graphics.drawText(canvas, false, "English", x + 60, y, 40, 120,
									null, 4);
							setOffset = game.language == 0;
						} else if (id == 607) {
							graphics.drawText(canvas, false, "Русский", x + 60, y, 40, 120,
									null, 4);
							setOffset = game.language == 1;
						} else if (id == 608) {
							graphics.drawEngRusText(canvas, game.language, "Slow", " Медленно", x + 60, y, 40,
									120, null, 4, game.language == 0 ? 100 : 90);
							setOffset = !game.fastAnimation;
						} else if (id == 609) {
							graphics.drawEngRusText(canvas, game.language, "Fast", "Быстро", x + 60, y, 40,
									120, null, 4);
							setOffset = game.fastAnimation;
						} else if (id == 611) {
							graphics.drawEngRusText(canvas, game.language, "Simple", "Простой", x + 60, y,
									(game.language == 1) ? 30 : 40, 120, null, 4);
							setOffset = game.gameType == 1;
						} else if (id == 612) {
							graphics.drawEngRusText(canvas, game.language, "Transfer", " Переводной", x + 60, y, (game.language == 1) ? 30
									: 40, 120, null, 4,
									game.language == 0 ? 100 : 85);
							setOffset = game.gameType == 2;
						}
						if (setOffset) {
							// For the current option x moves left by 1140 and the mark is drawn at
							// x + 280, a net shift of 860; with x = 1500 the mark lands at 640. x
							// is reloaded from the array on the next pass of the loop.
							x -= 1140;
							graphics.drawBitmap(canvas, graphics.select, x + 60 + 220, y, null,
									4);
						}
					} else if (id >= 700 && id <= 703) {
						// Card back index is id - 700, from 0 to 3, so backCards needs at least
						// four entries; the mark shows on the back equal to game.backCardColor.
						graphics.drawBitmap(canvas, graphics.backCards[id - 700], x, y, 995, 627, 0, 0, 158, 114,
								graphics.smoothPaint, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.backCards[id - 700], x, y, 995, 627, 0, 0, 158, 114,
									graphics.lightPaint, 4);
						}
						if (id - 700 == game.backCardColor) {
							graphics.drawBitmap(canvas, graphics.select, x, y, null,
									4);
						}
					} else if (id >= 710 && id <= 714) {
						// A colour of -1 is 0xFFFFFFFF, opaque white, and fills 770 by 520
						// starting at x - 385, which leaves a 20-pixel white frame around the 730
						// by 480 swatch centred on x and y.
						graphics.colorPaint.setColor(-1);
						graphics.drawRect(canvas, x - 365 - 20, y - 240 - 20, 770, 520, graphics.colorPaint);
						if (selected) {
							// ORing with 0xff000000 forces full alpha onto the table colour. The
							// selected swatch takes PANEL_BACKGROUND_COLORS and the others take
							// GAME_BACKGROUND_COLORS at index id - 710, from 0 to 4, so both
							// arrays need five entries.
							graphics.colorPaint.setColor(0xff000000 | Graphics.PANEL_BACKGROUND_COLORS[id - 710]);
						} else {
							graphics.colorPaint.setColor(0xff000000 | Graphics.GAME_BACKGROUND_COLORS[id - 710]);
						}
						graphics.drawRect(canvas, x - 365, y - 240, 730, 480, graphics.colorPaint);
						// The mark goes on the swatch whose index equals game.backgroundColor.
						if (id - 710 == game.backgroundColor) {
							graphics.drawBitmap(canvas, graphics.select, x, y, null,
									4);
						}
					} else if (id >= 800 && id <= 899) {
						// The tab bitmap is filled in only for the game type chosen in
						// gameTypeInScore (1 Simple, 2 Transfer). A selected tab is overlaid at
						// alpha 160, which stays on lightPaint until a later branch or the next
						// call resets it.
						if (id == 801) {
							if (game.gameTypeInScore == 1) {
								graphics.drawBitmap(canvas, graphics.tab, x, y, null, 4);
							}
							if (selected) {
								graphics.lightPaint.setAlpha(160);
								graphics.drawBitmap(canvas, graphics.tab, x, y, graphics.lightPaint, 4);
							}
							// simple game
							graphics.drawEngRusWhiteText(canvas, game.language, "Simple", "Простой", x, y,
									(game.language == 1) ? 30 : 40, 120, null, 4);
						} else if (id == 802) {
							// transfer game
							if (game.gameTypeInScore == 2) {
								graphics.drawBitmap(canvas, graphics.tab, x, y, null, 4);
							}
							if (selected) {
								graphics.lightPaint.setAlpha(160);
								graphics.drawBitmap(canvas, graphics.tab, x, y, graphics.lightPaint, 4);
							}
							graphics.drawEngRusWhiteText(canvas, game.language, "Transfer", "Переводной", x, y,
									(game.language == 1) ? 30 : 40, 120, null, 4);
						}
					}
				}
			} else {
				// Ids 100 to 103 each have their own bitmap; any other id up to 199 draws nothing.
				if (id >= 100 && id <= 199) { // arrow buttons
					if (id == 100) {
						// next
						graphics.drawBitmap(canvas, graphics.nextButton, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.nextButton, x, y, graphics.lightPaint,
									4);
						}
					} else if (id == 101) {
						// down
						graphics.drawBitmap(canvas, graphics.downButton, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.downButton, x, y, graphics.lightPaint,
									4);
						}
					} else if (id == 103) {
						// up
						graphics.drawBitmap(canvas, graphics.upButton, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.upButton, x, y, graphics.lightPaint,
									4);
						}
					} else if (id == 102) {
						// pause
						graphics.drawBitmap(canvas, graphics.pauseButton, x, y, null, 4);
						if (selected) {
							graphics.lightPaint.setAlpha(255);
							graphics.drawBitmap(canvas, graphics.pauseButton, x, y, graphics.lightPaint,
									4);
						}
					}
				}

			}
		}
	}
}
