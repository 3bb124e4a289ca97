/*
 * Runs the app under Robolectric from launch to the main menu, then replays the user's actions
 * from the file named by the play property, saving a PNG frame after each step under target/play/.
 * Time moves in ticks of about 16 ms: each tick sleeps, runs the main looper, redraws the window
 * while the game waits for a frame, and prints any new dialog or started activity. The pumping
 * helpers repeat ticks until a deadline or a condition, and act turns one move line into touches,
 * key events, dialog clicks or lifecycle changes. The fields carry state between these calls: the
 * controller, the activity, the frame counter, the last dialog reported and the last frame drawn.
 */
package com.garnobex.durak;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app in its host, Robolectric, as a phone would (mvn -q test -Dtest=Play
 * -Dplay=moves.txt [-Dscreen=qualifiers]). It draws the game view whenever the game waits for a
 * frame, plays the user's actions from the moves file and saves a frame after each of them under
 * target/play/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	/**
	 * Drives the activity's lifecycle; the leave and turn actions and reportIntents pause, resume
	 * or reconfigure the activity through it.
	 */
	ActivityController<Main> controller;
	Main main;
	/**
	 * Counter prefixed to each saved file name, raised on every save; %02d pads to two digits, so
	 * frame 3 gives "03-", while 100 and above simply widen.
	 */
	int frame;
	/**
	 * The dialog already printed, so each dialog is reported only once even though every tick
	 * looks it up again.
	 */
	AlertDialog lastDialog;
	/**
	 * Last frame drawn by tick; save reuses it and draws afresh only while it is still null.
	 */
	Bitmap screen;

	@Test
	public void play() throws Exception {
		// This local hides the screen field; an empty property keeps Robolectric's default
		// qualifiers.
		String screen = System.getProperty("screen", "");
		if (!screen.isEmpty()) {
			RuntimeEnvironment.setQualifiers(screen);
		}
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// pumpUntil stops at its deadline without failing, so the logo frame is saved even if the
		// condition never holds.
		pumpUntil(() -> main.game.appMode == 1 && main.game.loadingProgress >= Game.LOADING_PROGRESS_ALPHA, 10000);
		save("logo");
		// appMode 3 with gameMode 100 is the state StartTest reaches after the logo; the extra 300
		// ms lets the menu finish drawing.
		pumpUntil(() -> main.game.appMode == 3 && main.game.gameMode == 100, 15000);
		pump(300);
		save("start");

		String file = System.getProperty("play", "");
		List<String> moves = file.isEmpty() ? new ArrayList<>() : Files.readAllLines(new File(file).toPath());
		for (String line : moves) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped without saving a frame.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// a keeps the action as a[0], so numbers start at a[1]: "drag 100 200 300 400" gives
			// x1=100, y1=200, x2=300, y2=400. The whole line goes along for "press", whose label
			// may hold spaces.
			act(line.split("\\s+", 2)[0], line.split("\\s+"), line);
			pump(300);
			// The line becomes the file name, each run of other characters turned into "_": "tap
			// 120 340" at frame 3 saves "03-tap_120_340.png".
			save(line);
		}
		controller.pause().stop().destroy();
	}

	void act(String action, String[] a, String line) {
		switch (action) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, num(a[1]), num(a[2]));
				// The up event is sent only once the control's mode is no longer MOUSE_DOWN, or
				// after 2 s.
				pumpUntil(() -> main.control._mouseMode != Control.MOUSE_DOWN, 2000);
				touch(MotionEvent.ACTION_UP, num(a[1]), num(a[2]));
				break;
			case "drag":
				float x1 = num(a[1]), y1 = num(a[2]), x2 = num(a[3]), y2 = num(a[4]);
				touch(MotionEvent.ACTION_DOWN, x1, y1);
				pumpUntil(() -> main.control._mouseMode != Control.MOUSE_DOWN, 2000);
				// Eight equal steps end exactly on the target: from (0,0) to (80,40), step 1 is
				// (10,5) and step 8 is (80,40); each waits for nextTouchEvents, then 32 ms more.
				for (int i = 1; i <= 8; i++) {
					touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
					pumpUntil(() -> main.control.nextTouchEvents, 2000);
					pump(32);
				}
				touch(MotionEvent.ACTION_UP, x2, y2);
				break;
			case "back":
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "wait":
				pump((long) num(a[1]));
				break;
			case "press":
				// The label is everything after the first space, trimmed; each dialog button whose
				// trimmed text equals it is clicked, and with no dialog nothing happens.
				String text = line.substring(line.indexOf(' ') + 1).trim();
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
					Button button = dialog == null ? null : dialog.getButton(which);
					if (button != null && button.getText().toString().trim().equals(text)) {
						button.performClick();
					}
				}
				break;
			case "leave":
				// Pausing for half a second then resuming plays a user who leaves the app and
				// comes back.
				controller.pause();
				pump(500);
				controller.resume();
				break;
			case "turn":
				// The "+" qualifier changes only the orientation, to the opposite of the current
				// one.
				boolean landscape = main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
				controller.configurationChange();
				break;
			// An unknown action is only printed; the loop still pumps and saves a frame for it.
			default:
				System.out.println("unknown action: " + line);
		}
	}

	float num(String s) {
		return Float.parseFloat(s);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta keys; the event is recycled once
		// dispatch returns.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		main.dispatchTouchEvent(event);
		event.recycle();
	}

	/** One frame of the host: runs the main looper and draws the view if the game waits for it. */
	void tick() {
		try {
			// About 60 frames a second of wall-clock time; an interrupt only shortens this tick.
			Thread.sleep(16);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Draws only while the game reports the frame undrawn; otherwise screen keeps the previous
		// frame.
		if (main.graphics != null && !main.graphics.drawComplete) {
			screen = draw();
		}
		reportDialog();
		reportIntents();
	}

	/** Draws the whole window: the game view and the banner box over it. */
	Bitmap draw() {
		View root = main.getWindow().getDecorView();
		// Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero size before
		// layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Like the screen's hardware canvas: bitmaps are drawn at their own size, not by density.
		canvas.setDensity(Bitmap.DENSITY_NONE);
		root.draw(canvas);
		return bitmap;
	}

	void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		// do-while gives at least one tick, even for 0 ms.
		do {
			tick();
		} while (System.currentTimeMillis() < end);
	}

	void pumpUntil(java.util.function.BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Checks the condition before each tick, so none runs if it already holds.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			tick();
		}
	}

	void reportDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Skips when there is no dialog, when it was already reported, or when it is no longer
		// showing.
		if (dialog == null || dialog == lastDialog || !dialog.isShowing()) {
			return;
		}
		lastDialog = dialog;
		StringBuilder buttons = new StringBuilder();
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
			Button button = dialog.getButton(which);
			// Buttons with empty labels are left out of the line.
			if (button != null && button.getText().length() > 0) {
				buttons.append(" [").append(button.getText().toString().trim()).append("]");
			}
		}
		System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage() + " |" + buttons);
	}

	void reportIntents() {
		Intent intent;
		// Drains every queued started activity; a chooser's wrapped intent is read from
		// EXTRA_INTENT and shown after " > ".
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Intent shown = intent.hasExtra(Intent.EXTRA_INTENT) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
			System.out.println("screen: " + intent.getAction() + (shown != intent ? " > " + shown.getAction() : "")
					+ (shown.getData() != null ? " " + shown.getData() : "")
					+ (shown.hasExtra(Intent.EXTRA_SUBJECT) ? " subject: " + shown.getStringExtra(Intent.EXTRA_SUBJECT) : "")
					+ (shown.hasExtra(Intent.EXTRA_TEXT) ? " text: " + shown.getStringExtra(Intent.EXTRA_TEXT) : ""));
			// The user comes back from that screen.
			controller.pause();
			// The 100 ms pump between pause and resume lets the app run its resume handling before
			// the next action.
			pump(100);
			controller.resume();
		}
	}

	void save(String action) throws Exception {
		File dir = new File("target/play");
		// mkdirs' result is ignored; an existing directory is fine.
		dir.mkdirs();
		String name = String.format("%02d-%s.png", frame++, action.replaceAll("[^A-Za-z0-9]+", "_"));
		File file = new File(dir, name);
		// Saves the last tick's frame, or a fresh draw if none was made; PNG is lossless, so the
		// quality 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(file)) {
			(screen != null ? screen : draw()).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(action + " -> " + file.getPath());
	}
}
