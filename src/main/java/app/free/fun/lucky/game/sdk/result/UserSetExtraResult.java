/*
 * Read-only status string; with no setter, only reflective deserialization fills it.
 */
package app.free.fun.lucky.game.sdk.result;

public class UserSetExtraResult {
    private String status;

    public String getStatus() {
        return status;
    }
}
