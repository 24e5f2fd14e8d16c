package com.mivatix.tracker;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 0x7f050035;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 0x7f07005d;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0c0000;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f0d001c;

    public static int nav_map = 0x7f0d0064;

    public static int nav_plans = 0x7f0d0065;

    public static int nav_settings = 0x7f0d0066;

    public static int nav_stats = 0x7f0d0067;

    public static int search_hint = 0x7f0d006c;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_MivaTixTracker = 0x7f0e010f;

    private style() {
    }
  }

  public static final class xml {
    public static int locales_config = 0x7f100000;

    private xml() {
    }
  }
}
