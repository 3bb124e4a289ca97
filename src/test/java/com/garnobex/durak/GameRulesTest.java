/*
 * Checks Game's card rules on a started app that is not taken on to the menu: comparing cards,
 * what may be laid, the computer's defence, attack, transfer and refill, the end of a game and the
 * deal. The setup fixes 9 card values, clubs (suit 2 of h, d, c, s) as trump, 20 cards in the
 * deck, difficulty 0 and game type 1. lay then writes hands and round cards straight into Game's
 * arrays before one Game call is checked.
 */
package com.garnobex.durak;

import static com.garnobex.durak.AppRunner.card;
import static com.garnobex.durak.AppRunner.cards;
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

/** The rules the table rests on: Game's card comparison, what may be laid, the computer's play, the end. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	AppRunner app = new AppRunner();
	Game game;

	@Before
	public void start() {
		game = app.start().main.game;
		game.cardValues = 9;
		game.trumpCardColor = 2;
		game.startCardsCount = 20;
		game.difficulty = 0;
		game.gameType = 1;
	}

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Round cards are given in table order, and "-" marks an empty slot, stored as -1. Only the
	 * first count entries of each array are overwritten.
	 */
	void lay(String player, String enemy, String round) {
		byte[] p = cards(player), e = cards(enemy);
		System.arraycopy(p, 0, game.playerCards, 0, p.length);
		System.arraycopy(e, 0, game.enemyCards, 0, e.length);
		game.playerCardsCount = p.length;
		game.enemyCardsCount = e.length;
		String[] r = round.isEmpty() ? new String[0] : round.split(" ");
		for (int i = 0; i < r.length; i++) {
			game.roundCards[i] = r[i].equals("-") ? -1 : card(r[i]);
		}
		game.roundCardsCount = r.length;
	}

	@Test
	public void compareCards() {
		// A card's code is suit * 13 + rank place, so 9h is 7 and 7h is 5, giving 2. For the trump
		// 6c over ah the result is rank 4 minus 12 plus cardValues: 1 with 9 values, 5 with 13.
		assertEquals(2, game.compareCards(card("9h"), card("7h")));
		assertTrue(game.compareCards(card("7h"), card("9h")) < 0);
		assertEquals("any trump beats a plain card", 4 - 12 + 9, game.compareCards(card("6c"), card("ah")));
		assertEquals("a plain card never beats a trump", -1, game.compareCards(card("ah"), card("6c")));
		assertEquals("another plain suit never beats", -1, game.compareCards(card("ad"), card("6h")));
		game.cardValues = 13;
		assertEquals("the 52 card deck has 13 values", 13 + 4 - 12, game.compareCards(card("6c"), card("ah")));
	}

	@Test
	public void canSetCardToRound() {
		lay("7d 8s 9h", "6d 6s jc", "");
		assertTrue("an empty table takes any card", game.canSetCardToRound(card("8s"), true, false));
		lay("7d 8s 9h", "6d 6s jc", "7h 9c");
		assertTrue("a rank on the table", game.canSetCardToRound(card("9h"), true, false));
		assertFalse("a rank not on the table", game.canSetCardToRound(card("8s"), true, false));
		game.isPlayerStep = true;
		// The table holds 7h, beaten by 9c, and an open 9s, while the defender has one card. So a
		// second open card is refused.
		lay("7d 8s 9h", "6d", "7h 9c 9s");
		assertFalse("no more unbeaten cards than the defender holds", game.canSetCardToRound(card("7d"), true, false));
		assertTrue(game.showOverflowCardsHint);
	}

	@Test
	public void computerDefendsWithTheCheapestCardAndKeepsTrumpsAtEasy() {
		// 7h can be beaten by 9h or ah, and the cheaper 9h is used. Against kd no diamond is
		// higher, and the trump 7c is held back at difficulty 0 with 20 cards in the deck. So ah,
		// 7c and qd plus kd are taken: 4.
		lay("8s", "ah 9h 7c qd", "7h");
		game.computerStep();
		assertEquals(card("9h"), game.roundCards[1]);

		lay("8s", "ah 7c qd", "kd");
		game.computerStep();
		assertEquals("no plain card beats: the trump is kept and the cards taken", 0, game.roundCardsCount);
		assertEquals(4, game.getCountOfRealEnemyCards());
		assertTrue(game.needGetStartCardsToPlayer);
	}

	@Test
	public void computerBeatsWithTrumpWhenHarderOrLate() {
		// The same hand, but at difficulty 2 with only 5 cards left in the deck: now the trump 7c
		// beats kd.
		game.difficulty = 2;
		game.startCardsCount = 5;
		lay("8s", "ah 7c qd", "kd");
		game.computerStep();
		assertEquals(card("7c"), game.roundCards[1]);
	}

	@Test
	public void computerAttacksWithItsWeakestPlainCardThenAddsOrEnds() {
		// With clubs as trump, the weakest plain card is 9h, since qd and ah rank higher. Adding
		// needs a rank already on the table, either from the attack (9h) or from the defence (ts).
		lay("8s 9s", "ah 9h 7c qd", "");
		game.computerStep();
		assertEquals(card("9h"), game.roundCards[0]);

		lay("8s 9s", "ah 9d 7c qd", "9h ts");
		game.computerStep();
		assertEquals("adds a rank on the table", card("9d"), game.roundCards[2]);

		lay("8s 9s", "ah td 7c qd", "9h ts");
		game.computerStep();
		assertEquals("adds the rank of a beating card", card("td"), game.roundCards[2]);

		lay("8s 9s", "ah 7c qd", "9h ts");
		game.computerStep();
		assertEquals("nothing to add: the cards are discarded", 2, game.trashCardsCount);
		assertEquals(0, game.roundCardsCount);
	}

	@Test
	public void computerAttacksWithSeveralCardsOfOneRank() {
		// Both nines go in one move: 9h in slot 0 and 9d in slot 2, giving a count of 3.
		lay("8s 9s 7d", "9h 9d 7c qd", "");
		game.computerStep();
		assertEquals(3, game.roundCardsCount);
		assertEquals(card("9h"), game.roundCards[0]);
		assertEquals(card("9d"), game.roundCards[2]);
	}

	@Test
	public void computerTransfersInTransferGame() {
		game.gameType = 2;
		lay("8s 9s 7d", "7s kh 6c ad", "7h");
		game.computerStep();
		assertEquals(3, game.roundCardsCount);
		assertEquals(-1, game.roundCards[1]);
		assertEquals(card("7s"), game.roundCards[2]);
		assertFalse(game.isPlayerStep);
	}

	@Test
	public void computerRefillsFromTheDeck() {
		// The deck is written before lay, so the hand of 2 refills to 5 and empties the deck of 3,
		// stopping short of six.
		System.arraycopy(cards("6h 7h 8h"), 0, game.startCards, 0, 3);
		game.startCardsCount = 3;
		lay("8s", "ah 7c", "");
		game.needGetStartCardsToEnemy = true;
		game.computerStep();
		assertEquals(5, game.enemyCardsCount);
		assertEquals(0, game.startCardsCount);
	}

	@Test
	public void checkVictoryGivesWonDrawOrLostAndCountsItsScore() {
		game.startCardsCount = 0;
		game.use52cards = true;
		game.difficulty = 1;
		game.gameType = 2;
		lay("", "ah", "");
		assertTrue(game.checkVictory());
		assertEquals(0, game.status);
		// The score slot is the status plus the same offsets: 0 + 3 + 6 + 18 = 27 here. The loss
		// below gives 2 + 3 + 6 + 18 = 29, saved under _29.
		assertEquals(1, game.score[0 + 3 + 6 + 18]);
		lay("", "", "");
		game.checkVictory();
		assertEquals(1, game.status);
		lay("7h", "", "");
		game.checkVictory();
		assertEquals(2, game.status);
		assertEquals(-2, game.gameMode);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE).getInt("_29", 0));

		game.startCardsCount = 1;
		lay("", "ah", "");
		assertFalse("not over while the deck has cards", game.checkVictory());
	}

	@Test
	public void loadLevelDealsSixEachFromTheTopAndGivesTheMoveToTheLowerTrump() {
		// The deal is shuffled, so each deck size runs 30 times. For 36 cards the player gets
		// startCards 35 down to 30 and the enemy 29 down to 24, which leaves 24.
		for (boolean use52 : new boolean[] {false, true}) {
			for (int n = 0; n < 30; n++) {
				game.use52cards = use52;
				game.difficulty = 0;
				game.loader.loadLevel(app.main);
				int size = use52 ? 52 : 36;
				assertEquals(size - 12, game.startCardsCount);
				assertEquals(game.startCards[0] / 13, game.trumpCardColor);
				boolean[] seen = new boolean[52];
				for (int i = 0; i < size; i++) {
					assertFalse(seen[game.startCards[i]]);
					seen[game.startCards[i]] = true;
				}
				for (int i = 0; i < 6; i++) {
					assertEquals(game.startCards[size - 1 - i], game.playerCards[i]);
					assertEquals(game.startCards[size - 7 - i], game.enemyCards[i]);
				}
				int mine = lowestTrump(game.playerCards), his = lowestTrump(game.enemyCards);
				if (mine >= 0 && his >= 0) {
					assertEquals(mine < his, game.isPlayerStep);
				}
			}
		}
	}

	/**
	 * Within a suit the code grows with the rank, so the smallest trump code is the lowest trump.
	 * -1 means there is no trump among the six cards.
	 */
	int lowestTrump(byte[] hand) {
		int lowest = -1;
		for (int i = 0; i < 6; i++) {
			if (game.isTrump(hand[i]) && (lowest < 0 || hand[i] < lowest)) {
				lowest = hand[i];
			}
		}
		return lowest;
	}
}
