package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static int cardBackgroundColor = 2130968759;
    
    public static int cardCornerRadius = 2130968760;
    
    public static int cardElevation = 2130968761;
    
    public static int cardMaxElevation = 2130968763;
    
    public static int cardPreventCornerOverlap = 2130968764;
    
    public static int cardUseCompatPadding = 2130968765;
    
    public static int cardViewStyle = 2130968766;
    
    public static int contentPadding = 2130968954;
    
    public static int contentPaddingBottom = 2130968955;
    
    public static int contentPaddingLeft = 2130968957;
    
    public static int contentPaddingRight = 2130968958;
    
    public static int contentPaddingTop = 2130968960;
    
    private attr() {}
  }
  
  public static final class color {
    public static int cardview_dark_background = 2131099717;
    
    public static int cardview_light_background = 2131099718;
    
    public static int cardview_shadow_end_color = 2131099719;
    
    public static int cardview_shadow_start_color = 2131099720;
    
    private color() {}
  }
  
  public static final class dimen {
    public static int cardview_compat_inset_shadow = 2131165936;
    
    public static int cardview_default_elevation = 2131165937;
    
    public static int cardview_default_radius = 2131165938;
    
    private dimen() {}
  }
  
  public static final class style {
    public static int Base_CardView = 2132017169;
    
    public static int CardView = 2132017443;
    
    public static int CardView_Dark = 2132017444;
    
    public static int CardView_Light = 2132017445;
    
    private style() {}
  }
  
  public static final class styleable {
    public static int[] CardView = new int[] { 16843071, 16843072, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765, 2130968954, 2130968955, 2130968957, 2130968958, 2130968960 };
    
    public static int CardView_android_minHeight = 1;
    
    public static int CardView_android_minWidth = 0;
    
    public static int CardView_cardBackgroundColor = 2;
    
    public static int CardView_cardCornerRadius = 3;
    
    public static int CardView_cardElevation = 4;
    
    public static int CardView_cardMaxElevation = 5;
    
    public static int CardView_cardPreventCornerOverlap = 6;
    
    public static int CardView_cardUseCompatPadding = 7;
    
    public static int CardView_contentPadding = 8;
    
    public static int CardView_contentPaddingBottom = 9;
    
    public static int CardView_contentPaddingLeft = 10;
    
    public static int CardView_contentPaddingRight = 11;
    
    public static int CardView_contentPaddingTop = 12;
    
    private styleable() {}
  }
}
