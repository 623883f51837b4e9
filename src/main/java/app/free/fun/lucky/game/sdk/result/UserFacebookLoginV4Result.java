/*
 * Holds the values of a Facebook login response: user details, counters and config lists typed by
 * nested classes of UserRegisterV4Result. It also holds a double-coupon status from
 * UseDoubleCouponResult and a player status from EarnEntryResult. Accessors only read and write
 * fields, and list getters return the stored list itself, so a caller's changes to it show in this
 * object. Unset fields stay 0, false or null, while scratchoff, is_reward_double and
 * utm_medium_needed start false explicitly. Some fields, among them is_winner, scratchoff,
 * refill_period and limited_entry, have a getter but no setter.
 */
package app.free.fun.lucky.game.sdk.result;

import app.fennetia.sdk.result.UseDoubleCouponResult;

import java.util.List;

public class UserFacebookLoginV4Result {
    private String status;
    /**
     * A boxed Long, unlike the other numbers, so it can be null, and unboxing a null from
     * getTimestamp into a long throws NullPointerException.
     */
    private Long timestamp;
    private String nickname;
    private String avatar_picture;
    private int uid;
    private int unread_lucky;
    private int current_point;
    private int entered_times;
    private int free_entry_limit;
    private int first_gift_id;
    private UserRegisterV4Result.AdInfoBean ad_info;
    /**
     * Each of these lists is null until set, so a missing list and an empty one are different
     * states for callers.
     */
    private List<UserRegisterV4Result.StringsBean> strings;
    private List<UserRegisterV4Result.DrawablesBean> drawables;
    private List<UserRegisterV4Result.FormsBean> forms;
    private List<UserRegisterV4Result.ConfigsBean> configs;
    private List<UserRegisterV4Result.InAppDocsUrlsBean> in_app_docs_urls;
    private List<UserRegisterV4Result.CcrConfigsBean> ccr_configs;
    private List<UserRegisterV4Result.StinkyTannerConfigsBean> stinky_tanner_configs;
    private String promo_code;
    private int invitation_count;
    private boolean promo_code_event;
    private boolean promo_code_entered;
    private boolean scratchoff = false;
    private int entries_to_scratchoff;
    /**
     * No setter; read only through getIs_winner.
     */
    private boolean is_winner;

    /**
     * Its type comes from app.fennetia.sdk.result, not from this package.
     */
    private UseDoubleCouponResult.DoubleCouponBean double_coupon_status;

    private boolean is_reward_double = false;
    private boolean utm_medium_needed = false;
    private int remain_refill_time;
    private int refill_period;
    private int limited_entry;

    /**
     * Getter only; the list returned is the stored one, or null if never filled.
     */
    private List<String> continuous_login_days_pic;
    private int continuous_login_days;
    /**
     * Has a setter and an is-prefixed getter, while continuous_login_days has a setter and a
     * get-prefixed getter.
     */
    private boolean continuous_login_completed;

    /**
     * Public as well as having accessors, so any code can replace it directly without
     * setPlayer_status.
     */
    public EarnEntryResult.PlayerStatusBean player_status;

    public void setDouble_coupon_status(UseDoubleCouponResult.DoubleCouponBean double_coupon_status) {
        this.double_coupon_status = double_coupon_status;
    }

    public UseDoubleCouponResult.DoubleCouponBean getDouble_coupon_status() {
        return double_coupon_status;
    }

    public void setUtm_medium_needed(boolean utm_medium_needed) {
        this.utm_medium_needed = utm_medium_needed;
    }

    public boolean isUtm_medium_needed() {
        return utm_medium_needed;
    }

    public void setIs_reward_double(boolean is_reward_double) {
        this.is_reward_double = is_reward_double;
    }

    /**
     * The getter keeps the field's own "is_" after the usual "is" prefix.
     */
    public boolean isIs_reward_double() {
        return is_reward_double;
    }

    public void setPlayer_status(EarnEntryResult.PlayerStatusBean player_status) {
        this.player_status = player_status;
    }

    public EarnEntryResult.PlayerStatusBean getPlayer_status() {
        return player_status;
    }

    public List<String> getContinuous_login_days_pic() {
        return continuous_login_days_pic;
    }

    public void setContinuous_login_completed(boolean continuous_login_completed) {
        this.continuous_login_completed = continuous_login_completed;
    }

    public boolean isContinuous_login_completed() {
        return continuous_login_completed;
    }

    public void setContinuous_login_days(int continuous_login_days) {
        this.continuous_login_days = continuous_login_days;
    }
    /**
     * Declared among the methods, but it is an ordinary instance field that starts false like the
     * other booleans.
     */
    private boolean is_in_jp_server;

    public void setIs_in_jp_server(boolean is_in_jp_server) {
        this.is_in_jp_server = is_in_jp_server;
    }

    public boolean getIs_in_jp_server() { return is_in_jp_server; }

    public int getLimited_entry() {
        return limited_entry;
    }

    public int getRefill_period() {
        return refill_period;
    }

    /**
     * remain_refill_time, refill_period and limited_entry are read-only here, since none of them
     * has a setter.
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

    public String getAvatar_picture() {
        return avatar_picture;
    }

    public void setAvatar_picture(String avatar_picture) {
        this.avatar_picture = avatar_picture;
    }

    /**
     * May return null; see the field's note.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUnread_lucky() {
        return unread_lucky;
    }

    public void setUnread_lucky(int unread_lucky) {
        this.unread_lucky = unread_lucky;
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

    public int getFirst_gift_id() {
        return first_gift_id;
    }

    public void setFirst_gift_id(int first_gift_id) {
        this.first_gift_id = first_gift_id;
    }

    public UserRegisterV4Result.AdInfoBean getAd_info() {
        return ad_info;
    }

    public void setAd_info(UserRegisterV4Result.AdInfoBean ad_info) {
        this.ad_info = ad_info;
    }

    public List<UserRegisterV4Result.StringsBean> getStrings() {
        return strings;
    }

    public void setStrings(List<UserRegisterV4Result.StringsBean> strings) {
        this.strings = strings;
    }

    public List<UserRegisterV4Result.DrawablesBean> getDrawables() {
        return drawables;
    }

    public void setDrawables(List<UserRegisterV4Result.DrawablesBean> drawables) {
        this.drawables = drawables;
    }

    public List<UserRegisterV4Result.FormsBean> getForms() {
        return forms;
    }

    public void setForms(List<UserRegisterV4Result.FormsBean> forms) {
        this.forms = forms;
    }

    public List<UserRegisterV4Result.ConfigsBean> getConfigs() {
        return configs;
    }

    public void setConfigs(List<UserRegisterV4Result.ConfigsBean> configs) {
        this.configs = configs;
    }

    public List<UserRegisterV4Result.InAppDocsUrlsBean> getIn_app_docs_urls() {
        return in_app_docs_urls;
    }

    public void setIn_app_docs_urls(List<UserRegisterV4Result.InAppDocsUrlsBean> in_app_docs_urls) {
        this.in_app_docs_urls = in_app_docs_urls;
    }

    public List<UserRegisterV4Result.CcrConfigsBean> getCcr_configs() {
        return ccr_configs;
    }

    public void setCcr_configs(List<UserRegisterV4Result.CcrConfigsBean> ccr_configs) {
        this.ccr_configs = ccr_configs;
    }

    public List<UserRegisterV4Result.StinkyTannerConfigsBean> getStinky_tanner_configs() {
        return stinky_tanner_configs;
    }

    public void setStinky_tanner_configs(List<UserRegisterV4Result.StinkyTannerConfigsBean> stinky_tanner_configs) {
        this.stinky_tanner_configs = stinky_tanner_configs;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public int getInvitation_count() {
        return invitation_count;
    }

    public boolean getPromo_code_event() {
        return promo_code_event;
    }

    public boolean getPromo_code_entered() {
        return promo_code_entered;
    }

    /**
     * Starts false, and with no setter, no method in this class changes it.
     */
    public boolean isScratchoff() {
        return scratchoff;
    }

    public int getEntries_to_scratchoff() {
        return entries_to_scratchoff;
    }

    public boolean getIs_winner() {
        return is_winner;
    }

    /**
     * The only getter for the value written by setContinuous_login_days.
     */
    public int getContinuous_login_days() {
        return continuous_login_days;
    }
}
