/*
 * Table tests: each starts at the menu, lays out a deal with app.table (a number, the player's
 * hand, the computer's hand, the deck, and whether the player moves first), then drags cards, taps
 * buttons by number and ticks the game on. Assertions read the round, discard, hand and deck
 * counts straight from Game, and the transfer tests pass 2 as the number.
 */
package com.garnobex.durak;

import static com.garnobex.durak.AppRunner.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 to 8: attack, defence, transfer, the computer's answers and the game's end, at the table. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

	AppRunner app = new AppRunner();

	@Before
	public void start() {
		app.startToMenu();
	}

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Scans only the first playerCardsCount slots, comparing against the code from AppRunner.card.
	 */
	boolean hand(Game game, String name) {
		for (int i = 0; i < game.playerCardsCount; i++) {
			if (game.playerCards[i] == card(name)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void attackAddAndEndTheAttackThenBothRefillAttackerFirst() {
		// 7h is beaten by 8h and 8d by td; button 100 discards these 4. The player, 2 cards down,
		// refills first with js and ts, the computer then takes 2 more, leaving 2 of the 6 in the
		// deck.
		Game game = app.table(1, "7h 9d ks 6h as 8d", "9h td jd qs 8h kh", "6c 7s 8s 9s ts js", true);
		app.dragCardToTable(0);
		assertEquals(card("7h"), game.roundCards[0]);
		app.ticks(10);
		assertEquals(2, game.roundCardsCount);
		assertEquals(card("8h"), game.roundCards[1]);

		app.dragCardToTable(5);
		app.ticks(10);
		assertEquals(card("8d"), game.roundCards[2]);
		assertEquals(card("td"), game.roundCards[3]);

		app.tapButton(100);
		app.ticks(20);
		assertEquals(4, game.trashCardsCount);
		assertTrue(hand(game, "js") && hand(game, "ts"));
		assertEquals(6, game.getCountOfRealPlayerCards());
		assertEquals(2, game.startCardsCount);
		assertFalse("then the computer attacks", game.isPlayerStep);
	}

	@Test
	public void upButtonEndsAddingWhenMoreCouldBeAdded() {
		// With 7h and 7d the player could add another 7, so button 103 shows instead of 100 and
		// the computer holds its answer until it is tapped.
		Game game = app.table(1, "7h 7d ks 6h as 8d", "9h td jd qs 8h kh", "6c 7s 8s 9s ts js", true);
		app.dragCardToTable(0);
		assertTrue(app.hasButton(103));
		assertFalse(app.hasButton(100));
		app.ticks(10);
		assertEquals("the computer waits while the player may add", 1, game.getCountOfRealRoundCardsForDefensePlayer());

		app.tapButton(103);
		app.ticks(10);
		assertEquals(2, game.roundCardsCount);
		assertEquals(card("8h"), game.roundCards[1]);
	}

	@Test
	public void defendByBeatingTheAttackCard() {
		// The computer leads 6h; ks (index 2) can't beat it and goes back, then 7h (index 0) beats
		// it, nothing is added and 2 cards are discarded.
		Game game = app.table(1, "7h 9d ks 6d as 8d", "6h 9c tc jc qc kc", "6c 7s 8s 9s ts js", false);
		app.ticks(10);
		assertEquals(card("6h"), game.roundCards[0]);
		app.dragCardToTable(2);
		assertTrue("a card that can't beat goes back", hand(game, "ks"));
		app.ticks(4);
		app.dragCardToTable(0);
		assertEquals(card("7h"), game.roundCards[1]);
		app.ticks(30);
		assertEquals("nothing to add: discarded", 2, game.trashCardsCount);
		assertTrue(game.isPlayerStep);
	}

	@Test
	public void downButtonTakesTheTable() {
		// Button 101 takes 6h, giving 7 cards; the computer, down to 5, draws 1, leaving 5 in the
		// deck.
		Game game = app.table(1, "7s 9d ks 6d as 8d", "6h 9c tc jc qc kc", "6c 7d 8s 9s ts js", false);
		app.ticks(10);
		app.tapButton(101);
		assertTrue(hand(game, "6h"));
		assertEquals(7, game.getCountOfRealPlayerCards());
		app.ticks(20);
		assertEquals("the computer refills", 5, game.startCardsCount);
		assertFalse(game.isPlayerStep);
	}

	@Test
	public void transferPassesTheAttackBack() {
		// 6d matches 6h's rank, so it goes to slot 2 while slot 1 stays -1, unbeaten.
		Game game = app.table(2, "6d 9d ks 7d as 8d", "6h 9c tc jc qc kc", "6c 7s 8s 9s ts js", false);
		app.ticks(10);
		app.dragCardToTable(0);
		assertEquals(3, game.roundCardsCount);
		assertEquals(card("6d"), game.roundCards[2]);
		assertEquals(-1, game.roundCards[1]);
		assertTrue(game.isPlayerStep);
	}

	@Test
	public void trumpThatCouldAlsoBeatAsksBeatOrTransfer() {
		// 6c, a trump by the test's name, both matches 6h's rank and can beat it, so mode 3 asks
		// with buttons 405 and 406; 405 beats.
		Game game = app.table(2, "6c 9d ks 7d as 8d", "6h 9c tc jc qc kc", "7c 7s 8s 9s ts js", false);
		app.ticks(10);
		app.dragCardToTable(0);
		app.ticks(2);
		assertEquals(3, game.gameMode);
		assertTrue(app.hasButton(405) && app.hasButton(406));
		app.tapButton(405);
		assertEquals(1, game.gameMode);
		assertEquals(card("6c"), game.roundCards[1]);
	}

	@Test
	public void wonGameIsCountedAndSavedThenReplayDeals() {
		// One card each and an empty deck, with trumpCardColor set after the deal; the win gives
		// status 0 and score[0] 1, saved as "_0". Replay (404) deals 6 cards each, and 36 − 12
		// leaves 24 in the deck.
		Game game = app.table(1, "ah", "6h", "", true);
		game.trumpCardColor = 2;
		app.dragCardToTable(0);
		app.ticksUntil(() -> game.gameMode == 2, 60);
		assertEquals(0, game.status);
		assertEquals(1, game.score[0]);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE).getInt("_0", 0));

		app.tapButton(404);
		assertEquals(1, game.gameMode);
		assertEquals(6, game.playerCardsCount);
		assertEquals(24, game.startCardsCount);
	}
}
