/*
 * Polled pointer and key state: the underscore fields hold pending input, and each getMouse(dt)
 * call latches them into the public fields, which are stable between calls. The same call shifts a
 * four-step position history, turns press and release into one-call events, decides whether the
 * gesture is a click or a long click, and clears the pending deltas and key flags so each is
 * reported once. resetControl zeroes both layers and is run by the constructor.
 */
package com.garnobex.durak;

public class Control {

    public static int MOUSE_NONE = 0;
    public static int MOUSE_UP = 1;
    public static int MOUSE_DOWN = 2;
    /**
     * This shares the value 2 with MOUSE_DOWN, so the >= test in getMouse holds for both down (2)
     * and move (3).
     */
    public static int MOUSE_DOWN_OR_MOVE = 2;
    public static int MOUSE_MOVE = 3;


    // User's:
    public int mouseMode, mouseOldMode;
    public float mouseX, mouseY;
    public float mouseDX, mouseDY;
    public float mouseCDX, mouseCDY;
    public float mouseStartX, mouseStartY;

    // Previous positions, most recent first
    public float mouseX1, mouseX2, mouseX3, mouseX4;
    public float mouseY1, mouseY2, mouseY3, mouseY4;

    public boolean mouseClick;
    public boolean longClick;
    public float longClickStartTime;
    public static int LONGCLICK_TIME = 10;

    public boolean keyBack;
    public boolean keyMenu;
    public boolean nextTouchEvents;
    public boolean mouseNoMoving, mouseNoMovingX, mouseNoMovingY;
    public static int CLICK_ZONE_LIMIT = 150;

    // Hidden:
    public int _mouseMode;
    public float _mouseX, _mouseY;
    public float _mouseDX, _mouseDY;
    public float _mouseCDX, _mouseCDY;
    public float _mouseStartX, _mouseStartY;
    public boolean _keyBack, _keyMenu;

    public Control() {
        resetControl();

    }

    public void getMouse(float dt) {

        // The history shifts before the new position is read, so mouseX1 is the previous call's
        // position and mouseX4 the one from four calls back.
        mouseX4 = mouseX3; mouseX3 = mouseX2; mouseX2 = mouseX1; mouseX1 = mouseX;
        mouseY4 = mouseY3; mouseY3 = mouseY2; mouseY2 = mouseY1; mouseY1 = mouseY;

        mouseX         = _mouseX;
        mouseY         = _mouseY;
        mouseStartX    = _mouseStartX;
        mouseStartY    = _mouseStartY;
        mouseDX    = _mouseDX;
        mouseDY    = _mouseDY;
        // mouseOldMode keeps the previous call's mode so a transition can be seen by comparing the
        // two.
        mouseOldMode = mouseMode;
        mouseMode    = _mouseMode;


        // A fresh press re-arms all three click-zone flags; the checks below can only clear them.
        if (mouseMode == MOUSE_DOWN)  {
            mouseNoMoving  = true;
            mouseNoMovingX = true;
            mouseNoMovingY = true;
        }

        // Pending UP is seen for one call and then becomes NONE, and pending DOWN becomes MOVE, so
        // each press and release is reported once unless the pending mode is written again.
        if (mouseMode == MOUSE_UP)   _mouseMode = MOUSE_NONE; else
        if (mouseMode == MOUSE_DOWN) _mouseMode = MOUSE_MOVE;

        // Once the pointer is 150 units or more from the press point on either axis, the flag
        // stays false until the next DOWN; for example, start 100 and now 260 gives 160 >= 150, so
        // it is no longer a click.
        if (mouseNoMoving && ((Math.abs(mouseX - mouseStartX) >= CLICK_ZONE_LIMIT) || (Math.abs(mouseY - mouseStartY) >= CLICK_ZONE_LIMIT))) mouseNoMoving = false;
        if (mouseNoMovingX && (Math.abs(mouseX - mouseStartX) >= CLICK_ZONE_LIMIT)) mouseNoMovingX = false;
        if (mouseNoMovingY && (Math.abs(mouseY - mouseStartY) >= CLICK_ZONE_LIMIT)) mouseNoMovingY = false;

        // A click is a release while the pointer has never left the zone.
        mouseClick = (mouseNoMoving && (mouseMode == MOUSE_UP));
        // Inside the zone the corrected delta is the whole offset from the press; after it leaves,
        // the delta is the per-call one.
        mouseCDX = mouseNoMoving ? mouseX - mouseStartX : mouseDX;
        mouseCDY = mouseNoMoving ? mouseY - mouseStartY : mouseDY;

        // The pending deltas are zeroed once read, so the same motion is not counted on the next
        // call.
        _mouseDX = 0;
        _mouseDY = 0;

        nextTouchEvents = true;

        // The timer adds dt while down or moving and restarts on each firing, so with dt of 1 per
        // call a long click is reported on the 10th call of a hold and again every 10 calls after.
        if (mouseMode >= MOUSE_DOWN_OR_MOVE) {
            longClickStartTime += dt;
        } else {
            longClickStartTime = 0;
        }
        longClick = false;
        if (longClickStartTime >= LONGCLICK_TIME) {
            longClickStartTime = 0;
            longClick = true;
        }

        // Key presses are latched for one call and then cleared.
        keyBack = _keyBack;
        keyMenu = _keyMenu;
        _keyBack = false;
        _keyMenu = false;
    }

    public void resetControl() {
        nextTouchEvents  = true;
        mouseMode        = MOUSE_NONE;
        mouseOldMode     = MOUSE_NONE;
        mouseX           = 0;
        mouseY           = 0;
        mouseDX          = 0;
        mouseDY          = 0;
        mouseCDX         = 0;
        mouseCDY         = 0;

        _mouseMode       = MOUSE_NONE;
        _mouseX          = 0;
        _mouseY          = 0;
        _mouseDX         = 0;
        _mouseDY         = 0;
        _mouseCDX        = 0;
        _mouseCDY        = 0;
        _mouseStartX     = 0;
        _mouseStartY     = 0;
        mouseNoMoving    = false;
        mouseNoMovingX   = false;
        mouseNoMovingY   = false;
        longClick        = false;
        keyBack          = false;
        keyMenu          = false;
        _keyBack         = false;
        _keyMenu         = false;

        mouseX1 = 0;
        mouseX2 = 0;
        mouseX3 = 0;
        mouseX4 = 0;
        mouseY1 = 0;
        mouseY2 = 0;
        mouseY3 = 0;
        mouseY4 = 0;
        longClickStartTime = 0;
    }
}
