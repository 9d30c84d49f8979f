package com.norsarix.cryptocurrencies_brief;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;
    public static final int colorAccent = 0x7f050034;
    public static final int colorMarkerBg = 0x7f050035;
    public static final int colorPrimary = 0x7f050036;
    public static final int colorPrimaryDark = 0x7f050037;
    public static final int colorPrimaryLight = 0x7f050038;
    public static final int colorWidgetBody = 0x7f050039;
    public static final int colorWidgetHeader = 0x7f05003a;
    public static final int gray = 0x7f05007e;
    public static final int green = 0x7f05007f;
    public static final int light_gray = 0x7f050082;
    public static final int light_green = 0x7f050083;
    public static final int medium_gray = 0x7f050255;
    public static final int medium_green = 0x7f050256;
    public static final int purple_200 = 0x7f050298;
    public static final int purple_500 = 0x7f050299;
    public static final int purple_700 = 0x7f05029a;
    public static final int quantum_black_secondary_text = 0x7f05029b;
    public static final int quantum_black_text = 0x7f05029c;
    public static final int quantum_white_secondary_text = 0x7f05029d;
    public static final int quantum_white_text = 0x7f05029e;
    public static final int red = 0x7f05029f;
    public static final int teal_200 = 0x7f0502ad;
    public static final int teal_700 = 0x7f0502ae;
    public static final int transparent_white = 0x7f0502b1;
    public static final int white = 0x7f0502b2;
    public static final int yellow = 0x7f0502cf;
  }

  public static final class dimen {
    private dimen() {}

    public static final int item_height = 0x7f0600dd;
    public static final int item_image_height = 0x7f0600de;
    public static final int item_news_height = 0x7f0600df;
    public static final int item_padding = 0x7f0600e0;
    public static final int widget_logo_height = 0x7f060313;
    public static final int widget_margin = 0x7f060314;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg = 0x7f07007b;
    public static final int bg_chart_period = 0x7f07007c;
    public static final int bg_chart_period_selected = 0x7f07007d;
    public static final int binance = 0x7f07007e;
    public static final int currencio = 0x7f07009b;
    public static final int google = 0x7f0700a4;
    public static final int ic_baseline_arrow_downward_24 = 0x7f0700a9;
    public static final int ic_baseline_arrow_upward_24 = 0x7f0700aa;
    public static final int ic_baseline_check_24 = 0x7f0700ab;
    public static final int ic_baseline_cloud_sync_24 = 0x7f0700ac;
    public static final int ic_baseline_event_24 = 0x7f0700ad;
    public static final int ic_baseline_filter_list_24 = 0x7f0700ae;
    public static final int ic_baseline_home_24 = 0x7f0700af;
    public static final int ic_baseline_map_24 = 0x7f0700b0;
    public static final int ic_baseline_more_vert_24 = 0x7f0700b1;
    public static final int ic_baseline_percent_24 = 0x7f0700b2;
    public static final int ic_baseline_question_mark_24 = 0x7f0700b3;
    public static final int ic_baseline_refresh_24 = 0x7f0700b4;
    public static final int ic_baseline_rss_feed_24 = 0x7f0700b5;
    public static final int ic_baseline_search_24 = 0x7f0700b6;
    public static final int ic_baseline_settings_24 = 0x7f0700b7;
    public static final int ic_baseline_show_chart_24 = 0x7f0700b8;
    public static final int ic_baseline_sort_24 = 0x7f0700b9;
    public static final int ic_baseline_star_24 = 0x7f0700ba;
    public static final int ic_baseline_star_border_24 = 0x7f0700bb;
    public static final int ic_no_data_for_ico = 0x7f0700cd;
    public static final int investingcom = 0x7f0700cf;
    public static final int tv = 0x7f07011d;
    public static final int widget_preview = 0x7f070120;
    public static final int yahoo = 0x7f070121;
  }

  public static final class id {
    private id() {}

    public static final int action_browser = 0x7f080037;
    public static final int action_favorite = 0x7f08003b;
    public static final int action_filter = 0x7f08003c;
    public static final int action_search = 0x7f080043;
    public static final int action_sort = 0x7f080044;
    public static final int ad_advertiser = 0x7f080048;
    public static final int ad_app_icon = 0x7f080049;
    public static final int ad_body = 0x7f08004a;
    public static final int ad_call_to_action = 0x7f08004b;
    public static final int ad_headline = 0x7f08004c;
    public static final int ad_media = 0x7f08004d;
    public static final int ad_stars = 0x7f08004f;
    public static final int ad_view = 0x7f080050;
    public static final int banner_ad_view = 0x7f080068;
    public static final int btn_news_more = 0x7f080079;
    public static final int btn_save = 0x7f08007a;
    public static final int card_map = 0x7f08007e;
    public static final int card_nav_avatar = 0x7f08007f;
    public static final int chart = 0x7f080087;
    public static final int drawer_layout = 0x7f0800cc;
    public static final int finance_chart = 0x7f0800e2;
    public static final int group_main = 0x7f0800f5;
    public static final int img_icon = 0x7f080107;
    public static final int img_icon_rounded = 0x7f080108;
    public static final int img_logo = 0x7f080109;
    public static final int img_more = 0x7f08010a;
    public static final int img_nav_avatar = 0x7f08010b;
    public static final int img_refresh = 0x7f08010c;
    public static final int img_settings = 0x7f08010d;
    public static final int layout_ads = 0x7f08011d;
    public static final int layout_down = 0x7f08011e;
    public static final int layout_empty = 0x7f08011f;
    public static final int layout_header = 0x7f080120;
    public static final int layout_news = 0x7f080121;
    public static final int layout_refresh = 0x7f080122;
    public static final int layout_settings = 0x7f080123;
    public static final int layout_shares = 0x7f080124;
    public static final int layout_theme = 0x7f080125;
    public static final int layout_up = 0x7f080126;
    public static final int list_results = 0x7f080130;
    public static final int native_ad_view = 0x7f08016f;
    public static final int native_banner_ad_view = 0x7f080170;
    public static final int nav_dynamics = 0x7f080171;
    public static final int nav_home = 0x7f080172;
    public static final int nav_map = 0x7f080173;
    public static final int nav_news = 0x7f080174;
    public static final int nav_settings = 0x7f080175;
    public static final int nav_view = 0x7f080176;
    public static final int pager_tabs = 0x7f08018c;
    public static final int progress_bar = 0x7f08019c;
    public static final int rv_chart_periods = 0x7f0801af;
    public static final int rv_info = 0x7f0801b0;
    public static final int rv_items = 0x7f0801b1;
    public static final int rv_news = 0x7f0801b2;
    public static final int rv_sources = 0x7f0801b3;
    public static final int scroll_item = 0x7f0801bd;
    public static final int swipe_refresh = 0x7f0801fe;
    public static final int switch_show_volumes = 0x7f0801ff;
    public static final int tabs = 0x7f080203;
    public static final int toolbar = 0x7f080228;
    public static final int txt_1d = 0x7f080236;
    public static final int txt_1m = 0x7f080237;
    public static final int txt_1w = 0x7f080238;
    public static final int txt_1y = 0x7f080239;
    public static final int txt_3m = 0x7f08023a;
    public static final int txt_6m = 0x7f08023b;
    public static final int txt_content = 0x7f08023c;
    public static final int txt_date = 0x7f08023d;
    public static final int txt_description = 0x7f08023e;
    public static final int txt_exchange = 0x7f08023f;
    public static final int txt_letters = 0x7f080240;
    public static final int txt_name = 0x7f080241;
    public static final int txt_name_down = 0x7f080242;
    public static final int txt_name_up = 0x7f080243;
    public static final int txt_nav_email = 0x7f080244;
    public static final int txt_nav_name = 0x7f080245;
    public static final int txt_no_data = 0x7f080246;
    public static final int txt_percent = 0x7f080247;
    public static final int txt_percent_down = 0x7f080248;
    public static final int txt_percent_up = 0x7f080249;
    public static final int txt_price = 0x7f08024a;
    public static final int txt_shares = 0x7f08024b;
    public static final int txt_source = 0x7f08024c;
    public static final int txt_theme = 0x7f08024d;
    public static final int txt_ticker = 0x7f08024e;
    public static final int txt_time = 0x7f08024f;
    public static final int txt_value = 0x7f080250;
    public static final int webview = 0x7f080265;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_dynamics = 0x7f0b001c;
    public static final int activity_item = 0x7f0b001d;
    public static final int activity_main = 0x7f0b001e;
    public static final int activity_map = 0x7f0b001f;
    public static final int activity_news = 0x7f0b0020;
    public static final int activity_settings = 0x7f0b0021;
    public static final int activity_tab_settings = 0x7f0b0022;
    public static final int activity_webview = 0x7f0b0023;
    public static final int fragment_items = 0x7f0b0037;
    public static final int fragment_quick_view = 0x7f0b0038;
    public static final int include_banner_ads = 0x7f0b0039;
    public static final int include_native_ads = 0x7f0b003a;
    public static final int item_chart_period = 0x7f0b003b;
    public static final int item_dynamics = 0x7f0b003c;
    public static final int item_info = 0x7f0b003d;
    public static final int item_map = 0x7f0b003e;
    public static final int item_market = 0x7f0b003f;
    public static final int item_news = 0x7f0b0040;
    public static final int item_quick_view = 0x7f0b0041;
    public static final int item_quick_view_widget = 0x7f0b0042;
    public static final int item_source = 0x7f0b0043;
    public static final int nav_header = 0x7f0b0077;
    public static final int toolbar = 0x7f0b0082;
    public static final int toolbar_with_tabs = 0x7f0b0083;
    public static final int view_chart_marker = 0x7f0b0084;
    public static final int view_empty = 0x7f0b0085;
    public static final int view_finance_chart = 0x7f0b0086;
    public static final int view_rounded_icon = 0x7f0b0087;
    public static final int widget_quick_view = 0x7f0b0088;
  }

  public static final class menu {
    private menu() {}

    public static final int activity_settings_drawer = 0x7f0d0000;
    public static final int menu_item = 0x7f0d0001;
    public static final int menu_items = 0x7f0d0002;
    public static final int menu_quick_view = 0x7f0d0003;
    public static final int menu_webview = 0x7f0d0004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0e0000;
    public static final int ic_launcher_round = 0x7f0e0001;
  }

  public static final class string {
    private string() {}

    public static final int action_add_widget = 0x7f10001b;
    public static final int action_alphabet = 0x7f10001c;
    public static final int action_capitalization = 0x7f10001d;
    public static final int action_change = 0x7f10001e;
    public static final int action_change1m = 0x7f10001f;
    public static final int action_change1w = 0x7f100020;
    public static final int action_change1y = 0x7f100021;
    public static final int action_change3m = 0x7f100022;
    public static final int action_change6m = 0x7f100023;
    public static final int action_close = 0x7f100024;
    public static final int action_down = 0x7f100025;
    public static final int action_filter = 0x7f100026;
    public static final int action_open = 0x7f100027;
    public static final int action_open_in_browser = 0x7f100028;
    public static final int action_refresh = 0x7f100029;
    public static final int action_save = 0x7f10002a;
    public static final int action_search = 0x7f10002b;
    public static final int action_sort = 0x7f10002c;
    public static final int action_up = 0x7f10002d;
    public static final int action_volume = 0x7f10002e;
    public static final int admob_app_id = 0x7f10002f;
    public static final int admob_banner_id = 0x7f100030;
    public static final int admob_interstitial_id = 0x7f100031;
    public static final int admob_native_id = 0x7f100032;
    public static final int admob_rewarded_id = 0x7f100033;
    public static final int app_name = 0x7f100035;
    public static final int label_all = 0x7f100066;
    public static final int label_billions = 0x7f100067;
    public static final int label_capitalization = 0x7f100068;
    public static final int label_copied = 0x7f100069;
    public static final int label_cryptocurrencies = 0x7f10006a;
    public static final int label_cryptocurrency = 0x7f10006b;
    public static final int label_dark = 0x7f10006c;
    public static final int label_description = 0x7f10006d;
    public static final int label_favorites = 0x7f10006e;
    public static final int label_info = 0x7f10006f;
    public static final int label_light = 0x7f100070;
    public static final int label_millions = 0x7f100071;
    public static final int label_more = 0x7f100072;
    public static final int label_no_data = 0x7f100073;
    public static final int label_open_in_browser = 0x7f100074;
    public static final int label_open_with = 0x7f100075;
    public static final int label_quick_view = 0x7f100076;
    public static final int label_show_volumes = 0x7f100077;
    public static final int label_site = 0x7f100078;
    public static final int label_system = 0x7f100079;
    public static final int label_theme = 0x7f10007a;
    public static final int label_ticker = 0x7f10007b;
    public static final int label_volume = 0x7f10007c;
    public static final int message_cancel = 0x7f10009e;
    public static final int message_close = 0x7f10009f;
    public static final int message_exit = 0x7f1000a0;
    public static final int message_no_browser = 0x7f1000a1;
    public static final int message_ok = 0x7f1000a2;
    public static final int title_dynamics = 0x7f1000fe;
    public static final int title_home = 0x7f1000ff;
    public static final int title_map = 0x7f100100;
    public static final int title_news = 0x7f100101;
    public static final int title_settings = 0x7f100102;
    public static final int yandex_banner_id = 0x7f100123;
    public static final int yandex_interstitial_id = 0x7f100124;
    public static final int yandex_native_id = 0x7f100127;
    public static final int yandex_rewarded_id = 0x7f100128;
  }

  public static final class style {
    private style() {}

    public static final int ActionBarTheme = 0x7f110000;
    public static final int AppTheme = 0x7f11000a;
    public static final int AppThemeFullscreen = 0x7f11000d;
    public static final int AppTheme_AppBarOverlay = 0x7f11000b;
    public static final int AppTheme_PopupOverlay = 0x7f11000c;
    public static final int BaseTheme = 0x7f11011e;
    public static final int SplashTheme = 0x7f110191;
    public static final int TextCommentStyle = 0x7f11020b;
    public static final int TextImageLettersStyle = 0x7f11020c;
    public static final int TextPrimaryMiddleStyle = 0x7f11020d;
    public static final int TextPrimaryStyle = 0x7f11020e;
    public static final int TextQuickWidgetStyle = 0x7f11020f;
    public static final int TextSecondaryStyle = 0x7f110210;
  }

  public static final class xml {
    private xml() {}

    public static final int quick_view_widget_info = 0x7f130001;
  }
}
