/*
 * Generated dimension resource ids for recycler view fast scroll sizes.
 */
package androidx.recyclerview;

public abstract class R$dimen {
  public static int fastscroll_default_thickness = 2131034264;
  
  public static int fastscroll_margin = 2131034265;
  
  public static int fastscroll_minimum_range = 2131034266;
}
