package com.ZalneRix.BubbleWrap;

public final class R {
  private R() {}

  public static final class style {
    public static final int BaseUnityTheme = 0x7f1200c7;

    public static final int UnityThemeSelector = 0x7f120198;

    public static final int UnityThemeSelector_Translucent = 0x7f120199;

    private style() {}
  }

  public static final class string {
    public static final int app_name = 0x7f11001d;

    public static final int game_view_content_description = 0x7f11016f;

    private string() {}
  }

  public static final class mipmap {
    public static final int app_icon = 0x7f0e0000;

    public static final int app_icon_round = 0x7f0e0001;

    public static final int ic_launcher_background = 0x7f0e0003;

    public static final int ic_launcher_foreground = 0x7f0e0004;

    private mipmap() {}
  }
}
