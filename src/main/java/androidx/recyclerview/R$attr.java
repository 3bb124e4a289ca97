/*
 * Generated attribute resource id for the recycler view default style.
 */
package androidx.recyclerview;

public abstract class R$attr {
  public static int recyclerViewStyle = 2130837797;
}
