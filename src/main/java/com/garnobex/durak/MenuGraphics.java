/*
 * Draws the static parts of the menu screens (backgrounds, headings, labels and the score grid)
 * for the current game mode onto an Android Canvas, using the helpers of the passed Graphics
 * object. Screen positions come from the LINEAR table through two helpers: calculateOnlyY scales
 * one reference layout to the available length, and calculateY interpolates between two reference
 * layouts. On the score screen, draw selects an 18-value block of game.score for the current game
 * type and passes each cell's three values to drawScore. drawScore picks where each value goes and
 * sizes each one through getTextSizeOfNumber. The only shared state draw changes is the colour of
 * g.colorPaint and, in mode 101, the view size set on game.
 */
package com.garnobex.durak;

import android.graphics.Canvas;

/**
 * Has no instance fields, so the output of each method depends only on its arguments, the passed
 * objects and the static table.
 */
public class MenuGraphics {

    /**
     * Each row holds one or two layouts of equal length: index 0 is the layout's reference length
     * and every later entry is a position in the same units, so valid keys run from 1 to length
     * minus 1. calculateOnlyY reads only the first layout. calculateY reads both, so it needs a
     * row with two layouts; rows 1, 4, 6, 7 and 10 have one and would raise
     * ArrayIndexOutOfBoundsException there.
     */
    public static final short LINEAR[][][] =
            {
                    {{495, 81, 150, 251, 320, 389}, {655, 145, 220, 346, 421, 496}},
                    {{331, 70, 164, 236}},
                    {{640, 9, 285, 520}, {800, 71, 366, 603}},
                    {{495, 26, 86, 136, 188, 238, 293, 362, 420}, {653, 57, 127, 198, 255, 326, 389, 477, 546}},
                    {{375, 30, 110, 196, 279}},
                    {{495, 63, 141, 231, 321, 411}, {653, 107, 193, 289, 385, 487}},
                    {{480, 145, 235, 391}},
                    {{331, 58, 123, 183, 254}},
                    {{640, 29, 164, 350, 536}, {800, 58, 219, 435, 651}},
                    {{572, 89, 213, 336, 460}, {654, 108, 246, 384, 522}},
                    {{493, 100, 235, 370}}
            };

    /**
     * Scales position `key` of the first layout in proportion to the range from rangeStart to
     * rangeEnd. For example, row 4, key 1 with a span of 1500 gives 30 / 375 * 1500 = 120, plus
     * rangeStart. The float cast avoids integer truncation in the division. The result is cut to an
     * int before rangeStart is added.
     */
    public static int calculateOnlyY(int iArray, int key, int rangeStart, int rangeEnd) {
        // Only the span rangeEnd - rangeStart sets the scale: a zero span returns rangeStart, and
        // a negative span places positions before rangeStart.
        return (int) (((float) LINEAR[iArray][0][key]) / LINEAR[iArray][0][0] * (rangeEnd - rangeStart)) + rangeStart;
    }

    // Interpolates between the two reference layouts of a row according to the available length
    public static int calculateY(int iArray, int key, int rangeStart, int rangeEnd) {
        // The span is multiplied by 0.1 to compare it with the reference lengths, and the
        // positions are multiplied by 10 to return to span units. For example, row 2, key 1 over
        // 0..7200 gives 720, so (720 - 640) / (800 - 640) = 0.5, and 90 + 0.5 * (710 - 90) = 400.
        // A span outside the two reference lengths extrapolates rather than clamps. The result is
        // truncated before rangeStart is added.
        return ((int) (
                (
                        (LINEAR[iArray][0][key] * 10) + (((rangeEnd - rangeStart) * 0.1f) - LINEAR[iArray][0][0]) / (LINEAR[iArray][1][0] - LINEAR[iArray][0][0]) * ((LINEAR[iArray][1][key] * 10) - (LINEAR[iArray][0][key] * 10))
                )
        )) + rangeStart;
    }

    /**
     * Reads the mode, the screen size, the language and the colour indexes from game, and draws
     * only what belongs to that mode. Language index 0 or 1 selects between each English and
     * Russian label pair passed to drawEngRusWhiteText.
     */
    public void draw(Graphics g, Game game, Canvas canvas) {

        // x and y start at the screen centre; some cases use them as they are and others overwrite
        // them.
        int x = game.screenWidth / 2;
        int y = game.screenHeight / 2;
        int mode = game.gameMode;

        // A square screen counts as portrait.
        boolean landscape = game.screenWidth > game.screenHeight;

        // A mode with no case here draws nothing.
        switch (mode) {
            // title screen
            case 100:
                g.drawBackground(canvas, game);
                y = (int) (game.screenHeight * (landscape ? 0.26f : 0.21f));
                // The source rectangle starts at game.language * 99, so the title bitmap holds one
                // 384 by 99 strip per language, stacked vertically.
                g.drawBitmap(canvas, g.title,
                        x, y,
                        0, game.language * 99, 384, 99, null, 4
                );
                break;

            // new game options
            case 101:
                g.drawGreenBackground(canvas, game);
                g.drawBottomPanel(canvas, game);

                int viewWidth = game.screenWidth;

                // This is called on every draw of this screen, not only once when the screen
                // opens.
                game.setViewSize(viewWidth, game.bannerHeight + 640, game.screenHeight - 800);

                g.drawEngRusWhiteText(canvas, game.language, "TYPE OF GAME", "ВЫБЕРИТЕ ТИП ИГРЫ",
                        x, game.bannerHeight + 320,
                        40, 120, null, 4
                );

                // In landscape the three labels sit on levels 0, 1 and 2. In portrait they use
                // levels 0, 2 and 4, so the odd levels stay free between them.
                if (landscape) {
                    g.drawEngRusWhiteText(canvas, game.language, "Deck", "Колода",
                            game.getCoordLevelLand(0, false), game.getCoordLevelLand(0, true),
                            40, 120, null, 3
                    );
                } else {
                    g.drawEngRusWhiteText(canvas, game.language, "Deck", "Колода",
                            game.getCoordLevelPort(0, false), game.getCoordLevelPort(0, true),
                            40, 120, null, 5
                    );
                }

                if (landscape) {
                    g.drawEngRusWhiteText(canvas, game.language, "Game Type", "Тип игры",
                            game.getCoordLevelLand(0, false), game.getCoordLevelLand(1, true),
                            40, 120, null, 3
                    );
                } else {
                    // Only the portrait English label is "Kind"; the Russian text is the same in
                    // both orientations.
                    g.drawEngRusWhiteText(canvas, game.language, "Kind", "Тип игры",
                            game.getCoordLevelPort(0, false), game.getCoordLevelPort(2, true),
                            40, 120, null, 5
                    );
                }

                if (landscape) {
                    g.drawEngRusWhiteText(canvas, game.language, "Difficulty", "Сложность",
                            game.getCoordLevelLand(0, false), game.getCoordLevelLand(2, true),
                            40, 120, null, 3
                    );
                } else {
                    g.drawEngRusWhiteText(canvas, game.language, "Difficulty", "Сложность",
                            game.getCoordLevelPort(0, false), game.getCoordLevelPort(4, true),
                            40, 120, null, 5
                    );
                }

                break;

            // settings
            case 102:
            case 108:
                g.drawGreenBackground(canvas, game);
                g.drawBottomPanel(canvas, game);

                // Settings rows are spread over the band from 160 below the banner to 400 above
                // the screen bottom.
                y = game.bannerHeight + 160;
                int yB = game.screenHeight - 400;

                boolean internetConnected = game.ads.isInternetConnected;

                // The heading appears only when there is no internet connection and the banner
                // area is at least 435 tall; it is centred vertically in that area.
                if (!internetConnected && game.bannerHeight >= 435) {
                    g.drawEngRusWhiteText(canvas, game.language, "SETTINGS", "НАСТРОЙКИ",
                            x, game.bannerHeight / 2,
                            40, 120, null, 4
                    );
                }

                if (landscape) {
                    // The label column comes from interpolating row 2 over the screen width, so it
                    // moves with the width rather than staying at the centre.
                    x = calculateY(2, 1, 0, game.screenWidth);

                    int y00 = calculateOnlyY(4, 1, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Language", "Язык", x, y00,
                            40, 120, null, 3
                    );

                    int y11 = calculateOnlyY(4, 2, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Canvas", "Фон", x, y11,
                            40, 120, null, 3
                    );

                    int y22 = calculateOnlyY(4, 3, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Back", "Рубашка", x, y22,
                            40, 120, null, 3
                    );

                    int y33 = calculateOnlyY(4, 4, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Animation", "Анимация", x, y33,
                            40, 120, null, 3
                    );
                } else {
                    // Portrait uses only the odd keys 1, 3, 5 and 7 of row 3. The language and
                    // animation labels are moved 400 left of centre, while the two colour labels
                    // stay centred.
                    int y00 = calculateY(3, 1, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Language", "Язык", x - 400, y00,
                            40, 120, null, 5
                    );

                    int y11 = calculateY(3, 3, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Canvas Color", "Цвет фона", x, y11,
                            40, 120, null, 4
                    );

                    int y22 = calculateY(3, 5, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Back Color", "Цвет рубашки", x, y22,
                            40, 120, null, 4
                    );

                    int y33 = calculateY(3, 7, y, yB);
                    g.drawEngRusWhiteText(canvas, game.language, "Animation", "Анимация", x - 400, y33,
                            40, 120, null, 5
                    );
                }

                break;

            // clear score confirmation
            case 104:
                g.drawGreenBackground(canvas, game);
                g.drawEngRusWhiteText(canvas, game.language, "Are You Sure?", "Удалить рекорды?",
                        x, y - 500,
                        40, 120, null, 4
                );
                break;

            // no network
            case 200:
                g.drawGreenBackground(canvas, game);
                g.drawEngRusWhiteText(canvas, game.language, "Network Error", "Нет интернета",
                        x, y - 500,
                        40, 120, null, 4
                );
                break;

            // pause
            case 107:
                g.drawGreenBackground(canvas, game);
                // Landscape pause shows only the background. Returning here has the same effect as
                // break, because nothing follows the switch.
                if (landscape) return;
                // Midpoint between the bottom of the banner and the bottom of the screen; the
                // heading is drawn 2200 above it.
                int menuCenterY = (game.bannerHeight + game.screenHeight) / 2;
                g.drawEngRusWhiteText(canvas, game.language, "PAUSE", "ПАУЗА",
                        x, menuCenterY - 2200,
                        40, 120, null, 4
                );
                break;

            // recommended apps
            case 105:
                g.drawGreenBackground(canvas, game);
                g.drawBottomPanel(canvas, game);
                int titleY = 320 + game.bannerHeight;
                g.drawEngRusWhiteText(canvas, game.language, "Recommended Apps", "Рекомендуем игры",
                        x, titleY,
                        40, 120, null, 4
                );

                break;

            // Draws exactly the same heading and panels as mode 105.
            case 106:
                g.drawGreenBackground(canvas, game);
                g.drawBottomPanel(canvas, game);
                int exitTitleY = 320 + game.bannerHeight;
                g.drawEngRusWhiteText(canvas, game.language, "Recommended Apps", "Рекомендуем игры",
                        x, exitTitleY,
                        40, 120, null, 4
                );

                break;

            // score table
            case 103:
                g.drawGreenBackground(canvas, game);
                g.drawBottomPanel(canvas, game);

                y = 320 + game.bannerHeight;
                yB = game.screenHeight - 400;

                // The OR sets the alpha byte to 0xFF, so the colour from the table is always drawn
                // opaque.
                g.colorPaint.setColor(Graphics.SCORE_DARK_BACKGROUND_COLORS[game.backgroundColor] | 0xFF000000);
                // drawRect is given width and height, not right and bottom; the 10-tall strip two
                // lines below shows this. This band covers everything from the top of the screen
                // to 660 below the banner.
                g.drawRect(canvas, 0, 0, game.screenWidth + 10, game.bannerHeight + 660, g.colorPaint);
                g.colorPaint.setColor(Graphics.GAME_BACKGROUND_COLORS[game.backgroundColor] | 0xFF000000);
                g.drawRect(canvas, 0, game.bannerHeight + 660, game.screenWidth + 10, 10, g.colorPaint);

                if (!game.ads.isInternetConnected && game.bannerHeight >= 435)
                    g.drawEngRusWhiteText(canvas, game.language, "MY SCORE", "МОИ РЕКОРДЫ",
                            x, game.bannerHeight / 2,
                            40, 120, null, 4
                    );

                int cellRight;
                int cellBottom;
                int cellLeft;

                if (landscape) {
                    // Landscape grid: column x00 holds the deck sizes and columns x11 to x33 hold
                    // Easy, Normal and Hard. Row y00 holds the headings, rows y11 and y22 hold the
                    // decks 36 and 52, and row y33 holds the legend.
                    int x00 = calculateY(8, 1, 0, game.screenWidth);
                    int x11 = calculateY(8, 2, 0, game.screenWidth);
                    int x22 = calculateY(8, 3, 0, game.screenWidth);
                    int x33 = calculateY(8, 4, 0, game.screenWidth);

                    int y00 = calculateOnlyY(7, 1, y, yB);
                    int y11 = calculateOnlyY(7, 2, y, yB);
                    int y22 = calculateOnlyY(7, 3, y, yB);
                    int y33 = calculateOnlyY(7, 4, y, yB);

                    g.drawText(canvas, true, "36", x00, y11, 40, 120, null, 4);
                    g.drawText(canvas, true, "52", x00, y22, 40, 120, null, 4);

                    g.drawEngRusWhiteText(canvas, game.language, "Easy", "Легко", x11, y00,
                            40, 120, null, 4
                    );

                    g.drawEngRusWhiteText(canvas, game.language, "Normal", "Средне", x22, y00,
                            40, 120, null, 4
                    );

                    g.drawEngRusWhiteText(canvas, game.language, "Hard", "Сложно", x33, y00,
                            40, 120, null, 4
                    );

                    g.drawBitmap(canvas, g.legend,
                            x, y33,
                            0, game.language * 42, 432, 42, null, 4
                    );

                    // Every cell uses the spacing between the last two columns and rows. Because
                    // of integer halving, an odd spacing such as 301 gives dx0 = 150, so each cell
                    // starts 150 before its centre and is 301 wide.
                    int dx0 = (x33 - x22) / 2;
                    int dy0 = (y22 - y11) / 2;

                    int dx1 = x33 - x22;
                    int dy1 = y22 - y11;

                    // The two colours form a checkerboard. The portrait branch colours each
                    // difficulty and deck pair the same way, so a given cell keeps its colour when
                    // the grid is transposed.
                    g.colorPaint.setColor(Graphics.SCORE_1_BACKGROUND_COLORS[game.backgroundColor] | 0xFF000000);
                    g.drawRect(canvas, x11 - dx0, y11 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x22 - dx0, y22 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x33 - dx0, y11 - dy0, dx1, dy1, g.colorPaint);

                    g.colorPaint.setColor(Graphics.SCORE_2_BACKGROUND_COLORS[game.backgroundColor] | 0xFF000000);
                    g.drawRect(canvas, x11 - dx0, y22 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x22 - dx0, y11 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x33 - dx0, y22 - dy0, dx1, dy1, g.colorPaint);

                    // Each game type owns 18 consecutive entries of game.score, three per cell:
                    // type 1 uses 0..17 and type 2 uses 18..35. gameTypeInScore must be at least
                    // 1, or the index becomes negative.
                    int scoreOffset = (game.gameTypeInScore - 1) * 18;

                    cellRight = x11 + dx0;
                    cellBottom = y11 + dy0;
                    cellLeft = x11 - dx0;
                    // Triples are ordered by difficulty, then by deck: Easy/36 at offset 0,
                    // Easy/52 at 3, Normal/36 at 6, and so on up to Hard/52 at 15.
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 0], game.score[scoreOffset + 1], game.score[scoreOffset + 2], cellLeft, y11 - dy0, cellRight, cellBottom);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 3], game.score[scoreOffset + 4], game.score[scoreOffset + 5], cellLeft, y22 - dy0, cellRight, y22 + dy0);

                    cellRight = x22 + dx0;
                    cellBottom = y11 + dy0;
                    cellLeft = x22 - dx0;
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 6], game.score[scoreOffset + 7], game.score[scoreOffset + 8], cellLeft, y11 - dy0, cellRight, cellBottom);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 9], game.score[scoreOffset + 10], game.score[scoreOffset + 11], cellLeft, y22 - dy0, cellRight, y22 + dy0);

                    cellRight = x33 + dx0;
                    cellBottom = y11 + dy0;
                    cellLeft = x33 - dx0;
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 12], game.score[scoreOffset + 13], game.score[scoreOffset + 14], cellLeft, y11 - dy0, cellRight, cellBottom);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 15], game.score[scoreOffset + 16], game.score[scoreOffset + 17], x33 - dx0, y22 - dy0, x33 + dx0, y22 + dy0);
                } else {
                    // Portrait transposes the grid: columns x11 and x22 are the decks 36 and 52,
                    // rows y11 to y33 are Easy, Normal and Hard, and the legend sits on row y44.
                    int y00 = calculateY(5, 1, y, yB);
                    int x00 = calculateOnlyY(6, 1, 0, game.screenWidth);
                    int x11 = calculateOnlyY(6, 2, 0, game.screenWidth);
                    int x22 = calculateOnlyY(6, 3, 0, game.screenWidth);

                    g.drawText(canvas, true, "36", x11, y00, 40, 120, null, 4);
                    g.drawText(canvas, true, "52", x22, y00, 40, 120, null, 4);

                    int y11 = calculateY(5, 2, y, yB);
                    int y22 = calculateY(5, 3, y, yB);
                    int y33 = calculateY(5, 4, y, yB);

                    g.drawEngRusWhiteText(canvas, game.language, "Easy", "Легко", x00, y11,
                            40, 120, null, 5
                    );

                    g.drawEngRusWhiteText(canvas, game.language, "Normal", "Средне", x00, y22,
                            40, 120, null, 5
                    );

                    g.drawEngRusWhiteText(canvas, game.language, "Hard", "Сложно", x00, y33,
                            40, 120, null, 5
                    );

                    // Cell size again comes from the spacing of the last two columns and rows,
                    // with the same half-pixel truncation as in landscape.
                    int dx0 = (x22 - x11) / 2;
                    int dy0 = (y33 - y22) / 2;

                    int dx1 = x22 - x11;
                    int dy1 = y33 - y22;

                    g.colorPaint.setColor(Graphics.SCORE_1_BACKGROUND_COLORS[game.backgroundColor] | 0xFF000000);
                    g.drawRect(canvas, x11 - dx0, y11 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x22 - dx0, y22 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x11 - dx0, y33 - dy0, dx1, dy1, g.colorPaint);

                    g.colorPaint.setColor(Graphics.SCORE_2_BACKGROUND_COLORS[game.backgroundColor] | 0xFF000000);
                    g.drawRect(canvas, x22 - dx0, y11 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x11 - dx0, y22 - dy0, dx1, dy1, g.colorPaint);
                    g.drawRect(canvas, x22 - dx0, y33 - dy0, dx1, dy1, g.colorPaint);

                    int y44 = calculateY(5, 5, y, yB);

                    int scoreOffset = (game.gameTypeInScore - 1) * 18;

                    g.drawBitmap(canvas, g.legend, x, y44, 0, game.language * 42, 432, 42, null, 4);

                    // The offsets follow the same difficulty-then-deck order as landscape, so each
                    // triple lands in the matching cell even though the grid is transposed.
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 0], game.score[scoreOffset + 1], game.score[scoreOffset + 2], x11 - dx0, y11 - dy0, x11 + dx0, y11 + dy0);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 3], game.score[scoreOffset + 4], game.score[scoreOffset + 5], x22 - dx0, y11 - dy0, x22 + dx0, y11 + dy0);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 6], game.score[scoreOffset + 7], game.score[scoreOffset + 8], x11 - dx0, y22 - dy0, x11 + dx0, y22 + dy0);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 9], game.score[scoreOffset + 10], game.score[scoreOffset + 11], x22 - dx0, y22 - dy0, x22 + dx0, y22 + dy0);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 12], game.score[scoreOffset + 13], game.score[scoreOffset + 14], x11 - dx0, y33 - dy0, x11 + dx0, y33 + dy0);
                    drawScore(g, canvas, landscape, game.score[scoreOffset + 15], game.score[scoreOffset + 16], game.score[scoreOffset + 17], x22 - dx0, y33 - dy0, x22 + dx0, y33 + dy0);
                }

                break;
        }
    }

    /**
     * Treats a zero value as absent and lays out only the non-zero values inside the cell bounds.
     * The first value is drawn with drawNumber and true, the second with drawNumber and false, and
     * the third as text.
     */
    public final void drawScore(Graphics g, Canvas canvas, boolean landscape, int score1, int score2, int score3, int left, int top, int right, int bottom) {

		int centerX = (left + right) / 2;
		int centerY = (top + bottom) / 2;
		// Two-value positions lie 27 percent and 73 percent of the way across the cell. For
		// example, left 100 and right 400 give xLeft = (7300 + 10800) / 100 = 181 and xRight =
		// (2700 + 29200) / 100 = 319.
		int xLeft = (left * 73 + right * 27) / 100;
		int xRight = (left * 27 + right * 73) / 100;

		int xL;
		int xR;
		int yT;
		int yB;
		
		// With all three values present, landscape spreads them on one line at 18, 50 and 82
		// percent across (154, 250 and 346 for the cell above). Portrait puts the first and third
		// at 30 percent of the height and the second centred at 70 percent.
		if (landscape) {
			xL = (left * 82 + right * 18) / 100;
			xR = (left * 18 + right * 82) / 100;
			yT = centerY;
			yB = centerY;
		} else {
			xL = xLeft;
			xR = xRight;
			yT = (top * 70 + bottom * 30) / 100;
			yB = (top * 30 + bottom * 70) / 100;
		}
		
		// When only one value is non-zero it is centred. When two are, the earlier one goes left
		// and the later one goes right.
		if (score1 == 0) {
			if (score2 == 0) {
				// This branch draws the third value only when it is positive; every other branch
				// draws it whenever it is non-zero, negative values included.
				if (score3 > 0) {
					int textSize = getTextSizeOfNumber(score3);
					g.drawText(canvas, false, "" + score3, centerX, centerY, 40, 0, null, 4, textSize);
				}
			} else {
				if (score3 != 0) {
					g.drawNumber(canvas, false, score2, xLeft, centerY, 40, null, 4, getTextSizeOfNumber(score2));
					int textSize = getTextSizeOfNumber(score3);
					g.drawText(canvas, false, "" + score3, xRight, centerY, 40, 0, null, 4, textSize);
				} else {
					int textSize = getTextSizeOfNumber(score2);
					g.drawNumber(canvas, false, score2, centerX, centerY, 40, null, 4, textSize);
				}
			}
		} else {
			if (score2 != 0) {
				if (score3 != 0) {
					// The second value takes the centre, between the first on the left and the
					// third on the right.
					g.drawNumber(canvas, true, score1, xL, yT, 40, null, 4, getTextSizeOfNumber(score1));
					g.drawNumber(canvas, false, score2, centerX, yB, 40, null, 4, getTextSizeOfNumber(score2));
					g.drawText(canvas, false, "" + score3, xR, yT, 40, 0, null, 4, getTextSizeOfNumber(score3));
				} else {
					g.drawNumber(canvas, true, score1, xLeft, centerY, 40, null, 4, getTextSizeOfNumber(score1));
					int textSize = getTextSizeOfNumber(score2);
					g.drawNumber(canvas, false, score2, xRight, centerY, 40, null, 4, textSize);
				}
			} else {
				if (score3 != 0) {
					g.drawNumber(canvas, true, score1, xLeft, centerY, 40, null, 4, getTextSizeOfNumber(score1));
					int textSize = getTextSizeOfNumber(score3);
					g.drawText(canvas, false, "" + score3, xRight, centerY, 40, 0, null, 4, textSize);
				} else {
					int textSize = getTextSizeOfNumber(score1);
					g.drawNumber(canvas, true, score1, centerX, centerY, 40, null, 4, textSize);
				}
			}
		}
    }
    
    /**
     * Returns the font size for a number from its value: up to 99 (including zero and negatives)
     * gives 100, 100 to 999 gives 90, and anything larger gives 75. drawScore sizes each value on
     * its own, so values sharing a cell can differ in size.
     */
    public final int getTextSizeOfNumber(int number) {
		if (number <= 99) {
			return 100;
		} else if (number <= 999) {
			return 90;
		} else {
			return 75;
		}	
    }
}
