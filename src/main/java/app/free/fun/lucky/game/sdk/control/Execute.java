/*
 * Hook with no arguments and no result, which the control classes run before a request and when it
 * finishes.
 */
package app.free.fun.lucky.game.sdk.control;

public interface Execute {

    void run();
}
