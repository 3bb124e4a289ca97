/*
 * Checks exit, leaving and coming back, and a turn to landscape, each starting at the main menu.
 * Tapping 200 and then 400 reaches a dealt game (gameMode 1).
 */
package com.garnobex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: exit, leaving and coming back, turning the device. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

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

	@Test
	public void exitClosesTheApp() {
		app.tapButton(306);
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void leavingFreesTheImagesAndComingBackReloadsTheSameScreen() {
		app.tapButton(200);
		app.tapButton(400);
		byte first = game.playerCards[0];
		Bitmap card = app.main.graphics.cards[0];
		app.main.graphics.drawComplete = false; // the last frame is not drawn yet
		// Pause cancels the timer and recycles the card images. After resume the loading runs
		// again until appMode 3, and the dealt cards must be unchanged.
		app.controller.pause();
		app.tick();
		assertTrue(app.main.timerCancelled);
		assertTrue(card.isRecycled());

		app.controller.resume();
		app.ticksUntil(() -> game.appMode == 3, 10);
		app.tick();
		assertEquals(1, game.gameMode);
		assertFalse(app.main.graphics.cards[0].isRecycled());
		assertEquals(first, game.playerCards[0]);
	}

	@Test
	public void turningRelaysTheScreenAndReturnsAHeldCard() {
		app.tapButton(200);
		app.tapButton(400);
		app.ticks(20);
		game.isPlayerStep = true;
		// A card held in the hand leaves -1 in its slot. The turn must put it back in the fan and
		// clear cardInHand.
		game.cardInHand = game.playerCards[2];
		game.playerCards[2] = -1;
		assertTrue(game.screenHeight > game.screenWidth);

		RuntimeEnvironment.setQualifiers("+land");
		app.controller.configurationChange();
		app.ticks(2);
		assertTrue(game.screenWidth > game.screenHeight);
		assertEquals(-1, game.cardInHand);
		assertTrue(game.playerCards[2] > -1);
		assertEquals(1, game.gameMode);
	}
}
