/*
 * Drives the running app through AppRunner to check the ad code: the rotating banner in the ad
 * box, when the interstitial shows, and the app catalogue in MyAds. The first two tests start at
 * the main menu and move game time on in 100 ms ticks. They switch the Robolectric network state
 * off and back on to reach the offline paths. The catalogue test builds its own MyAds on a started
 * app and calls it directly.
 */
package com.garnobex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.garnobex.durak.ads.Ads;
import com.garnobex.durak.ads.MyAds;
import com.garnobex.durak.ads.YandexAd;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15 and 16: the banner box and the interstitial; and MyAds' catalogue. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	AppRunner app = new AppRunner();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void bannerRotatesEvery45sOpensItsAppAndHidesOffline() {
		app.startToMenu();
		Ads ads = app.main.game.ads;
		int first = ads.leftBannerImageIndex;
		assertEquals(ads.myAds.apps.getApp(first).url, ads.leftBannerUrl);
		// A tick is 100 ms of game time, so 440 ticks are 44 s, just short of a rotation. With 20
		// more (46 s in all) the banner must have moved on once, wrapping at the 6 banner apps.
		app.ticks(440);
		assertEquals(first, ads.leftBannerImageIndex);
		app.ticks(20);
		assertEquals((first + 1) % 6, ads.leftBannerImageIndex);

		ads.leftAdBanner.performClick();
		Intent link = app.nextStartedActivity();
		assertEquals(ads.leftBannerUrl, link.getDataString());

		ConnectivityManager cm = (ConnectivityManager) app.main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Once the active network is gone the ad box must hide within 460 ticks (46 s).
		shadowOf(cm).setActiveNetworkInfo(null);
		app.ticksUntil(() -> ads.adBox.getVisibility() == View.GONE, 460);
		// Two taps before any tick must still give one network error screen, so that a single 401
		// leads back to the menu.
		ads.leftAdBanner.performClick();
		ads.leftAdBanner.performClick();
		app.ticks(2);
		assertEquals("offline, a tap shows the network error", 200, app.main.game.gameMode);
		app.tapButton(401);
		assertEquals("a second tap before the next tick still returns to the menu", 100, app.main.game.gameMode);
		shadowOf(cm).setActiveNetworkInfo(info);
		app.ticksUntil(() -> ads.adBox.getVisibility() == View.VISIBLE, 460);
	}

	@Test
	public void interstitialNotBefore90sThenShownUntilTheUserIsBack() {
		app.startToMenu();
		Game game = app.main.game;
		YandexAd yandexAd = game.ads.yandexAd;
		assertEquals(4, yandexAd.adStatus);
		assertTrue(yandexAd.interstitialNextTime > System.currentTimeMillis() + 80000);
		// Going from the menu to 302's screen and back with 401 gives the ad its chance to show.
		// Here it must not, because the first wait has not passed.
		app.tapButton(302);
		app.tapButton(401);
		assertNull("not before 90 s", app.nextStartedActivity());
		assertFalse(game.keepBlackScreenWhileShowingInterstitialAds);

		// Moving the next time into the past skips the wait, so the same path now shows the ad.
		yandexAd.interstitialNextTime = System.currentTimeMillis() - 1;
		app.tapButton(302);
		app.tapButton(401);
		assertEquals(InterstitialAd.ACTION_SHOW, app.nextStartedActivity().getAction());
		assertTrue(game.keepBlackScreenWhileShowingInterstitialAds);
		long next = yandexAd.interstitialNextTime - System.currentTimeMillis();
		assertTrue("then every 75 s at most", next > 70000 && next <= 75000);
		app.ticks(5);
		assertEquals("the screen stays black", -100, game.gameMode);

		// Pausing, ticking and resuming plays the user leaving for the ad's activity and coming
		// back, which ends the black-screen hold.
		app.controller.pause();
		app.tick();
		app.controller.resume();
		assertFalse(game.keepBlackScreenWhileShowingInterstitialAds);
		assertEquals(5, yandexAd.adStatus);
		app.ticksUntil(() -> game.gameMode == 100, 100);
		app.tick();
		app.tapButton(302);
		assertEquals("the next ad loads at the next touch", 4, yandexAd.adStatus);
	}

	@Test
	public void catalogueLeavesOutThisAppSplitsNamesAndPagesOverNamedApps() {
		app.start();
		// The banner count of 6 includes an entry without a name, while the more-games count of 5
		// covers only named ones.
		MyAds myAds = new MyAds(app.main, "durak", 0, 1, 9, 4, true);
		assertEquals(6, myAds.apps.getCountForBanners());
		assertEquals(5, myAds.apps.getCountForMoreGames());
		assertEquals("Пасьянс", myAds.apps.getApp(0).name);
		assertEquals("", myAds.apps.getApp(5).name);
		for (int i = 0; i < 6; i++) {
			assertFalse(myAds.apps.getApp(i).url.endsWith(".durak"));
		}

		MyAds.App app = myAds.new App();
		String[][] names = {{"Dominoes", "Dominoes", ""}, {"Chess Puzzles", "Chess", "Puzzles"},
				{"Top Card Game", "Top Card", "Game"}, {"Backgammon Big Cup", "Backgammon", "Big Cup"},
				{"Durak Online Free", "Durak", "Online"}, {"Backgammons", "Backgammons", ""}};
		// One word leaves line two empty, and three words split at different points. "Durak Online
		// Free" also loses its last word, so a change to the splitting rule must keep all six
		// cases.
		for (String[] name : names) {
			app.name = name[0];
			app.splitNameByTwoLines();
			assertEquals(name[1], app.name1);
			assertEquals(name[2], app.name2);
		}

		// After a page that ends at app 3, the next page starts at 4 and wraps past the 5 named
		// apps: 4, then 0, and 2 for the fourth tile.
		myAds.calcNextPageAppIndex(null, 3);
		assertEquals(4, myAds.appIndex1);
		assertEquals("wraps at the named apps", 0, myAds.appIndex2);
		assertEquals(2, myAds.appIndex4);
	}
}
