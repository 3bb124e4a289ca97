package com.garnobex.durak;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs Main on the test thread: the task Main schedules is kept instead of run by its timer, and each
 * tick runs it with a fixed step of 100 ms of game time, then does the screen's part (the looper and
 * the frame the game waits for). Touches and keys go through the activity, in game units.
 */
public class AppRunner {

	public ActivityController<Main> controller;
	public Main main;
	public TimerTask task;
	final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

	public AppRunner start() {
		controller = Robolectric.buildActivity(Main.class).create();
		main = controller.get();
		main.timer.cancel();
		main.timer = new Timer(true) {
			@Override
			public void schedule(TimerTask timerTask, long delay, long period) {
				task = timerTask;
			}
		};
		controller.start().postCreate(null).resume().visible();
		return this;
	}

	/** Starts the app and ticks until the loading has reached the main menu. */
	public AppRunner startToMenu() {
		start();
		ticksUntil(() -> main.game.appMode == 3 && main.game.gameMode == 100, 100);
		tick();
		return this;
	}

	public void tick() {
		main.t1 = System.currentTimeMillis() - 100;
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		if (main.graphics != null && !main.graphics.drawComplete) {
			main.graphics.draw(canvas);
		}
	}

	public void ticks(int count) {
		for (int i = 0; i < count; i++) {
			tick();
		}
	}

	public void ticksUntil(java.util.function.BooleanSupplier done, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			tick();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("not reached in " + max + " ticks");
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * main.game.zoom / 60f, y * main.game.zoom / 60f, 0);
		main.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch at game units x, y: down, a tick, up, a tick. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		tick();
		touch(MotionEvent.ACTION_UP, x, y);
		tick();
	}

	/** Taps the centre of the button with this id on the current screen, then lets the next screen start. */
	public void tapButton(int id) {
		int i = zone(id);
		tap(main.game.clickZone.x[i], main.game.clickZone.y[i]);
		ticks(2);
	}

	public boolean hasButton(int id) {
		return zoneIndex(id) >= 0;
	}

	int zoneIndex(int id) {
		ClickZone zones = main.game.clickZone;
		for (int i = 0; i < zones.count; i++) {
			if (zones.id[i] == id) {
				return i;
			}
		}
		return -1;
	}

	/** The place of the button with this id among the current screen's zones. */
	int zone(int id) {
		int i = zoneIndex(id);
		if (i < 0) {
			throw new AssertionError("no button " + id + " on screen " + main.game.gameMode);
		}
		return i;
	}

	/** Touches at x1, y1, moves in steps to x2, y2 and lets go there. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		tick();
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			tick();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		tick();
	}

	/** Drags the card at this place of the player's fan onto the middle of the table. */
	public void dragCardToTable(int index) {
		Game game = main.game;
		int count = game.playerCardsCount;
		int maxAngle = game.getMaxAngleOfCards(count);
		double angle = (count > 1 ? -maxAngle + (maxAngle * 2 * index) / (count - 1) : 0) * Math.PI / 180;
		double reach = game.radiusCards + 500;
		float x = (float) (game.screenWidth / 2 + Math.sin(angle) * reach);
		float y = (float) (game.playerCardsCenterY - Math.cos(angle) * reach);
		drag(x, y, (game.roundRectLeft + game.roundRectRight) / 2f, (game.roundRectTop + game.roundRectBottom) / 2f);
		tick();
	}

	/** A card by its name: rank 2-9, t, j, q, k, a and suit h, d, c, s, e.g. "7h" or "ts". */
	public static byte card(String name) {
		return (byte) ("hdcs".indexOf(name.charAt(1)) * 13 + "23456789tjqka".indexOf(name.charAt(0)));
	}

	static byte[] cards(String names) {
		String[] list = names.isEmpty() ? new String[0] : names.split(" ");
		byte[] result = new byte[list.length];
		for (int i = 0; i < list.length; i++) {
			result[i] = card(list[i]);
		}
		return result;
	}

	/**
	 * From the main menu starts a 36 card game of this type, then lays out the hands and the deck
	 * (its bottom card first: the trump) and gives the first move.
	 */
	public Game table(int gameType, String player, String enemy, String deck, boolean playerMoves) {
		Game game = main.game;
		tapButton(200);
		game.gameType = gameType;
		game.use52cards = false;
		tapButton(400);
		ticksUntil(() -> !game.animation.enabled, 60);
		game.computerStepIsWaiting = false;
		byte[] p = cards(player), e = cards(enemy), d = cards(deck);
		System.arraycopy(p, 0, game.playerCards, 0, p.length);
		System.arraycopy(e, 0, game.enemyCards, 0, e.length);
		System.arraycopy(d, 0, game.startCards, 0, d.length);
		game.playerCardsCount = p.length;
		game.enemyCardsCount = e.length;
		game.startCardsCount = d.length;
		game.trumpCardColor = (byte) (d.length > 0 ? d[0] / 13 : game.trumpCardColor);
		game.isPlayerStep = playerMoves;
		if (!playerMoves) {
			game.startComputerStepDelay(1);
		}
		ticks(4);
		return game;
	}

	public void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ticks(3);
	}

	public Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public void stop() {
		controller.pause().stop().destroy();
	}
}
