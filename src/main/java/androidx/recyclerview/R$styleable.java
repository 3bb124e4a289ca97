/*
 * Generated styleable tables: each int array lists attribute ids, and each RecyclerView_ constant
 * is a position in the RecyclerView array, so the value at that index of the obtained attributes
 * belongs to the named attribute.
 */
package androidx.recyclerview;

public abstract class R$styleable {
  /**
   * Indexes run 0 through 11, one for each entry of the twelve-element RecyclerView array; for
   * example RecyclerView_layoutManager = 8 selects its ninth entry.
   */
  public static int RecyclerView_android_clipToPadding = 1;
  
  public static int RecyclerView_android_descendantFocusability = 2;
  
  public static int RecyclerView_android_orientation = 0;
  
  public static int RecyclerView_fastScrollEnabled = 3;
  
  public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
  
  public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
  
  public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
  
  public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
  
  public static int RecyclerView_layoutManager = 8;
  
  public static int RecyclerView_reverseLayout = 9;
  
  public static int RecyclerView_spanCount = 10;
  
  public static int RecyclerView_stackFromEnd = 11;
  
  public static int[] ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130837543, 2130837680 };
  
  public static int[] FontFamily = new int[] { 2130837652, 2130837653, 2130837654, 2130837655, 2130837656, 2130837657, 2130837658 };
  
  public static int[] FontFamilyFont = new int[] { 
      16844082, 16844083, 16844095, 16844143, 16844144, 2130837650, 2130837659, 2130837660, 2130837661, 2130837903 };
  
  public static int[] GradientColor = new int[] { 
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
      16844050, 16844051 };
  
  public static int[] GradientColorItem = new int[] { 16843173, 16844052 };
  
  /**
   * Entry order must match the index constants above, because reordering it would make each index
   * read the wrong attribute.
   */
  public static int[] RecyclerView = new int[] { 
      16842948, 16842987, 16842993, 2130837644, 2130837645, 2130837646, 2130837647, 2130837648, 2130837683, 2130837798, 
      2130837812, 2130837818 };
}
