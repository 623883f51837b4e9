/*
 * Read-only reply to a profile update: status, nickname and avatar picture strings, plus an errors
 * object. The errors object holds a bad-nickname string and a duplicated-nickname flag; it is
 * itself null when not filled, so it must be checked before either is read.
 */
package app.free.fun.lucky.game.sdk.result;

public class UserSetBasicInformationResult {
    private String status;
    private ErrorsBean errors;
    private String nickname;
    private String avatar_picture;

    public String getStatus() {
        return status;
    }

    public ErrorsBean getErrors() {
        return errors;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_picture() {
        return avatar_picture;
    }

    public static class ErrorsBean {
        private String bad_nickname;
        private boolean duplicated_nickname;

        public String getBad_nickname() {
            return bad_nickname;
        }

        public boolean isDuplicated_nickname() {
            return duplicated_nickname;
        }
    }
}
