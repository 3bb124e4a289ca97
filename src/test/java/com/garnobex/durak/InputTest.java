/*
 * Checks Control and ClickZone in isolation. The tests write Control's raw touch fields and call
 * getMouse(1) once per step, which turns them into mouseMode, mouseClick and longClick. ClickZone
 * is built from a started app's Game.
 */
package com.garnobex.durak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input the screens rest on: Control turns touches into clicks, ClickZone into buttons. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

	Control control = new Control();

	/**
	 * The start point set here is what later moves are measured from.
	 */
	void press(float x, float y) {
		control._mouseMode = Control.MOUSE_DOWN;
		control._mouseX = control._mouseStartX = x;
		control._mouseY = control._mouseStartY = y;
	}

	void release(float x, float y) {
		control._mouseMode = Control.MOUSE_UP;
		control._mouseX = x;
		control._mouseY = y;
	}

	@Test
	public void pressAndReleaseIsOneClickButAMovePast150IsNot() {
		press(1000, 1000);
		control.getMouse(1);
		assertEquals(Control.MOUSE_DOWN, control.mouseMode);
		control.getMouse(1);
		assertEquals("a press is reported once", Control.MOUSE_MOVE, control.mouseMode);
		release(1100, 1000);
		control.getMouse(1);
		assertTrue(control.mouseClick);
		control.getMouse(1);
		assertEquals(Control.MOUSE_NONE, control.mouseMode);
		assertFalse(control.mouseClick);

		press(1000, 1000);
		control.getMouse(1);
		// A 150 unit move away from the start cancels the click even when the release comes back
		// to the start. A 100 unit drift does not.
		control._mouseY = 1150;
		control.getMouse(1);
		release(1000, 1000);
		control.getMouse(1);
		assertFalse("it left the click zone on the way", control.mouseClick);
	}

	@Test
	public void longClickAfterTenUnitsHeld() {
		press(0, 0);
		// With a step of 1 the hold counts one per call: false through the ninth call, true at the
		// tenth, and reported once.
		for (int i = 1; i < 10; i++) {
			control.getMouse(1);
			assertFalse(control.longClick);
		}
		control.getMouse(1);
		assertTrue(control.longClick);
		control.getMouse(1);
		assertFalse(control.longClick);
	}

	@Test
	public void aZoneIsChosenOnlyWhenThePressBeganOnIt() {
		// Zones are reset and added again each time. A release on a zone where the press did not
		// begin gives -1; a press and release on zone 2 gives 2.
		ClickZone zone = new ClickZone(control, new AppRunner().start().main.game);
		press(100, 100);
		control.getMouse(1);
		zone.reset(control);
		assertEquals(1, zone.addZone(control, 1, 100, 100, 50, 50));
		assertEquals(1, zone.addZone(control, 2, 500, 100, 50, 50));

		release(500, 100);
		control.getMouse(1);
		zone.reset(control);
		zone.addZone(control, 1, 100, 100, 50, 50);
		assertEquals("released on a zone where the press did not begin", -1, zone.addZone(control, 2, 500, 100, 50, 50));

		press(500, 100);
		control.getMouse(1);
		zone.reset(control);
		zone.addZone(control, 1, 100, 100, 50, 50);
		zone.addZone(control, 2, 500, 100, 50, 50);
		release(500, 100);
		control.getMouse(1);
		zone.reset(control);
		zone.addZone(control, 1, 100, 100, 50, 50);
		assertEquals(2, zone.addZone(control, 2, 500, 100, 50, 50));
	}
}
