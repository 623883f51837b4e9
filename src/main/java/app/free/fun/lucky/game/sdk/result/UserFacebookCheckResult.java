/*
 * Read-only status, a connected flag and a nested user with an int id, a nickname and a
 * registration time string. When unfilled, connected reads false, id reads 0 and user is null, so
 * user must be checked before use.
 */
package app.free.fun.lucky.game.sdk.result;

public class UserFacebookCheckResult {
    private String status;
    private boolean connected;
    private UserBean user;

    public String getStatus() {
        return status;
    }

    public boolean isConnected() {
        return connected;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private int id;
        private String nickname;
        private String registered_time;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRegistered_time() {
            return registered_time;
        }
    }
}
