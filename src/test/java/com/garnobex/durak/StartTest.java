/*
 * Start-up tests through AppRunner: the app reaches the main menu after the logo, and saved
 * options, scores and language are restored. Each test gets its own AppRunner, stopped after it,
 * and writes preferences only through the application's "options" store, so values saved in one
 * launch are read back by the next.
 */
package com.garnobex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: the start, from the logo to the main menu, with options, scores and language restored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with a fresh runner.
	 */
	AppRunner app = new AppRunner();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void mainStartsUnderRobolectric() {
		// Built directly rather than through app.start, but stored in app so that stop() can still
		// tear it down; the activity's timer is cancelled after the check.
		app.controller = Robolectric.buildActivity(Main.class).setup();
		app.main = app.controller.get();
		assertNotNull(app.main.game);
		app.main.timer.cancel();
	}

	@Test
	public void logoThenMainMenuWithSavedOptionsAndScores() {
		// Written with commit before start, so the app reads them on launch; below, "skyColor" 3
		// must become backgroundColor, "backColor" 2 backCardColor, and "_7" 4 score[7].
		RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE).edit()
				.putInt("language", 1).putBoolean("52cards", true).putInt("difficulty", 2).putInt("gameType", 2)
				.putInt("skyColor", 3).putInt("backColor", 2).putBoolean("isFast", false).putInt("_7", 4).commit();
		app.start();
		// After one tick the app is in mode 1 with the garnobex bitmap loaded.
		app.tick();
		assertEquals(1, app.main.game.appMode);
		assertNotNull(app.main.graphics.garnobex);
		// Up to 40 ticks to reach mode 3; by then the garnobex bitmap is recycled, card images up
		// to index 51 are loaded and buttons 200 and 306 exist.
		app.ticksUntil(() -> app.main.game.appMode == 3, 40);
		app.ticks(2);
		assertEquals(100, app.main.game.gameMode);
		assertTrue(app.main.graphics.garnobex.isRecycled());
		assertNotNull(app.main.graphics.cards[51]);
		assertNotNull(app.main.graphics.buttonBig);
		assertTrue(app.hasButton(200));
		assertTrue(app.hasButton(306));

		Game game = app.main.game;
		assertEquals(1, game.language);
		assertTrue(game.use52cards);
		assertEquals(2, game.difficulty);
		assertEquals(2, game.gameType);
		assertEquals(3, game.backgroundColor);
		assertEquals(2, game.backCardColor);
		assertFalse(game.fastAnimation);
		assertEquals(4, game.score[7]);
	}

	@Test
	public void optionsAndScoresRoundTrip() {
		app.start();
		Game game = app.main.game;
		game.language = 1;
		game.isRated = true;
		game.backCardColor = 3;
		game.fastAnimation = false;
		game.difficulty = 1;
		game.use52cards = true;
		game.gameType = 2;
		game.backgroundColor = 4;
		game.score[35] = 12;
		game.loader.saveGameOptions(app.main);
		game.loader.saveGameScore(app.main);

		// A second runner in the same test shares the application's preferences, so its loading
		// reads back what was just saved.
		Game other = new AppRunner().start().main.game;
		assertEquals(1, other.language);
		assertTrue(other.isRated);
		assertEquals(3, other.backCardColor);
		assertFalse(other.fastAnimation);
		assertEquals(1, other.difficulty);
		assertTrue(other.use52cards);
		assertEquals(2, other.gameType);
		assertEquals(4, other.backgroundColor);
		assertEquals(12, other.score[35]);
	}

	@Test
	@Config(qualifiers = "ru")
	public void languageFollowsTheLocaleUntilChosen() {
		app.startToMenu();
		assertEquals(1, app.main.game.language);
	}
}
