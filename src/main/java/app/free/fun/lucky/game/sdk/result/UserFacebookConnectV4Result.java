/*
 * Holds the values of a Facebook connect response under their snake_case field names, with getters
 * and setters that only read and write those fields. Primitive fields stay 0 or false and object
 * fields null until set, and utm_medium_needed is initialised to false explicitly. Several fields,
 * such as promo_code, invitation_count, entries_to_scratchoff and continuous_login_days, have a
 * getter but no setter, so no method here writes them.
 */
package app.free.fun.lucky.game.sdk.result;

public class UserFacebookConnectV4Result {
    private String status;
    private String token;
    private String nickname;
    private String avatar;
    private String facebook_id;
    private int uid;
    private int current_point;
    private int entered_times;
    private int free_entry_limit;
    /**
     * The three enable_*_tab fields are plain int values, not booleans; this class gives their
     * numbers no meaning.
     */
    private int enable_point_tab;
    private int enable_giveaway_tab;
    private int enable_event_tab;
    private String promo_code;
    private int invitation_count;
    private boolean promo_code_event;
    private boolean promo_code_entered;
    private int entries_to_scratchoff;
    private boolean utm_medium_needed = false;
    private int remain_refill_time;
    /**
     * Uses the nested AdInfoBean of UserRegisterV4Result, the same type UserFacebookLoginV4Result
     * holds, so an ad info object fits either response.
     */
    private UserRegisterV4Result.AdInfoBean ad_info;
    private int continuous_login_days;
    /**
     * Read through getIs_in_jp_server, a get-prefixed boolean getter, unlike isUtm_medium_needed.
     */
    private boolean is_in_jp_server;

    public void setUtm_medium_needed(boolean utm_medium_needed) {
        this.utm_medium_needed = utm_medium_needed;
    }

    public boolean isUtm_medium_needed() {
        return utm_medium_needed;
    }

    public void setIs_in_jp_server(boolean is_in_jp_server) {
        this.is_in_jp_server = is_in_jp_server;
    }

    public boolean getIs_in_jp_server() { return is_in_jp_server; }

    /**
     * Getter only; no setter for remain_refill_time is declared.
     */
    public int getRemain_refill_time() {
        return remain_refill_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCurrent_point() {
        return current_point;
    }

    public void setCurrent_point(int current_point) {
        this.current_point = current_point;
    }

    public int getEntered_times() {
        return entered_times;
    }

    public void setEntered_times(int entered_times) {
        this.entered_times = entered_times;
    }

    public int getFree_entry_limit() {
        return free_entry_limit;
    }

    public void setFree_entry_limit(int free_entry_limit) {
        this.free_entry_limit = free_entry_limit;
    }

    public int getEnable_point_tab() {
        return enable_point_tab;
    }

    public void setEnable_point_tab(int enable_point_tab) {
        this.enable_point_tab = enable_point_tab;
    }

    public int getEnable_giveaway_tab() {
        return enable_giveaway_tab;
    }

    public void setEnable_giveaway_tab(int enable_giveaway_tab) {
        this.enable_giveaway_tab = enable_giveaway_tab;
    }

    public int getEnable_event_tab() {
        return enable_event_tab;
    }

    public void setEnable_event_tab(int enable_event_tab) {
        this.enable_event_tab = enable_event_tab;
    }

    public UserRegisterV4Result.AdInfoBean getAd_info() {
        return ad_info;
    }

    public void setAd_info(UserRegisterV4Result.AdInfoBean ad_info) {
        this.ad_info = ad_info;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public int getInvitation_count() {
        return invitation_count;
    }

    /**
     * promo_code_event and promo_code_entered are booleans read through get-prefixed getters and
     * have no setters.
     */
    public boolean getPromo_code_event() {
        return promo_code_event;
    }

    public boolean getPromo_code_entered() {
        return promo_code_entered;
    }

    public int getEntries_to_scratchoff() {
        return entries_to_scratchoff;
    }

    public int getContinuous_login_days() {
        return continuous_login_days;
    }
}
