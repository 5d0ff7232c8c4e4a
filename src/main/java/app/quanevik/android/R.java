package app.quanevik.android;

public final class R {
  private R() {}
  
  public static final class anim {
    public static int bounce = 2130771982;
    
    public static int fade_in = 2130771999;
    
    public static int left_down = 2130772001;
    
    public static int play = 2130772019;
    
    public static int right_down = 2130772020;
    
    public static int textout = 2130772021;
    
    private anim() {}
  }
  
  public static final class color {
    public static int black = 2131099702;
    
    public static int colorAccent = 2131099721;
    
    public static int colorPrimary = 2131099722;
    
    public static int colorPrimaryDark = 2131099723;
    
    public static int color_ad_banner = 2131099724;
    
    public static int color_ad_market = 2131099725;
    
    public static int color_banner_shimmer = 2131099726;
    
    public static int color_button_interstitial_promote = 2131099727;
    
    public static int color_dialog_ad = 2131099728;
    
    public static int color_dialog_ad_progress = 2131099729;
    
    public static int color_progress_background = 2131099730;
    
    public static int color_progress_stroke = 2131099731;
    
    public static int color_progress_tint = 2131099732;
    
    public static int transparent = 2131100650;
    
    public static int white = 2131100668;
    
    private color() {}
  }
  
  public static final class drawable {
    public static int ad_sp_dialog = 2131230850;
    
    public static int ad_sp_progress = 2131230851;
    
    public static int bg_default = 2131230906;
    
    public static int ic_banner = 2131231030;
    
    public static int ic_close = 2131231039;
    
    public static int ic_launcher_background = 2131231043;
    
    public static int ic_launcher_foreground = 2131231044;
    
    public static int ic_no_connection = 2131231053;
    
    public static int ic_pad = 2131231055;
    
    public static int ic_retry = 2131231056;
    
    public static int ic_wifi_off = 2131231058;
    
    public static int logo = 2131231070;
    
    public static int logo_unity = 2131231071;
    
    public static int sp_ad_banner = 2131231148;
    
    public static int sp_ad_dialog = 2131231149;
    
    public static int sp_ad_progress = 2131231150;
    
    public static int sp_banner = 2131231151;
    
    public static int sp_button = 2131231152;
    
    public static int sp_oval = 2131231153;
    
    public static int sp_rectangle = 2131231154;
    
    public static int sp_shadow = 2131231155;
    
    private drawable() {}
  }
  
  public static final class font {
    public static int poppins_bold = 2131296256;
    
    public static int poppins_light = 2131296257;
    
    public static int poppins_medium = 2131296258;
    
    public static int poppins_regular = 2131296259;
    
    public static int poppins_semi_bold = 2131296260;
    
    private font() {}
  }
  
  public static final class id {
    public static int animation_loading = 2131361886;
    
    public static int background = 2131361919;
    
    public static int bannerBody_60 = 2131361920;
    
    public static int bannerLayout = 2131361921;
    
    public static int banner_contains = 2131361923;
    
    public static int banner_shimmer = 2131361927;
    
    public static int btn_more = 2131361946;
    
    public static int btn_next = 2131361947;
    
    public static int btn_play = 2131361948;
    
    public static int btn_privacy = 2131361949;
    
    public static int btn_retry = 2131361950;
    
    public static int close = 2131361976;
    
    public static int frame_shimmer = 2131362119;
    
    public static int layout_failed = 2131362176;
    
    public static int layout_install = 2131362177;
    
    public static int layout_next = 2131362178;
    
    public static int logo = 2131362190;
    
    public static int main_bar = 2131362193;
    
    public static int main_content = 2131362194;
    
    public static int main_root = 2131362195;
    
    public static int progress = 2131362334;
    
    public static int progress_counter = 2131362337;
    
    public static int reservedAd = 2131362346;
    
    public static int update = 2131362494;
    
    private id() {}
  }
  
  public static final class layout {
    public static int ad_banner = 2131558428;
    
    public static int dialog_ad = 2131558451;
    
    public static int game_install = 2131558465;
    
    public static int game_launcher = 2131558466;
    
    public static int game_splash = 2131558467;
    
    public static int game_update = 2131558468;
    
    private layout() {}
  }
  
  public static final class mipmap {
    public static int ic_launcher = 2131755008;
    
    public static int ic_launcher_foreground = 2131755009;
    
    public static int ic_launcher_round = 2131755010;
    
    private mipmap() {}
  }
  
  public static final class raw {
    public static int gift = 2131886083;
    
    public static int infinity = 2131886084;
    
    public static int installing = 2131886085;
    
    public static int loader = 2131886087;
    
    public static int loading = 2131886088;
    
    public static int loading_assets = 2131886089;
    
    private raw() {}
  }
  
  public static final class string {
    public static int admob_app_id = 2131951644;
    
    public static int app_name = 2131951646;
    
    public static int gcm_defaultSenderId = 2131951762;
    
    public static int google_api_key = 2131951763;
    
    public static int google_app_id = 2131951764;
    
    public static int google_crash_reporting_api_key = 2131951765;
    
    public static int google_storage_bucket = 2131951766;
    
    public static int project_id = 2131951970;
    
    public static int shortcut_name = 2131951987;
    
    public static int update = 2131952129;
    
    public static int update_alert = 2131952130;
    
    public static int update_alert_bugs = 2131952131;
    
    public static int update_alert_description = 2131952132;
    
    private string() {}
  }
  
  public static final class style {
    public static int AppTheme = 2132017163;
    
    public static int progressBar = 2132018498;
    
    private style() {}
  }
  
  public static final class xml {
    public static int backup_rules = 2132148224;
    
    public static int data_extraction_rules = 2132148225;
    
    public static int path = 2132148231;
    
    private xml() {}
  }
}
