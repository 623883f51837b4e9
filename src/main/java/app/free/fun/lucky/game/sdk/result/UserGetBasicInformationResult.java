/*
 * Mutable profile holder: status and nickname strings and two int fields, gender and age, each
 * with a plain getter and setter. The setters store values as given, with no range checks, so any
 * int passes through, negative ones included; status and nickname stay null until set.
 */
package app.free.fun.lucky.game.sdk.result;

/**
 * The stored profile as the server returns it; the same three fields are sent back by
 * UserSetBasicInformationControl. A gender or age the user never set reads as 0.
 */
public class UserGetBasicInformationResult {
    private String status;
    private String nickname;
    private int gender;
    private int age;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
