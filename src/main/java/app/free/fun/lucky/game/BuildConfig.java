package app.free.fun.lucky.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "giveaways.free.arcade.casual.bibibobo.game.money.jp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "casualGameJP";
  public static final int VERSION_CODE = 380;
  public static final String VERSION_NAME = "1.380";
}
