package ru.cybezo.android;

public final class R {

  private R() {
  }

  public static final class drawable {

    private drawable() {
    }

    public static final int launch_screen = 0x7f080159;
    public static final int castle = 0x7f0800e2;
    public static final int compass = 0x7f0800f8;
    public static final int gradient = 0x7f08014d;
    public static final int ic_arrow_left = 0x7f08014e;
    public static final int ic_arrow_right = 0x7f08014f;
    public static final int ic_chest = 0x7f080150;
    public static final int ic_corn = 0x7f080151;
    public static final int ic_delimiter = 0x7f080152;
    public static final int ic_fields = 0x7f080153;
    public static final int ic_money = 0x7f080154;
    public static final int ic_peoples = 0x7f080156;
    public static final int ic_warior = 0x7f080157;
    public static final int keyboard_devider = 0x7f080158;
    public static final int logo_cybezo = 0x7f08015a;
    public static final int logo_cybezo_180 = 0x7f08015b;
    public static final int round_button = 0x7f08016b;
    public static final int round_input = 0x7f08016c;
  }

  public static final class anim {

    private anim() {
    }

    public static final int shake = 0x7f020019;
  }

  public static final class font {

    private font() {
    }

    public static final int balsamiq = 0x7f090000;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static final int ic_launcher = 0x7f0f0000;
    public static final int ic_launcher_foreground = 0x7f0f0001;
    public static final int ic_launcher_round = 0x7f0f0002;
  }

  public static final class style {

    private style() {
    }

    public static final int AppTheme = 0x7f130026;
    public static final int AppTheme_Launcher = 0x7f130027;
    public static final int ButtonDefault = 0x7f1300c4;
    public static final int EditText = 0x7f1300cc;
  }

  public static final class color {

    private color() {
    }

    public static final int colorAccent = 0x7f060045;
    public static final int colorPrimary = 0x7f060046;
    public static final int colorPrimaryDark = 0x7f060047;
    public static final int halfBrown = 0x7f06006d;
    public static final int halfWhite = 0x7f06006e;
    public static final int transparent = 0x7f060099;
  }

  public static final class string {

    private string() {
    }

    public static final int app_name = 0x7f120053;
  }

  public static final class xml {

    private xml() {
    }

    public static final int network_security_config = 0x7f150001;
  }

  public static final class id {

    private id() {
    }

    public static final int agesView = 0x7f0a0054;
    public static final int bannerView = 0x7f0a00a0;
    public static final int bestButton = 0x7f0a00aa;
    public static final int best_ball = 0x7f0a00ac;
    public static final int best_duration = 0x7f0a00ad;
    public static final int best_error = 0x7f0a00ae;
    public static final int best_exit = 0x7f0a00af;
    public static final int best_header = 0x7f0a00b0;
    public static final int best_name = 0x7f0a00b1;
    public static final int best_number = 0x7f0a00b2;
    public static final int best_reload = 0x7f0a00b3;
    public static final int best_table = 0x7f0a00b4;
    public static final int bottom = 0x7f0a00b9;
    public static final int button = 0x7f0a00c3;
    public static final int button10 = 0x7f0a00c4;
    public static final int button11 = 0x7f0a00c5;
    public static final int button2 = 0x7f0a00c6;
    public static final int button3 = 0x7f0a00c7;
    public static final int button4 = 0x7f0a00c8;
    public static final int button5 = 0x7f0a00c9;
    public static final int button6 = 0x7f0a00ca;
    public static final int button7 = 0x7f0a00cb;
    public static final int button8 = 0x7f0a00cc;
    public static final int button9 = 0x7f0a00cd;
    public static final int castleImage = 0x7f0a00d4;
    public static final int contentView = 0x7f0a00e7;
    public static final int continueGameButton = 0x7f0a00e8;
    public static final int delimiter = 0x7f0a00f3;
    public static final int editText = 0x7f0a011f;
    public static final int erase = 0x7f0a0124;
    public static final int firstButton = 0x7f0a015b;
    public static final int goods_broker = 0x7f0a0169;
    public static final int goods_buy = 0x7f0a016a;
    public static final int goods_sell = 0x7f0a016b;
    public static final int goods_stock = 0x7f0a016c;
    public static final int goods_value = 0x7f0a016d;
    public static final int gradient = 0x7f0a016e;
    public static final int greetingLabel = 0x7f0a0171;
    public static final int guideline = 0x7f0a0175;
    public static final int headerResources = 0x7f0a0176;
    public static final int imageView = 0x7f0a0186;
    public static final int keyboard = 0x7f0a019a;
    public static final int launchButtons = 0x7f0a019b;
    public static final int logoImage = 0x7f0a01a8;
    public static final int market_goods = 0x7f0a01a9;
    public static final int market_left = 0x7f0a01aa;
    public static final int market_resource = 0x7f0a01ab;
    public static final int market_right = 0x7f0a01ac;
    public static final int moneyView = 0x7f0a01b5;
    public static final int newGameButton = 0x7f0a01c2;
    public static final int recyclerView = 0x7f0a01e8;
    public static final int resourceIcon = 0x7f0a01ea;
    public static final int resourceQty = 0x7f0a01eb;
    public static final int rowBackground = 0x7f0a01f7;
    public static final int rowIcon = 0x7f0a01f8;
    public static final int rowText0 = 0x7f0a01f9;
    public static final int rowText1 = 0x7f0a01fa;
    public static final int rowText2 = 0x7f0a01fb;
    public static final int rowText3 = 0x7f0a01fc;
    public static final int rulesButton = 0x7f0a01fd;
    public static final int rules_close = 0x7f0a01fe;
    public static final int rules_web_view = 0x7f0a01ff;
    public static final int secondButton = 0x7f0a0212;
    public static final int setupButton = 0x7f0a0214;
    public static final int spacer = 0x7f0a0222;
    public static final int start = 0x7f0a0233;
    public static final int textView = 0x7f0a0254;
    public static final int titleLabel = 0x7f0a025c;
    public static final int top = 0x7f0a025f;
    public static final int versionLabel = 0x7f0a0375;
    public static final int view = 0x7f0a037b;
  }

  public static final class dimen {

    private dimen() {
    }

    public static final int banner_height = 0x7f07007c;
    public static final int between_menu_button = 0x7f07007d;
    public static final int big_font = 0x7f07007e;
    public static final int button_height = 0x7f070081;
    public static final int gradient_height = 0x7f0700f3;
    public static final int large_font = 0x7f0700fe;
    public static final int margin_center = 0x7f0700ff;
    public static final int margin_start = 0x7f070100;
    public static final int middle_font = 0x7f070101;
    public static final int round_radius = 0x7f070114;
    public static final int small_font = 0x7f070115;
    public static final int vertical_padding_button = 0x7f07012a;
  }

  public static final class layout {

    private layout() {
    }

    public static final int activity_best = 0x7f0d001c;
    public static final int activity_game = 0x7f0d001e;
    public static final int activity_game_over = 0x7f0d001f;
    public static final int activity_menu = 0x7f0d0020;
    public static final int activity_rules = 0x7f0d0021;
    public static final int app_keyboard = 0x7f0d0023;
    public static final int cell_resource = 0x7f0d0033;
    public static final int row_banner = 0x7f0d0063;
    public static final int row_buttons = 0x7f0d0064;
    public static final int row_edit_text = 0x7f0d0065;
    public static final int row_swap_item = 0x7f0d0066;
    public static final int row_swap_pager = 0x7f0d0067;
    public static final int row_table_item = 0x7f0d0068;
    public static final int row_table_once = 0x7f0d0069;
    public static final int row_text_only = 0x7f0d006a;
  }
}
