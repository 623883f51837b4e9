/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package app.free.fun.lucky.game;

public final class Manifest {
    public static final class permission {
      public static final String C2D_MESSAGE="giveaways.free.arcade.casual.bibibobo.game.money.jp.permission.C2D_MESSAGE";
    }
}
