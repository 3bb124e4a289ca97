/*
 * Runs one step of the game's menu screens, driven by `game.gameMode`. A negative mode is an entry
 * step: it clears `idle`, stores the matching positive mode and does any one-time loading. A
 * positive mode lays out that screen's click zones each call, reads the pressed id and the back
 * key from `Control`, then changes options, saves through `Loader` or moves to another screen with
 * `switchGameMode`. The main menu, game menu and no-internet screens also reach `Main.exit`, the
 * two dialogs below, and store, share or app links.
 */
package com.garnobex.durak;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garnobex.durak.ads.Ads;
import com.garnobex.durak.ads.MyAds;

public class MenuStep {

	public void next(Main main, Context context, Game game, Loader loader, Control control) {
		ClickZone clickZone = game.clickZone;
		// Copied once per call, so a mode change made by one block is only handled on the next
		// call. For example, entering -100 stores 100, but the main-menu block below does not run
		// until the next call.
		int gameMode = game.gameMode;
		int screenWidth = game.screenWidth;
		int centerX = screenWidth / 2;
		int screenHeight = game.screenHeight;
		int centerY = screenHeight / 2;
		// Landscape means the width is greater than the height. Each screen below has a separate
		// zone layout for this case.
		boolean landscape = screenWidth > screenHeight;

		// next - main menu
		if (gameMode == -100) {
			// Every entry step clears `idle` before storing its positive mode. This one also shows
			// the what's-new dialog while its flag is still set.
			game.idle = false;
			game.gameMode = 100;

			if (game.needShowWhatsNewDialog)
				showWhatsNewDialog(game);
		}
		if (gameMode == 100) {
			// The large play button (id 200) sits at 46% of the height in landscape and 37% in
			// portrait. Only the return value of the last `addZone` call on a screen is tested, so
			// each layout ends by assigning `pressedId`.
			int pressedId = clickZone.addZone(control, 200, centerX, (int) (game.screenHeight * (landscape ? 0.46f : 0.37f)), 1680, 330);

			// Row 0 has five buttons and has no more-games button (303). Row 1 has all six. The
			// row is chosen by `buttonCount - 5`.
			int[][] other_button_line_array = {
					{300, 301, 302, 304, 306},
					{300, 301, 302, 304, 303, 306}
			};
			// Five buttons are used only on portrait screens with `screenHeightMode` 1. Landscape
			// always uses six, which gives three rows of two.
			int buttonCount = game.screenHeightMode == 1 && !landscape ? 5 : 6;

			if (landscape) {
				// other buttons in two columns, three rows
				int yFirst = (int) (game.screenHeight * 0.63f);
				int yLast = (int) (game.screenHeight * 0.92f);
				for (int i = 0; i < 3; i++) {
					// For example, i = 1 puts the second row halfway between 63% and 92% of the
					// height. Integer division rounds the offset down.
					int y2 = yFirst + (yLast - yFirst) * i / 2;
					// Entries 2i and 2i+1 of row 1 fill the left and right columns. Left gets 300,
					// 302, 303 and right gets 301, 304, 306.
					int id = other_button_line_array[buttonCount - 5][2 * i];
					// Once the game has been rated, the rate button (304) is replaced by the share
					// button (305) in the same place.
					if (id == 304 && game.isRated)
						id = 305;
					clickZone.addZone(control, id, centerX - 1600, y2, 1500, 300);
					id = other_button_line_array[buttonCount - 5][2 * i + 1];
					if (id == 304 && game.isRated)
						id = 305;
					pressedId = clickZone.addZone(control, id, centerX + 1600, y2, 1500, 300);
				}
			} else {
				// other buttons in one column at the bottom
				int yFirst = (int) (game.screenHeight * 0.5f);
				int yLast = (int) (game.screenHeight * 0.94f);
				for (int i = 0; i < buttonCount; i++) {
					// Buttons are spread evenly from 50% to 94% of the height. For example, with
					// height 2000 and six buttons the step is 880/5 = 176, giving y = 1000, 1176,
					// 1352, 1528, 1704 and 1880.
					int y2 = yFirst + (yLast - yFirst) * i / (buttonCount - 1);
					int id = other_button_line_array[buttonCount - 5][i];
					if (id == 304 && game.isRated)
						id = 305;
					pressedId = clickZone.addZone(control, id, centerX, y2, 1500, 300);
				}
			}

			// Menu actions fire on mouse release.
			if (control.mouseMode == Control.MOUSE_UP) {
				if (pressedId == 306) {
					main.exit();
				} else if (pressedId == 200) {
					game.switchGameMode(-101);
				} else if (pressedId == 301) {
					game.switchGameMode(-102);
				} else if (pressedId == 302) {
					game.switchGameMode(-103);
					// The score screen opens on the type currently chosen for play.
					game.gameTypeInScore = game.gameType;
				} else if (pressedId == 304) {
					// The rate link is opened only when a connection is present. `isRated` is set
					// and saved before the store activity starts, so the button turns into share
					// from then on.
					if (Ads.isInternetConnectionEnabled(context)) {
						game.isRated = true;
						loader.saveGameOptions(context);
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
						} catch (Exception e) {
						}
					} else {
						// The no-internet screen returns to the saved mode. It is saved as the
						// entry mode -100 so that the main menu runs its entry step again.
						game.savedGameMode = -100;
						game.switchGameMode(-200); // Need Internet
					}

				} else if (pressedId == 305) {
					try {
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						Intent shareIntent;
						// Language 0 gets the English subject, text and chooser title. Any other
						// value gets Russian.
						if (game.language == 0) {
							intent.putExtra(Intent.EXTRA_SUBJECT, "CARD GAME: DURAK");
							intent.putExtra(Intent.EXTRA_TEXT, "Install the card game DURAK. https://play.google.com/store/apps/details?id=" + context.getPackageName());
							shareIntent = Intent.createChooser(intent, "Share game");
						} else { // Russian
							intent.putExtra(Intent.EXTRA_SUBJECT, "ИГРА ДУРАК для Андроид");
							intent.putExtra(Intent.EXTRA_TEXT, "Карточная игра ДУРАК. Установи игру https://play.google.com/store/apps/details?id=" + context.getPackageName());
							shareIntent = Intent.createChooser(intent, "Поделиться игрой");
						}
						context.startActivity(shareIntent);
					} catch (Exception e) {
					}
				} else if (pressedId == 303) {
					// Sets the first app index before entering the more-games screen from the main
					// menu.
					game.ads.myAds.generateFirstAppIndex(context);
					game.switchGameMode(-105);
				} else if (pressedId == 300) {
					showTutorialDialog(game);
				}
			}
		}

		// next - start level
		if (gameMode == -101) {
			game.idle = false;
			game.gameMode = 101;
		}
		if (gameMode == 101) {
			// Uses the band from 640 below the banner to 800 above the bottom of the screen.
			game.setViewSize(screenWidth, game.bannerHeight + 640, game.screenHeight - 800);
			int halfCenterX = centerX / 2;
			// Back (500) and start (400) sit at a quarter and three quarters of the width, 400
			// above the bottom.
			clickZone.addZone(control, 500, centerX - halfCenterX, game.screenHeight - 400, 1050, 330);
			clickZone.addZone(control, 400, centerX + halfCenterX, game.screenHeight - 400, 1050, 330);

			int lastX;
			int lastY;
			if (landscape) {
				// In landscape the options form a two-column grid. Deck size is on row 0 and game
				// type on row 1. Easy (603) is on the right of row 2, medium (604) on the left of
				// row 3, and hard (605) on the right of row 3.
				clickZone.addZone(control, 601, game.getCoordLevelLand(1, false), game.getCoordLevelLand(0, true), 1140, 270);
				clickZone.addZone(control, 602, game.getCoordLevelLand(2, false), game.getCoordLevelLand(0, true), 1140, 270);
				clickZone.addZone(control, 611, game.getCoordLevelLand(1, false), game.getCoordLevelLand(1, true), 1140, 270);
				clickZone.addZone(control, 612, game.getCoordLevelLand(2, false), game.getCoordLevelLand(1, true), 1140, 270);
				clickZone.addZone(control, 603, game.getCoordLevelLand(2, false), game.getCoordLevelLand(2, true), 1140, 270);
				clickZone.addZone(control, 604, game.getCoordLevelLand(1, false), game.getCoordLevelLand(3, true), 1140, 270);
				lastX = game.getCoordLevelLand(2, false);
				lastY = game.getCoordLevelLand(3, true);
			} else {
				// In portrait every option is stacked in one column, rows 0 to 5, with hard (605)
				// on row 6.
				clickZone.addZone(control, 601, game.getCoordLevelPort(1, false), game.getCoordLevelPort(0, true), 1140, 270);
				clickZone.addZone(control, 602, game.getCoordLevelPort(1, false), game.getCoordLevelPort(1, true), 1140, 270);
				clickZone.addZone(control, 611, game.getCoordLevelPort(1, false), game.getCoordLevelPort(2, true), 1140, 270);
				clickZone.addZone(control, 612, game.getCoordLevelPort(1, false), game.getCoordLevelPort(3, true), 1140, 270);
				clickZone.addZone(control, 603, game.getCoordLevelPort(1, false), game.getCoordLevelPort(4, true), 1140, 270);
				clickZone.addZone(control, 604, game.getCoordLevelPort(1, false), game.getCoordLevelPort(5, true), 1140, 270);
				lastX = game.getCoordLevelPort(1, false);
				lastY = game.getCoordLevelPort(6, true);
			}

			// The hard button is added last, so its return is the value tested below.
			int pressedId = clickZone.addZone(control, 605, lastX, lastY, 1140, 270);

			// Both the back button and the back key save the chosen options before returning to
			// the main menu.
			if ((pressedId == 500 && control.mouseMode == Control.MOUSE_UP) || control.keyBack) {
				loader.saveGameOptions(context);
				game.switchGameMode(-100);
			}
			if (control.mouseMode == Control.MOUSE_UP) {
				if (pressedId == 400) { // START
					// Start resets the counter, loads the level, saves the options, then switches
					// to entry mode -1.
					game.fakeHumanGameIteration = 0;
					loader.loadLevel(context);
					loader.saveGameOptions(context);
					game.switchGameMode(-1);
				} else if (pressedId == 601) { // 36 cards
					game.use52cards = false;
				} else if (pressedId == 602) { // 52 cards
					game.use52cards = true;
				} else if (pressedId == 603) {
					game.difficulty = 0;
				} else if (pressedId == 604) {
					game.difficulty = 1;
				} else if (pressedId == 605) {
					game.difficulty = 2;
				} else if (pressedId == 611) // simple
					game.gameType = 1;
				else if (pressedId == 612) // transfer
					game.gameType = 2;
			}
		}

		// next - settings (from main menu or from game menu)
		if (gameMode == -102) {
			game.idle = false;
			game.gameMode = 102;
		}
		// Mode 108 is the same settings screen opened from the game menu. It differs only in where
		// back leads.
		if (gameMode == -108) {
			game.idle = false;
			game.gameMode = 108;
		}
		if (gameMode == 102 || gameMode == 108) {
			int yT = game.bannerHeight + 160;
			int yB = game.screenHeight - 400;
			clickZone.addZone(control, 401, centerX, yB, 1050, 330);
			int pressedId;
			if (landscape) {
				// In landscape, `calculateY` with these arguments gives the x positions of two
				// option columns, and `calculateOnlyY` splits the band from `yT` to `yB` into four
				// rows. The rows are language, background, card back and animation.
				int xLeft = MenuGraphics.calculateY(2, 2, 0, game.screenWidth);
				int xRight = MenuGraphics.calculateY(2, 3, 0, game.screenWidth);
				int yLanguage = MenuGraphics.calculateOnlyY(4, 1, yT, yB);
				clickZone.addZone(control, 606, xLeft, yLanguage, 1140, 270);
				clickZone.addZone(control, 607, xRight, yLanguage, 1140, 270);
				int yAnimation = MenuGraphics.calculateOnlyY(4, 4, yT, yB);
				clickZone.addZone(control, 608, xLeft, yAnimation, 1140, 270);
				pressedId = clickZone.addZone(control, 609, xRight, yAnimation, 1140, 270);

				// card back colors
				int yCardBack = MenuGraphics.calculateOnlyY(4, 3, yT, yB);
				// The card-back row reaches 500 past the inner edge of each option column, in both
				// directions.
				int xFirst = xLeft - 1140 + 500;
				int xLast = xRight + 1140 - 500;
				for (int i = 0; i <= 3; i++) {
					// Four swatches with ids 700 to 703 are spread evenly, with the first at
					// `xFirst` and the last at `xLast`.
					pressedId = clickZone.addZone(control, i + 700, xFirst + (xLast - xFirst) * i / 3, yCardBack, 500, 320);
				}

				// background colors
				int yBackground = MenuGraphics.calculateOnlyY(4, 2, yT, yB);
				// The background row is 100 wider on each side than the card-back row. It holds
				// five swatches, ids 710 to 714, at quarter steps.
				int xFirst2 = xFirst - 100;
				int xLast2 = xLast + 100;
				for (int i = 0; i <= 4; i++) {
					pressedId = clickZone.addZone(control, i + 710, xFirst2 + (xLast2 - xFirst2) * i / 4, yBackground, 420, 270);
				}
			} else {
				// In portrait the option buttons sit in one column right of the centre, using rows
				// 1, 2, 7 and 8 from `calculateY`.
				int xColumn = centerX + 40 + 1050;
				clickZone.addZone(control, 606, xColumn, MenuGraphics.calculateY(3, 1, yT, yB), 1140, 270);
				clickZone.addZone(control, 607, xColumn, MenuGraphics.calculateY(3, 2, yT, yB), 1140, 270);
				clickZone.addZone(control, 608, xColumn, MenuGraphics.calculateY(3, 7, yT, yB), 1140, 270);
				pressedId = clickZone.addZone(control, 609, xColumn, MenuGraphics.calculateY(3, 8, yT, yB), 1140, 270);

				// card back colors
				int yCardBack = MenuGraphics.calculateY(3, 6, yT, yB);
				for (int i = -3; i <= 3; i += 2) {
					// Odd i from -3 to 3 maps to ids 700 to 703 and places the swatches evenly
					// around the centre. For example, with centerX 2000 the step is 540, so x =
					// 380, 1460, 2540 and 3620.
					pressedId = clickZone.addZone(control, (i + 3) / 2 + 700, centerX + (centerX / 50 + 500) * i, yCardBack, 500, 320);
				}

				// background colors
				int yBackground = MenuGraphics.calculateY(3, 4, yT, yB);
				for (int i = -4; i <= 4; i += 2) {
					// Even i from -4 to 4 maps to ids 710 to 714. For example, with centerX 2000
					// the step is 450, so x = 200, 1100, 2000, 2900 and 3800, with the middle
					// swatch centred.
					pressedId = clickZone.addZone(control, (i + 4) / 2 + 710, centerX + (centerX / 40 + 400) * i, yBackground, 420, 270);
				}
			}

			// Options are saved before leaving. Back returns to the main menu from 102 and to the
			// game menu from 108.
			if ((pressedId == 401 && control.mouseMode == Control.MOUSE_UP) || control.keyBack) {
				loader.saveGameOptions(context);
				if (gameMode == 102)
					game.switchGameMode(-100);
				else
					game.switchGameMode(-107);
			}

			if (control.mouseMode == Control.MOUSE_UP) {
				if (pressedId == 608) {
					game.fastAnimation = false;
				} else if (pressedId == 609) {
					game.fastAnimation = true;
				} else if (pressedId == 606) {
					game.language = 0;
				} else if (pressedId == 607) {
					game.language = 1;
				} else if (pressedId >= 700 && pressedId <= 703) {
					// Ids 700 to 703 map to card-back colours 0 to 3.
					game.backCardColor = (byte) (pressedId - 700);
				} else if (pressedId >= 710 && pressedId <= 714) {
					byte color = (byte) (pressedId - 710);
					// Coloured images are reloaded only when the colour actually changes, so
					// tapping the current colour again does nothing.
					if (game.backgroundColor != color) {
						game.backgroundColor = color;
						game.loader.loadColoredImages(context, color);
					}
				}
			}
		}

		// next - score
		if (gameMode == -103) {
			game.idle = false;
			game.gameMode = 103;
		}
		if (gameMode == 103) {
			int y = game.screenHeight - 400;
			int halfCenterX = centerX / 2;
			// The two game-type tabs are 1500 from the centre in landscape and a quarter of the
			// width away in portrait.
			int typeOffset = landscape ? 1500 : halfCenterX;
			clickZone.addZone(control, 801, centerX - typeOffset, game.bannerHeight + 330, 1200, 340);
			clickZone.addZone(control, 802, centerX + typeOffset, game.bannerHeight + 330, 1200, 340);
			clickZone.addZone(control, 501, centerX - halfCenterX, y, 1050, 330);
			int pressedId = clickZone.addZone(control, 401, centerX + halfCenterX, y, 1050, 330);

			if ((pressedId == 401 && control.mouseMode == Control.MOUSE_UP) || control.keyBack) {
				// Leaving the score screen tries to show an interstitial before the main menu is
				// entered.
				game.ads.tryToShowInterstitial(game);
				game.switchGameMode(-100);
			}

			if (control.mouseMode == Control.MOUSE_UP) {
				if (pressedId == 501) {
					// Clearing goes through a confirmation screen. The score is not changed here.
					game.switchGameMode(-104);
				} else if (pressedId == 801) {
					game.gameTypeInScore = 1;
				} else if (pressedId == 802) {
					game.gameTypeInScore = 2;
				}
			}
		}

		// next - clear score confirmation
		if (gameMode == -104) {
			game.idle = false;
			game.gameMode = 104;
		}
		if (gameMode == 104) {
			// Cancel (502) and confirm (402) sit 500 below the vertical centre.
			int y = centerY + 500;
			int halfCenterX = centerX / 2;
			clickZone.addZone(control, 502, centerX - halfCenterX, y, 1050, 330);
			int pressedId = clickZone.addZone(control, 402, centerX + halfCenterX, y, 1050, 330);

			// Cancel and the back key both return to the score screen with the score unchanged.
			if ((pressedId == 502 && control.mouseMode == Control.MOUSE_UP) || control.keyBack)
				game.switchGameMode(-103);

			if (control.mouseMode == Control.MOUSE_UP && pressedId == 402) {
				// The score is cleared and saved before returning, so the score screen shows the
				// emptied table.
				game.clearScore();
				loader.saveGameScore(context);
				game.switchGameMode(-103);
			}
		}

		// next - more games
		if (gameMode == -105) {
			// Mode 105 is entered from the main menu. Both entry steps mark the visit and load the
			// app images for the current indices.
			game.visitMoreGames = true;
			game.idle = false;
			game.gameMode = 105;
			game.ads.myAds.loadAppsImages(context, loader, game);
		}
		// Mode 106 is the same screen. Its back button (503) leaves the game instead of returning
		// to the main menu.
		if (gameMode == -106) {
			game.visitMoreGames = true;
			game.idle = false;
			game.gameMode = 106;
			game.ads.myAds.loadAppsImages(context, loader, game);
		}
		if (gameMode == 105 || gameMode == 106) {
			int yT = game.bannerHeight + 320;
			int yB = game.screenHeight - 400;
			int halfCenterX = centerX / 2;
			// The left button's id shows which mode is active: 500 for 105 and 503 for 106. The
			// next-page button (403) is on the right.
			clickZone.addZone(control, gameMode == 105 ? 500 : 503, centerX - halfCenterX, yB, 1050, 330);
			int xRight = centerX + halfCenterX;
			clickZone.addZone(control, 403, xRight, yB, 1050, 330);

			int pressedId;
			if (landscape) {
				// In landscape the four app slots form a two-by-two grid.
				int xLeftApp = halfCenterX + 40;
				int xRightApp = xRight - 40;
				int yTopApp = centerY - 460;
				int yBottomApp = centerY + 900;
				clickZone.addZone(control, 90, xLeftApp, yTopApp, 1330, 590);
				clickZone.addZone(control, 91, xRightApp, yTopApp, 1330, 590);
				clickZone.addZone(control, 92, xLeftApp, yBottomApp, 1330, 590);
				pressedId = clickZone.addZone(control, 93, xRightApp, yBottomApp, 1330, 590);
			} else if (game.screenHeightMode > 2) {
				int coord = (int) (game.screenWidth * 0.29f);
				clickZone.addZone(control, 90, coord, MenuGraphics.calculateY(9, 1, yT, yB), 3990, 590);
				clickZone.addZone(control, 91, coord, MenuGraphics.calculateY(9, 2, yT, yB), 3990, 590);
				clickZone.addZone(control, 92, coord, MenuGraphics.calculateY(9, 3, yT, yB), 3990, 590);
				pressedId = clickZone.addZone(control, 93, coord, MenuGraphics.calculateY(9, 4, yT, yB), 3990, 590);
			} else {
				// short screens show only three apps
				int coord = (int) (game.screenWidth * 0.29f);
				clickZone.addZone(control, 90, coord, MenuGraphics.calculateOnlyY(10, 1, yT, yB), 3990, 590);
				clickZone.addZone(control, 91, coord, MenuGraphics.calculateOnlyY(10, 2, yT, yB), 3990, 590);
				pressedId = clickZone.addZone(control, 92, coord, MenuGraphics.calculateOnlyY(10, 3, yT, yB), 3990, 590);
			}

			if (((pressedId == 500 || pressedId == 503) && control.mouseMode == Control.MOUSE_UP)
					|| control.keyBack) {
				if (gameMode == 105) {
					game.switchGameMode(-100);
				} else { // shown on exit
					main.exit();
				}
			}

			if (control.mouseMode == Control.MOUSE_UP) {
				if (pressedId == 403) {
					// The next page is computed from the index of the last slot shown.
					// `loadAppsImages` is then called again to fetch that page's images.
					MyAds myAds = game.ads.myAds;
					// Paging continues from the last index shown, using the third slot on portrait
					// screens with screenHeightMode 2 or lower and the fourth otherwise.
					myAds.calcNextPageAppIndex(context, !landscape && game.screenHeightMode <= 2 ? myAds.appIndex3 : myAds.appIndex4);
					game.ads.myAds.loadAppsImages(context, loader, game);
				} else if (pressedId == 90) {
					// Each slot 90 to 93 opens the link of the app at `appIndex1` to `appIndex4`.
					// Without a connection, the no-internet screen is shown instead.
					if (Ads.isInternetConnectionEnabled(context)) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.ads.myAds.apps.getApp(game.ads.myAds.appIndex1).url)));
						} catch (Exception e) {
						}
					} else {
						// The negated mode is saved so that returning re-runs the entry step and
						// reloads the images. For example, 105 is saved as -105.
						game.savedGameMode = -gameMode;
						game.switchGameMode(-200); // Need Internet
					}
				} else if (pressedId == 91) {
					if (Ads.isInternetConnectionEnabled(context)) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.ads.myAds.apps.getApp(game.ads.myAds.appIndex2).url)));
						} catch (Exception e) {
						}
					} else {
						game.savedGameMode = -gameMode;
						game.switchGameMode(-200); // Need Internet
					}
				} else if (pressedId == 92) {
					if (Ads.isInternetConnectionEnabled(context)) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.ads.myAds.apps.getApp(game.ads.myAds.appIndex3).url)));
						} catch (Exception e) {
						}
					} else {
						game.savedGameMode = -gameMode;
						game.switchGameMode(-200); // Need Internet
					}
				} else if (pressedId == 93) {
					if (Ads.isInternetConnectionEnabled(context)) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.ads.myAds.apps.getApp(game.ads.myAds.appIndex4).url)));
						} catch (Exception e) {
						}
					} else {
						game.savedGameMode = -gameMode;
						game.switchGameMode(-200); // Need Internet
					}
				}
			}
		}

		// next - no internet
		if (gameMode == -200) {
			game.idle = false;
			game.gameMode = 200;
		}
		if (gameMode == 200) {
			// The single OK button (401) and the back key return to `savedGameMode`. Every caller
			// shown sets that to a negative entry mode.
			int pressedId = clickZone.addZone(control, 401, centerX, centerY + 500, 1050, 330);
			if ((pressedId == 401 && control.mouseMode == Control.MOUSE_UP) || control.keyBack) {
				game.switchGameMode(game.savedGameMode);
			}
		}

		// next - game menu
		if (gameMode == -107) {
			game.idle = false;
			game.gameMode = 107;
		}
		if (gameMode == 107) {
			// Buttons are placed around the midpoint between the banner and the bottom of the
			// screen.
			int y = (game.bannerHeight + game.screenHeight) / 2;

			clickZone.addZone(control, 307, centerX, y - 1200, 1500, 300);
			clickZone.addZone(control, 301, centerX, y - 400, 1500, 300);
			clickZone.addZone(control, 300, centerX, y + 400, 1500, 300);
			// The leave button's id depends on `firstPlayerStepExecuted`. Once it is set, 308
			// counts the leave in the score; otherwise 309 leaves without counting.
			int pressedId = clickZone.addZone(control, game.firstPlayerStepExecuted ? 308 : 309, centerX, y + 1600, 1500, 300);

			if ((pressedId == 307 && control.mouseMode == Control.MOUSE_UP)
					|| control.keyBack) {
				// Resume and the back key switch straight to mode 1, with no negative entry step.
				game.switchGameMode(1);
			}

			if (control.mouseMode == Control.MOUSE_UP) {
				if (pressedId == 308) {
					// leaving a started game is counted in the score
					int index = (game.use52cards ? 3 : 0) + 2 + game.difficulty * 6 + (game.gameType - 1) * 18;
					// Counts stop at 999, and nothing is saved once that limit is reached.
					if (game.score[index] < 999) {
						game.score[index]++;
						loader.saveGameScore(context);
					}

					game.lastStatus = 2;
					game.switchGameMode(-100);
				} else if (pressedId == 309) {
					game.switchGameMode(-100);
				} else if (pressedId == 300) {
					showTutorialDialog(game);
				} else if (pressedId == 301) {
					// Settings are opened as mode 108, so their back button returns to this game
					// menu.
					game.switchGameMode(-108);
				}
			}
		}
	}

	/**
	 * Builds and shows the rules dialog inside a `Runnable` posted to `game.ads.handler`, in
	 * English for language 0 and Russian otherwise. Both the OK and cancel listeners are empty, so
	 * closing the dialog only dismisses it. Exceptions from posting, building or showing are
	 * caught and nothing more happens.
	 */
	public final void showTutorialDialog(final Game game) {
		try {
			game.ads.handler.post(new Runnable() {
				public void run() {
					try {
						String messageEn = "    Durak is a Russian card game that is popular in post-Soviet states. The Russian word 'Durak' means a Fool.\n"
									+ "    Each player is dealt 6 cards. One card of the remaining deck is placed face-up. This card defines the trump suit for the game. The player who holds the lowest trump suit in his hand is attacker and he starts the game. Another player is defender.\n"
									+ "    The attacker make a move using one card or cards with same rank, and the defender must to beat, or to pick up, or to transfer these cards.\n"
									+ "    A card can be beaten by a higher card of the same suit or any card of the trump suit. The trump card can only be beaten by a higher trump. If the defender beats the cards, the attacker can add another card or cards of the same rank like one of the cards on the table. The defender must beat these cards too.\n"
									+ "    If the defender cannot beat one or more cards, he must collect all the cards at the table. If the attacker wants to finish this attack, cards at the table discarded and placed in a separate heap. In the next turn, the defender will attack.\n"
									+ "    When attack ends, if there are some cards left in the deck, each player with less than 6 cards must draw cards from the deck until having 6 cards.\n"
									+ "    If you play the TRANSFER FOOL, the following rule is added to the game. After attacker puts a card or cards on the table, if the defender has a card or cards of the same value, then the defender can use these cards to transfer attack to the attacker. That is, the attacking player becomes the defender and vice versa. You can transfer cards as many times as you like, if there are no beaten cards on the table. A player cannot throw or transfer more cards than the opponent has at this time.\n"
									+ "   When deck will be empty, the player who gets rid of cards from his hand is winner. Another player who is left with cards is the fool. If after defend both players have no cards, the game ends in a draw.\n"
									+ "    The game is typically played with a deck of 36 cards and sometimes 52 cards. The power of rank of cards: 2 3 4 5 6 7 8 9 10 J Q K A.";

						String messageRu = "    Каждому игроку раздаётся по 6 карт. Оставшаяся колода кладётся на стол рубашкой вверх, а одна карта из этой колоды переворачивается рубашкой вниз и подкладывается под колоду. Масть этой карты будет КОЗЫРНОЙ мастью. Первый ход даётся тому, у кого на руках имеется козырная карта наименьшего достоинства. Если таковой у игроков нет, то первым ходит компьютер.\n"
									+ "    Ходящий (нападающий) игрок КЛАДЁТ НА СТОЛ ЛЮБУЮ КАРТУ или НЕСКОЛЬКО КАРТ одного достоинства из имеющихся у него, а противник (отбивающийся) должен ПОБИТЬ ЭТИ КАРТЫ своими картами, положив их на стол, либо ВЗЯТЬ ИХ СЕБЕ, либо ПЕРЕВЕСТИ ИХ нападающему. Побить карту можно более старшей картой той же масти, либо козырем. Но побить козырь может только старший козырь. После того, как противник отбил карту, ходящий игрок может положить на стол ещё карту или несколько карт одинакового достоинства, совпадающего с достоинством одной из карт на столе, и противнику опять придётся их отбивать. Если противник НЕ МОЖЕТ ПОБИТЬ хотя бы одну карту, то он ЗАБИРАЕТ СЕБЕ все карты со стола. В случае, если противник взял себе карты со стола, ходящий игрок получает недостающее до 6 количество карт из колоды и снова может делать ход.\n"
									+ "    Если ходящий игрок не хочет или не может делать дальнейший ход, то он может ЗАВЕРШИТЬ СВОЙ ХОД; тогда все карты на столе идут в 'отброс', затем ходящий игрок получает из колоды недостающее до 6 количество карт, затем недостающее до 6 карт получает соперник, теперь ходить будет соперник, и процесс игры повторяется.\n"
									+ "   Если вы играете в ПЕРЕВОДНОГО ДУРАКА, то в игру добавляется следующее правило. После того, как ходящий игрок положил на стол карту или карты, а у противника есть карта или карты того же достоинства, то с помощью этих карт последний может перевести карты на столе обратно к ходящему игроку, и ходящий будет обязан их побить или взять себе. То есть, нападающий игрок становится отбивающимся и наоборот. Переводить карты можно сколько угодно раз, но только если на столе нет уже побитых карт.\n"
									+ "    Отбивающемуся игроку можно дать отбить или перевести не больше карт, чем у него есть на руках в данный момент. Когда у ходящего игрока при пустой колоде не останется на руках ни одной карты, то ОН ВЫИГРЫВАЕТ, а соперник, у которого карты остались на руках, становится ДУРАКОМ! Если же после того, как соперник отобьет карту, у обоих игроков не останется на руках карт, то объявляется НИЧЬЯ.\n"
									+ "    Можно играть колодой из 36 или 52 карт. Силы карт по возрастанию: 2 3 4 5 6 7 8 9 10 J Q K A.\n";

						AlertDialog alertDialog = new AlertDialog.Builder(game.context)
								.setTitle(game.language == 0 ? "Game Rules" : "Правила игры")
								.setMessage(game.language == 0 ? messageEn : messageRu)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
									}
								})
								.create();
						alertDialog.show();
					} catch (Exception ex) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Posts a dialog with the same language choice and empty listeners as the rules dialog, then
	 * clears `needShowWhatsNewDialog`. The flag is cleared right after posting, whether or not the
	 * dialog is later shown, so the main-menu entry step triggers this at most once per setting of
	 * the flag.
	 */
	public void showWhatsNewDialog(final Game game) {
		try {
			game.ads.handler.post(new Runnable() {
				public void run() {
					try {
						String messageEn = "    This version contains the following changes:\n"
								+ "    1. Added \"Transfer Fool\" mode. Now you can transfer the attack to the attacking player.\n"
								+ "    2. The modes \"Simple\" and \"Throw-up\" merged into one mode \"Simple\".\n"
								+ "    3. Improved graphics.\n"
								+ "    Enjoy your game!";

						String messageRu = "    Спасибо, что выбрали эту игру! В этой версии содержатся следующие изменения.\n"
								+ "    1. Добавлен тип игры \"Дурак Переводной\". Теперь вы можете переводить атаку на атакующего игрока.\n"
								+ "    2. Типы игры \"Простой\" и \"Подкидной\" объединились в один \"Простой\".\n"
								+ "    3. Немного изменена графика, добавлено больше анимаций. Появилась возможность выбирать цвет фона.\n"
								+ "    Приятной вам игры!";
						AlertDialog alertDialog = new AlertDialog.Builder(game.context)
								.setTitle(game.language == 0 ? "What's New" : "Что нового")
								.setMessage(game.language == 0 ? messageEn : messageRu)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
									}
								})
								.create();
						alertDialog.show();
					} catch (Exception ex) {
					}
				}
			});
		} catch (Exception e) {
		}

		game.needShowWhatsNewDialog = false;
	}

}
