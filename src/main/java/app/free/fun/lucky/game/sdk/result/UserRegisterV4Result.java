/*
 * Holds the data of a user-register result as a plain value object: the account fields, point and
 * entry counters, name/value configuration lists, ad and quiz settings, and login-streak data,
 * each behind a getter and usually a setter. Nested static classes give the shape of each list
 * element or sub-object, and QuizBean nests a further level for quiz levels and their events. No
 * method computes, checks or converts anything. Each accessor reads or writes one field directly,
 * so every value stays as it was set, or as the Java default (0, false or null) if nothing wrote
 * it.
 */
package app.free.fun.lucky.game.sdk.result;

import app.fennetia.sdk.result.UseDoubleCouponResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are private and reached only through accessors, but player_status, quiz and group
 * are public and can also be read or replaced directly. A write through either route is the same
 * write to the same field.
 */
public class UserRegisterV4Result {
    private String username;
    private String status;
    private int uid;
    private int entered_times;
    private String avatar_picture;
    private String password;
    private String nickname;
    private int current_point;
    /**
     * Like every list field here, this one is null until its setter runs. Callers that loop over
     * it need a null check, because nothing supplies an empty list in its place.
     */
    private List<DrawablesBean> drawables;
    private int gender;
    private int age;
    private List<ConfigsBean> configs;
    private List<InAppDocsUrlsBean> in_app_docs_urls;
    private List<FormsBean> forms;
    private List<StringsBean> strings;
    /**
     * promo_code, invitation_count, promo_code_event and promo_code_entered have getters but no
     * setters. Within this class nothing assigns them, so they keep their Java defaults unless
     * something writes the private fields directly, for example through reflection.
     */
    private String promo_code;
    private int first_gift_id;
    private int free_entry_limit;
    private int invitation_count;
    private boolean promo_code_event;
    private boolean promo_code_entered;
    /**
     * limited_entry, refill_period and remain_refill_time are read-only here in the same way. They
     * are separate from QuizBean's fields of the same names, so reading one never reflects the
     * other.
     */
    private int limited_entry;
    private int refill_period;
    private int remain_refill_time;
    private List<StinkyTannerConfigsBean> stinky_tanner_configs;
    /**
     * The explicit false equals the Java default. The field has a getter and no setter, so it
     * stays false unless written by reflection.
     */
    private boolean scratchoff = false;
    private int entries_to_scratchoff;
    /**
     * Read through isIs_reward_double(), with the "is" prefix doubled. Code that looks up
     * accessors by name must use these exact method names.
     */
    private boolean is_reward_double = false;
    private List<CcrConfigsBean> ccr_configs;

    /**
     * Null until setValidation_check is called. Once set, its nested fields start from
     * HashInfoBean's own initial values rather than from null.
     */
    private HashInfoBean validation_check;

    /**
     * The type comes from UseDoubleCouponResult in the app.fennetia.sdk.result package, so this
     * result and that one share the same coupon-status shape.
     */
    private UseDoubleCouponResult.DoubleCouponBean double_coupon_status;

    private boolean utm_medium_needed = false;
    private List<String> continuous_login_days_pic;

    /**
     * This is public and also has a getter and setter. Its type is the status bean of
     * EarnEntryResult, so both results hold player status in the same structure.
     */
    public EarnEntryResult.PlayerStatusBean player_status;
    /**
     * The accessor is getIs_in_jp_server rather than an is-style name, unlike is_reward_double and
     * continuous_login_completed, which use isIs… and is… names.
     */
    private boolean is_in_jp_server;

    /**
     * Public, with accessors as well. It is null until assigned, so callers must check it before
     * reading nested quiz data such as subscription or levels.
     */
    public QuizBean quiz;
    public QuizGroupAdsExpBean group;

    /**
     * The completed flag and the day count are stored independently. Nothing here derives one from
     * the other or ties either to the length of continuous_login_days_pic.
     */
    private boolean continuous_login_completed;
    private int continuous_login_days;

    public void setValidation_check(HashInfoBean validation_check) {
        this.validation_check = validation_check;
    }

    public HashInfoBean getValidation_check() {
        return validation_check;
    }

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

    public boolean isIs_reward_double() {
        return is_reward_double;
    }

    public void setPlayer_status(EarnEntryResult.PlayerStatusBean player_status) {
        this.player_status = player_status;
    }

    public EarnEntryResult.PlayerStatusBean getPlayer_status() {
        return player_status;
    }

    public void setContinuous_login_days_pic(List<String> continuous_login_days_pic) {
        this.continuous_login_days_pic = continuous_login_days_pic;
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

    public int getContinuous_login_days() {
        return continuous_login_days;
    }

    public void setGroup(QuizGroupAdsExpBean group) {
        this.group = group;
    }

    public QuizGroupAdsExpBean getGroup() {
        return group;
    }

    public void setQuiz(QuizBean quiz) {
        this.quiz = quiz;
    }

    public QuizBean getQuiz() {
        return quiz;
    }

    public void setIs_in_jp_server(boolean is_in_jp_server) {
        this.is_in_jp_server = is_in_jp_server;
    }

    public boolean getIs_in_jp_server() {
        return is_in_jp_server;
    }

    /**
     * Declared below the first methods but still an ordinary instance field. It is null until
     * setAd_info runs.
     */
    private AdInfoBean ad_info;

    /**
     * Returns the field as is. With no setter in this class, the result is 0 unless the field was
     * written from outside the accessors.
     */
    public int getLimited_entry() {
        return limited_entry;
    }

    public int getRefill_period() {
        return refill_period;
    }

    public int getRemain_refill_time() {
        return remain_refill_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getEntered_times() {
        return entered_times;
    }

    public void setEntered_times(int entered_times) {
        this.entered_times = entered_times;
    }

    public String getAvatar_picture() {
        return avatar_picture;
    }

    public void setAvatar_picture(String avatar_picture) {
        this.avatar_picture = avatar_picture;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCurrent_point() {
        return current_point;
    }

    public void setCurrent_point(int current_point) {
        this.current_point = current_point;
    }

    public int getFirst_gift_id() {
        return first_gift_id;
    }

    public void setFirst_gift_id(int first_gift_id) {
        this.first_gift_id = first_gift_id;
    }

    public int getFree_entry_limit() {
        return free_entry_limit;
    }

    public void setFree_entry_limit(int free_entry_limit) {
        this.free_entry_limit = free_entry_limit;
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

    public AdInfoBean getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdInfoBean ad_info) {
        this.ad_info = ad_info;
    }

    /**
     * Returns the stored list reference, not a copy. Changes a caller makes to the list are seen
     * by every later reader of this result.
     */
    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigsBean> configs) {
        this.configs = configs;
    }

    public List<InAppDocsUrlsBean> getIn_app_docs_urls() {
        return in_app_docs_urls;
    }

    public void setIn_app_docs_urls(List<InAppDocsUrlsBean> in_app_docs_urls) {
        this.in_app_docs_urls = in_app_docs_urls;
    }

    public List<DrawablesBean> getDrawables() {
        return drawables;
    }

    public void setDrawables(List<DrawablesBean> drawables) {
        this.drawables = drawables;
    }

    public List<FormsBean> getForms() {
        return forms;
    }

    public void setForms(List<FormsBean> forms) {
        this.forms = forms;
    }

    public List<StringsBean> getStrings() {
        return strings;
    }

    public void setStrings(List<StringsBean> strings) {
        this.strings = strings;
    }

    public List<CcrConfigsBean> getCcr_configs() {
        return ccr_configs;
    }

    public void setCcr_configs(List<CcrConfigsBean> ccr_configs) {
        this.ccr_configs = ccr_configs;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public int getInvitation_count() {
        return invitation_count;
    }

    /**
     * A boolean with a get-prefixed accessor. Without a setter it reads false unless the field was
     * filled by other means.
     */
    public boolean getPromo_code_event() {
        return promo_code_event;
    }

    public boolean getPromo_code_entered() {
        return promo_code_entered;
    }

    public List<StinkyTannerConfigsBean> getStinky_tanner_configs() {
        return stinky_tanner_configs;
    }

    public void setStinky_tanner_configs(List<StinkyTannerConfigsBean> stinky_tanner_configs) {
        this.stinky_tanner_configs = stinky_tanner_configs;
    }

    /**
     * Always false unless the field was written by reflection, since neither a setter nor other
     * code here changes it.
     */
    public boolean isScratchoff() {
        return scratchoff;
    }

    /**
     * Read-only here, like scratchoff. It defaults to 0 when never written.
     */
    public int getEntries_to_scratchoff() {
        return entries_to_scratchoff;
    }

    /**
     * Pairs one ad unit id string with a list of boxed Integers. A null element in probabilities
     * throws NullPointerException if a caller unboxes it to int.
     */
    public static class CcrConfigsBean {
        private String adunitid;
        /**
         * Nothing here checks the size, range or sum of these values. Any list, including an empty
         * or null one, is stored as given.
         */
        private List<Integer> probabilities;

        public String getAdunitid() {
            return adunitid;
        }

        public void setAdunitid(String adunitid) {
            this.adunitid = adunitid;
        }

        public List<Integer> getProbabilities() {
            return probabilities;
        }

        public void setProbabilities(List<Integer> probabilities) {
            this.probabilities = probabilities;
        }
    }

    /**
     * Holds three int settings with setters and getters only. Each defaults to 0 when absent, so a
     * caller cannot tell a value of 0 from a value that was never set.
     */
    public static class StinkyTannerConfigsBean {
        private int dismiss_retry;
        private int fail_retry;
        private int no;

        public int getDismiss_retry() {
            return dismiss_retry;
        }

        public void setDismiss_retry(int dismiss_retry) {
            this.dismiss_retry = dismiss_retry;
        }

        public int getFail_retry() {
            return fail_retry;
        }

        public void setFail_retry(int fail_retry) {
            this.fail_retry = fail_retry;
        }

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }
    }

    /**
     * One name/value pair of strings. The outer class keeps these in a List, so duplicate names
     * are allowed and any lookup by name is left to the caller.
     */
    public static class StringsBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same shape as StringsBean but a separate type. An element from one list cannot be put in the
     * other without copying its fields.
     */
    public static class FormsBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Here the pair is image and name rather than name and value, so code handling these lists
     * must use the matching getters.
     */
    public static class DrawablesBean {
        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Another string name/value pair, the same shape as StringsBean and FormsBean but kept as its
     * own class.
     */
    public static class InAppDocsUrlsBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Unlike the other name/value beans, value is an int here. It reads 0 when missing, the same
     * as an explicit zero.
     */
    public static class ConfigsBean {
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Stores impressions, clicks and two rate figures side by side. Nothing here computes ctr from
     * clicks and impressions, so the four values are only as consistent as whatever set them.
     */
    public static class AdInfoBean {
        private int impressions;
        /**
         * A float, separate from ctr. No code here relates it to the other three fields or bounds
         * its range.
         */
        private float last_500_ctr;
        private int clicks;
        private float ctr;

        public int getImpressions() {
            return impressions;
        }

        public void setImpressions(int impressions) {
            this.impressions = impressions;
        }

        public float getLast_500_ctr() {
            return last_500_ctr;
        }

        public void setLast_500_ctr(float last_500_ctr) {
            this.last_500_ctr = last_500_ctr;
        }

        public int getClicks() {
            return clicks;
        }

        public void setClicks(int clicks) {
            this.clicks = clicks;
        }

        public float getCtr() {
            return ctr;
        }

        public void setCtr(float ctr) {
            this.ctr = ctr;
        }
    }

    /**
     * The fields are package-private with explicit initial values, so a new instance holds a
     * non-null hash and both indices at 0. Nothing checks that begin_idx is at most end_idx or
     * that either fits the length of hash.
     */
    public static class HashInfoBean {
        String hash = "";
        int begin_idx = 0;
        int end_idx = 0;

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public int getBegin_idx() {
            return begin_idx;
        }

        public void setBegin_idx(int begin_idx) {
            this.begin_idx = begin_idx;
        }

        public int getEnd_idx() {
            return end_idx;
        }

        public void setEnd_idx(int end_idx) {
            this.end_idx = end_idx;
        }
    }

    /**
     * Groups quiz counters, refill timing, level lists, the daily quiz, double reward and
     * subscription state. Every numeric field starts at 0. Among object fields only subscription
     * starts non-null; avail_levels, levels, daily_quiz and double_reward stay null until set.
     */
    public static class QuizBean {

        int coin = 0;
        int entry = 0;
        int limited_chances = 0;
        int remain_refill_time = 0;
        int total_chances = 0;
        int used_chances = 0;
        int refill_period = 0;
        boolean is_fortune_tab = false;
        /**
         * avail_levels is declared as List, but levels on the next line is declared as ArrayList.
         * setLevels therefore only accepts an ArrayList, and a List from Arrays.asList or List.of
         * will not compile there.
         */
        List<AvailLevelsBean> avail_levels;
        ArrayList<LevelsBean> levels;
        DailyQuizBean daily_quiz;
        DoubleRewardBean double_reward;
        private String special_reward_pic;

        /**
         * Stored apart from used_chances, total_chances and limited_chances. For example, total 5
         * and used 2 do not make this 3 unless whatever set it made it so.
         */
        int remain_refill_chances_count = 0;

        public int getRemain_refill_chances_count() {
            return remain_refill_chances_count;
        }

        public void setRemain_refill_chances_count(int remain_refill_chances_count) {
            this.remain_refill_chances_count = remain_refill_chances_count;
        }

        /**
         * Built eagerly, so getSubscription returns a usable bean with all three flags false even
         * when nothing set it, unless setSubscription(null) replaced it.
         */
        SubscriptionBean subscription = new SubscriptionBean();

        public SubscriptionBean getSubscription() {
            return subscription;
        }

        /**
         * Replaces the eagerly built bean outright. Passing null makes later getSubscription calls
         * return null and ends the non-null default.
         */
        public void setSubscription(SubscriptionBean subscription) {
            this.subscription = subscription;
        }

        public String getSpecial_reward_pic() {
            return special_reward_pic;
        }

        public void setSpecial_reward_pic(String special_reward_pic) {
            this.special_reward_pic = special_reward_pic;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getCoin() {
            return coin;
        }

        public void setEntry(int entry) {
            this.entry = entry;
        }

        public int getEntry() {
            return entry;
        }

        public void setLimited_chances(int limited_chances) {
            this.limited_chances = limited_chances;
        }

        public int getLimited_chances() {
            return limited_chances;
        }

        public void setTotal_chances(int total_chances) {
            this.total_chances = total_chances;
        }

        public int getTotal_chances() {
            return total_chances;
        }

        public void setRemain_refill_time(int remain_refill_time) {
            this.remain_refill_time = remain_refill_time;
        }

        public int getRemain_refill_time() {
            return remain_refill_time;
        }

        public void setUsed_chances(int used_chances) {
            this.used_chances = used_chances;
        }

        public int getUsed_chances() {
            return used_chances;
        }

        public void setRefill_period(int refill_period) {
            this.refill_period = refill_period;
        }

        public int getRefill_period() {
            return refill_period;
        }

        public void setAvail_levels(List<AvailLevelsBean> avail_levels) {
            this.avail_levels = avail_levels;
        }

        public boolean getIs_fortune_tab() {
            return is_fortune_tab;
        }

        public void setIs_fortune_tab(boolean is_fortune_tab) {
            this.is_fortune_tab = is_fortune_tab;
        }

        public List<AvailLevelsBean> getAvail_levels() {
            return avail_levels;
        }

        /**
         * Stores the caller's ArrayList itself. Later changes to that list through the caller's
         * reference show up through getLevels.
         */
        public void setLevels(ArrayList<LevelsBean> levels) {
            this.levels = levels;
        }

        public ArrayList<LevelsBean> getLevels() {
            return levels;
        }

        public DailyQuizBean getDaily_quiz() {
            return daily_quiz;
        }

        public void setDaily_quiz(DailyQuizBean daily_quiz) {
            this.daily_quiz = daily_quiz;
        }

        public DoubleRewardBean getDouble_reward() {
            return double_reward;
        }

        public void setDouble_reward(DoubleRewardBean double_reward) {
            this.double_reward = double_reward;
        }

        /**
         * Pairs a doubled flag with a remaining-time count. Nothing here lowers remain_time or
         * clears is_doubled when it reaches 0; both stay as last set.
         */
        public static class DoubleRewardBean {

            boolean is_doubled = false;
            int remain_time = 0;

            public void setIs_doubled(boolean is_doubled) {
                this.is_doubled = is_doubled;
            }

            public boolean isIs_doubled() {
                return is_doubled;
            }

            public void setRemain_time(int remain_time) {
                this.remain_time = remain_time;
            }

            public int getRemain_time() {
                return remain_time;
            }
        }

        /**
         * total, answered and correct start at 0 and date starts as a non-null string. No check
         * keeps answered at or below total, or correct at or below answered.
         */
        public static class DailyQuizBean {
            int total = 0;
            int answered = 0;
            int correct = 0;
            String date = "";
            /**
             * Both reward lists are null until set, and neither is checked against total. A caller
             * indexing them by question count must handle a shorter or missing list.
             */
            List<Integer> reward_coin_list;
            List<Integer> reward_entry_list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getAnswered() {
                return answered;
            }

            public void setAnswered(int answered) {
                this.answered = answered;
            }

            public int getCorrect() {
                return correct;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public List<Integer> getReward_coin_list() {
                return reward_coin_list;
            }

            public void setReward_coin_list(List<Integer> reward_coin_list) {
                this.reward_coin_list = reward_coin_list;
            }

            public List<Integer> getReward_entry_list() {
                return reward_entry_list;
            }

            public void setReward_entry_list(List<Integer> reward_entry_list) {
                this.reward_entry_list = reward_entry_list;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        /**
         * Holds a level id and name with its coin and entry rewards. It is a lighter record than
         * LevelsBean, and nothing links one to the other.
         */
        public static class AvailLevelsBean {
            int id;
            String name;
            int reward_coin;
            int reward_entry;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getReward_coin() {
                return reward_coin;
            }

            public void setReward_coin(int reward_coin) {
                this.reward_coin = reward_coin;
            }

            public int getReward_entry() {
                return reward_entry;
            }

            public void setReward_entry(int reward_entry) {
                this.reward_entry = reward_entry;
            }
        }

        /**
         * All three flags start false, so a fresh QuizBean's default subscription reports no
         * button, no dialog and no subscription.
         */
        public static class SubscriptionBean {
            boolean show_subscription_button = false;
            boolean show_subscription_dialog = false;
            boolean subscribed = false;

            public boolean getShow_subscription_button() {
                return show_subscription_button;
            }

            public void setShow_subscription_button(boolean show_subscription_button) {
                this.show_subscription_button = show_subscription_button;
            }

            public boolean getShow_subscription_dialog() {
                return show_subscription_dialog;
            }

            public void setShow_subscription_dialog(boolean show_subscription_dialog) {
                this.show_subscription_dialog = show_subscription_dialog;
            }

            public boolean getSubscribed() {
                return subscribed;
            }

            public void setSubscribed(boolean subscribed) {
                this.subscribed = subscribed;
            }
        }

        /**
         * Holds the full state of one quiz level: costs, rewards, consolation amounts, type and
         * status codes, pictures, a time window as strings, two sort orders and an optional event.
         * Only id has an explicit initializer, and it equals the Java default of 0.
         */
        public static class LevelsBean {
            int id = 0;
            String name;
            int purchase_coin;
            int consolation_coin;
            int consolation_entry;
            int reward_coin;
            int reward_entry;
            int level_type;
            int status;
            boolean is_daily_quiz;
            String picture;
            String picture_on_done;
            boolean blocked;
            /**
             * start_time and end_time are plain strings and are never parsed here. Comparing or
             * ordering by them is up to the caller.
             */
            String start_time;
            String end_time;
            /**
             * order and order_on_done are separate ints. Nothing here chooses between them, so
             * choosing by status or done state belongs to the caller.
             */
            int order;
            int order_on_done;
            /**
             * event is null until set, and is_event is stored independently, so is_event can be
             * true while event is still null.
             */
            EventBean event;
            boolean is_event;

            /**
             * level_type has a getter but no setter, so outside reflection-style filling it reads
             * 0.
             */
            public int getLevel_type() {
                return level_type;
            }

            public int getConsolation_coin() {
                return consolation_coin;
            }

            public void setConsolation_coin(int consolation_coin) {
                this.consolation_coin = consolation_coin;
            }

            public int getConsolation_entry() {
                return consolation_entry;
            }

            public void setConsolation_entry(int consolation_entry) {
                this.consolation_entry = consolation_entry;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPurchase_coin() {
                return purchase_coin;
            }

            public void setPurchase_coin(int purchase_coin) {
                this.purchase_coin = purchase_coin;
            }

            public int getReward_coin() {
                return reward_coin;
            }

            public void setReward_coin(int reward_coin) {
                this.reward_coin = reward_coin;
            }

            public int getReward_entry() {
                return reward_entry;
            }

            public void setReward_entry(int reward_entry) {
                this.reward_entry = reward_entry;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public boolean getIs_daily_quiz() {
                return is_daily_quiz;
            }

            public void setIs_daily_quiz(boolean is_daily_quiz) {
                this.is_daily_quiz = is_daily_quiz;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getPicture_on_done() {
                return picture_on_done;
            }

            public void setPicture_on_done(String picture_on_done) {
                this.picture_on_done = picture_on_done;
            }

            public boolean isBlocked() {
                return blocked;
            }

            public void setBlocked(boolean blocked) {
                this.blocked = blocked;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public int getOrder_on_done() {
                return order_on_done;
            }

            public void setOrder_on_done(int order_on_done) {
                this.order_on_done = order_on_done;
            }

            public boolean isIs_event() {
                return is_event;
            }

            public void setIs_event(boolean is_event) {
                this.is_event = is_event;
            }

            public EventBean getEvent() {
                return event;
            }

            public void setEvent(EventBean event) {
                this.event = event;
            }

            /**
             * Holds answered and total counts, a status code and a repeat flag for a level's
             * event. All default to 0 or false, and answered is not bounded by total.
             */
            public static class EventBean {
                int answered;
                int total;
                int status;
                boolean is_allow_repeat;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setAnswered(int answered) {
                    this.answered = answered;
                }

                public int getAnswered() {
                    return answered;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public int getTotal() {
                    return total;
                }

                public boolean isIs_allow_repeat() {
                    return is_allow_repeat;
                }

                public void setIs_allow_repeat(boolean is_allow_repeat) {
                    this.is_allow_repeat = is_allow_repeat;
                }
            }
        }
    }

    /**
     * period and offset start at 0, while the next two fields start at non-default values. A bean
     * created without those fields being written keeps them.
     */
    public static class QuizGroupAdsExpBean {

        int period = 0;
        int offset = 0;

        /**
         * Starts at 1 and true rather than Java's 0 and false. A fresh instance whose fields were
         * not written therefore reports 1 and ads shown.
         */
        int newbie_enter_test_group = 1;
        boolean should_show_ads_in_newbie_quiz = true;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getNewbie_enter_test_group() {
            return newbie_enter_test_group;
        }

        public void setNewbie_enter_test_group(int newbie_enter_test_group) {
            this.newbie_enter_test_group = newbie_enter_test_group;
        }

        public boolean isShould_show_ads_in_newbie_quiz() {
            return should_show_ads_in_newbie_quiz;
        }

        public void setShould_show_ads_in_newbie_quiz(boolean should_show_ads_in_newbie_quiz) {
            this.should_show_ads_in_newbie_quiz = should_show_ads_in_newbie_quiz;
        }

    }

    /**
     * Holds only the is_event flag and the event sub-object. It reuses
     * QuizBean.LevelsBean.EventBean rather than defining its own event type.
     */
    public static class LevelBean {
        boolean is_event;

        QuizBean.LevelsBean.EventBean event;

        public QuizBean.LevelsBean.EventBean getEvent() {
            return event;
        }

        /**
         * The setter is named setEventBean while the getter is getEvent. Code that pairs accessors
         * by a shared property name will not match the two.
         */
        public void setEventBean(QuizBean.LevelsBean.EventBean eventBeans) {
            this.event = eventBeans;
        }

        public boolean isIs_event() {
            return is_event;
        }

        public void setIs_event(boolean is_event) {
            this.is_event = is_event;
        }
    }
}
