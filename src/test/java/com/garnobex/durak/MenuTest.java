/*
 * Checks the menu screens by tapping button ids as a user would, then reading gameMode, Game
 * fields, the options preferences and the intents that were started. Each test starts at the main
 * menu (gameMode 100). Some turn the network off to reach the error screen (200), or set screen
 * sizes that make room for the more-games tiles.
 */
package com.garnobex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.garnobex.durak.ads.MyAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 and 9 to 14: the menu screens, from the main menu as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	AppRunner app = new AppRunner();
	Game game;

	@Before
	public void start() {
		game = app.startToMenu().main.game;
	}

	@After
	public void stop() {
		app.stop();
	}

	SharedPreferences options() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE);
	}

	/**
	 * With no active network, a tap on a link shows the network error screen and starts no
	 * activity.
	 */
	void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void newGameSetupIsSavedByBackAndStartDeals() {
		app.tapButton(200);
		assertEquals(101, game.gameMode);
		// The three choices are read back after the setup screen is left with 500. The 52 card
		// deck they save then deals 6 to each side and leaves 40.
		app.tapButton(602);
		app.tapButton(612);
		app.tapButton(605);
		app.tapButton(500);
		assertEquals(100, game.gameMode);
		assertTrue(options().getBoolean("52cards", false));
		assertEquals(2, options().getInt("gameType", 0));
		assertEquals(2, options().getInt("difficulty", 0));

		app.tapButton(200);
		app.tapButton(400);
		assertEquals(1, game.gameMode);
		assertEquals(6, game.playerCardsCount);
		assertEquals(6, game.enemyCardsCount);
		assertEquals(40, game.startCardsCount);
		// The trump is the suit of the bottom card, startCards[0], found as its code / 13.
		assertEquals(game.startCards[0] / 13, game.trumpCardColor);
	}

	@Test
	public void pauseMenuResumesOrGivesUp() {
		app.tapButton(200);
		app.tapButton(400);
		app.tapButton(102);
		assertEquals(107, game.gameMode);
		app.tapButton(307);
		assertEquals(1, game.gameMode);

		app.back();
		assertEquals(107, game.gameMode);
		// Before the first move the pause menu has 309. Once firstPlayerStepExecuted is set, a
		// tick redraws it with 308, which counts a loss in score[2] and saves it as _2.
		assertTrue("before the first move: Menu", app.hasButton(309));
		game.firstPlayerStepExecuted = true;
		app.tick();
		app.tapButton(308);
		assertEquals(100, game.gameMode);
		assertEquals("counted as a loss", 1, game.score[2]);
		assertEquals(1, options().getInt("_2", 0));
	}

	@Test
	public void settingsAreSavedAndReturnWhereTheyCameFrom() {
		app.tapButton(301);
		assertEquals(102, game.gameMode);
		android.graphics.Bitmap oldTab = app.main.graphics.tab;
		app.tapButton(607);
		app.tapButton(608);
		app.tapButton(702);
		app.tapButton(713);
		assertEquals(1, game.language);
		assertFalse(game.fastAnimation);
		assertEquals(2, game.backCardColor);
		assertEquals(3, game.backgroundColor);
		assertTrue("the coloured images are reloaded", oldTab.isRecycled() && !app.main.graphics.tab.isRecycled());
		app.tapButton(401);
		assertEquals(100, game.gameMode);
		assertEquals(1, options().getInt("language", 0));
		assertFalse(options().getBoolean("isFast", true));
		assertEquals(2, options().getInt("backColor", 0));
		assertEquals(3, options().getInt("skyColor", 0));

		app.tapButton(200);
		app.tapButton(400);
		app.tapButton(102);
		app.tapButton(301);
		// Opened from the pause menu (107), settings is screen 108, and back returns to the pause
		// menu rather than the main menu.
		assertEquals(108, game.gameMode);
		app.back();
		assertEquals(107, game.gameMode);
	}

	@Test
	public void scoresTabsAndCleaning() {
		// Score 20 is set by hand. Cancel (502) keeps it, while confirm (402) clears it and writes
		// 0 under _20; the -1 default shows that the key was written.
		game.score[20] = 7;
		app.tapButton(302);
		assertEquals(103, game.gameMode);
		assertEquals(1, game.gameTypeInScore);
		app.tapButton(802);
		assertEquals(2, game.gameTypeInScore);
		app.tapButton(501);
		assertEquals(104, game.gameMode);
		app.tapButton(502);
		assertEquals(103, game.gameMode);
		assertEquals(7, game.score[20]);
		app.tapButton(501);
		app.tapButton(402);
		assertEquals(103, game.gameMode);
		assertEquals(0, game.score[20]);
		assertEquals(0, options().getInt("_20", -1));
		app.tapButton(401);
		assertEquals(100, game.gameMode);
	}

	@Test
	public void gameRulesDialogInTheChosenLanguage() {
		app.tapButton(300);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Game Rules", shadowOf(dialog).getTitle().toString());
		game.language = 1;
		app.tapButton(300);
		assertEquals("Правила игры", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void rateOpensTheStoreThenShareSendsTheText() {
		app.tapButton(304);
		Intent store = app.nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.garnobex.durak", store.getDataString());
		assertTrue(options().getBoolean("isRated", false));
		assertFalse(app.hasButton(304));

		app.tapButton(305);
		// Share goes through a chooser that wraps an ACTION_SEND whose text names the package.
		Intent chooser = app.nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.garnobex.durak"));
	}

	@Test
	public void rateOfflineShowsNetworkErrorWhoseOkReturns() {
		offline();
		app.tapButton(304);
		assertEquals(200, game.gameMode);
		assertEquals(null, app.nextStartedActivity());
		app.tapButton(401);
		assertEquals(100, game.gameMode);
	}

	@Test
	public void moreGamesButtonOnlyOnTallerScreens() {
		// At the default screen size button 303 is not laid out; the next two tests set taller
		// screens.
		assertFalse(app.hasButton(303));
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void moreGamesPagesAndOpensTiles() {
		app.tapButton(303);
		assertEquals(105, game.gameMode);
		MyAds myAds = game.ads.myAds;
		assertTrue(app.hasButton(93));
		assertTrue(myAds.appBitmap1 != null && !myAds.appBitmap1.isRecycled());
		// Paging wraps at the 5 named apps, starting after the last tile shown: an appIndex4 of 3
		// gives 4, and 4 gives 0.
		int last = myAds.appIndex4;
		app.tapButton(403);
		assertEquals((last + 1) % 5, myAds.appIndex1);

		app.tapButton(90);
		Intent link = app.nextStartedActivity();
		assertEquals(myAds.apps.getApp(myAds.appIndex1).url, link.getDataString());

		// Offline, a tile shows the error screen, and its OK returns to screen 105, where the tap
		// came from.
		offline();
		app.tapButton(91);
		assertEquals(200, game.gameMode);
		app.tapButton(401);
		assertEquals(105, game.gameMode);
		app.back();
		assertEquals(100, game.gameMode);
	}

	@Test
	@Config(qualifiers = "w320dp-h500dp")
	public void moreGamesWithThreeTilesPagesOnFromTheThird() {
		app.tapButton(303);
		// At this height screenHeightMode is 2 and only tiles 90 to 92 fit, so paging goes on from
		// appIndex3.
		assertEquals(2, game.screenHeightMode);
		assertTrue(app.hasButton(92));
		assertFalse(app.hasButton(93));
		int last = game.ads.myAds.appIndex3;
		app.tapButton(403);
		assertEquals((last + 1) % 5, game.ads.myAds.appIndex1);
	}

	@Test
	public void calculateYInterpolatesBetweenTheTwoLayouts() {
		assertEquals(400, MenuGraphics.calculateY(2, 1, 0, 7200));
		assertEquals(90, MenuGraphics.calculateY(2, 1, 0, 6400));
		assertEquals(1000 + 120, MenuGraphics.calculateOnlyY(4, 1, 1000, 2500));
	}
}
