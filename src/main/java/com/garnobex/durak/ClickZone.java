/*
 * Hit-tests the Control pointer against up to sixteen enlarged rectangles that addZone registers
 * on each pass, and picks a zone id only when the pointer is over the zone where the press began.
 * reset starts a new pass, but startSelectedId outlives it, so a press can span frames.
 */
package com.garnobex.durak;

import android.graphics.Rect;

public class ClickZone {
  public int[] id;
  
  public int[] x;
  
  public int[] y;
  
  /**
   * Leaves startSelectedId untouched, so a press that began on an earlier pass still counts.
   */
  public void reset(Control control) {
    this.count = 0;
    this.selectedId = -1;
    this.clickX = 0;
  }
  
  public Rect[] zone;
  
  public static int MAX_CLICK_ZONES = 16;
  
  public int clickX;
  
  public int selectedId;
  
  public int count;
  
  public Game game;
  
  public int startSelectedId;
  
  /**
   * Returns the selection found so far, not a result for this zone alone; any pointer mode other
   * than none clears game.idle even when the pointer misses.
   */
  public int checkClick(Control control, int index) {
    if (control.mouseMode != Control.MOUSE_NONE) {
      this.game.idle = false;
      if (this.zone[index].contains((int)control.mouseX, (int)control.mouseY)) {
        if (control.mouseMode == Control.MOUSE_DOWN)
          this.startSelectedId = this.id[index]; 
        if (this.startSelectedId == this.id[index])
          this.selectedId = this.id[index]; 
        this.clickX = (int)control.mouseX - this.x[index];
      } 
    } 
    return this.selectedId;
  }
  
  public int addZone(Control control, int zoneId, int centerX, int centerY, int halfWidth, int halfHeight) {
    if (this.count >= MAX_CLICK_ZONES)
      return -1; 
    // enlarge the touch area by 10 pixels on every side
    halfWidth += 10;
    halfHeight += 10;
    // Example: center (100,200) with halves 30 and 20 gives Rect(60,170,140,230), and contains
    // then accepts x from 60 to 139.
    Rect rect = new Rect(centerX - halfWidth, centerY - halfHeight, halfWidth + centerX, halfHeight + centerY);
    int index = this.count;
    this.x[index] = centerX;
    this.y[index] = centerY;
    this.id[index] = zoneId;
    this.zone[index] = rect;
    int selected = checkClick(control, index);
    this.selectedId = selected;
    this.count++;
    return selected;
  }
  
  public ClickZone(Control control, Game game) {
    this.zone = new Rect[MAX_CLICK_ZONES];
    this.id = new int[MAX_CLICK_ZONES];
    this.x = new int[MAX_CLICK_ZONES];
    this.y = new int[MAX_CLICK_ZONES];
    this.game = game;
    reset(control);
    this.startSelectedId = -1;
  }
}
