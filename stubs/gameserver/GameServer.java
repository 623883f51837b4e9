/*
 * Stand-in for the app's own game server, which can't be had. It answers the paths the Retrofit
 * controls call (sdk/control, app/fennetia/sdk/control: form-encoded POSTs, answers read by Gson
 * into the Result classes) from the request and a small in-memory state: players with a cookie
 * session and the validation_check signing, a deadline gift catalogue with entries and draws,
 * chances, entries and coupons, a few quiz questions, shipping addresses and promo codes. Errors
 * are HTTP 200 with a status other than "SUCCESS", as the client expects. Nothing is stored on
 * disk. Start: GameServer.main with a port (0 = any free port), or new GameServer().start(port);
 * the server-list URL to give the app is http://127.0.0.1:<port>/server_list.json.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class GameServer {
    private static final String SUCCESS = "SUCCESS";
    private static final String[] GAME_PREFIXES = {"bibibobo/", "baseball/", "football/", "casual_games/"};
    private static final int PAGE_SIZE = 10;
    private static final int FREE_ENTRY_LIMIT = 10;
    private static final int LOTTERY_POINTS = 30; // entries spent for one present box
    private static final long DAY = 24 * 3600 * 1000L;

    /** A quiz question; the correct option is choices[correct]. */
    private static class Question {
        final int id;
        final int level;
        final String text;
        final String[] choices;
        final int correct;

        Question(int id, int level, String text, int correct, String... choices) {
            this.id = id;
            this.level = level;
            this.text = text;
            this.correct = correct;
            this.choices = choices;
        }
    }

    // quiz levels: id, name, purchase coins, reward coins, reward entries, consolation coins
    private static final int[][] LEVELS = {{1, 0, 10, 2, 2}, {2, 50, 20, 5, 2}};
    private static final String[] LEVEL_NAMES = {"Warm-up", "Expert"};
    private static final Question[] QUESTIONS = {
            new Question(101, 1, "How many days has a leap year?", 1, "365", "366", "364", "360"),
            new Question(102, 1, "Which planet is closest to the Sun?", 2, "Venus", "Earth", "Mercury", "Mars"),
            new Question(103, 1, "How many sides has a hexagon?", 0, "6", "5", "8", "7"),
            new Question(201, 2, "What is the chemical symbol of gold?", 3, "Ag", "Gd", "Go", "Au"),
            new Question(202, 2, "Which ocean is the largest?", 1, "Atlantic", "Pacific", "Indian", "Arctic"),
    };
    // present box prizes: name, entries given, chances given
    private static final String[] BOT_COMMENTS = {"Arrived quickly, thank you!", "I never win anything, now I did.", "Great, my kids love it."};
    private static final Object[][] PRIZES = {{"5 entries", 5, 0}, {"10 entries", 10, 0}, {"Full chances", 0, Player.LIMITED_CHANCES}};

    /**
     * What the announcement answer is made of; a run sets them before the app starts. An app whose
     * version_code is under lowestVersionCode must update, one under newestVersionCode may; then
     * the announcement (null: none), keyed as AnnouncementGetResult.AnnouncementBean reads it.
     * Both versions are the app's own (UtilsV4.getVersionCode), so its start gets no prompt.
     */
    public volatile int lowestVersionCode = 380;
    public volatile int newestVersionCode = 380;
    public volatile Map<String, Object> announcement;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<Integer, Player> players = new LinkedHashMap<>();
    private final Map<String, Player> sessions = new HashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Object[]> entryLog = new ArrayList<>(); // {player id, gift id, count, time}
    private final List<Object[]> comments = new ArrayList<>(); // {winner id, gift id, text}
    private final List<Map<String, Object>> news = new ArrayList<>();
    private final List<String[]> qa = new ArrayList<>(); // {category, question, answer}
    private final List<String> logs = new ArrayList<>();
    private int nextPlayerId = 1;
    private int nextLotteryId = 1;
    private HttpServer server;

    public GameServer() {
        long now = System.currentTimeMillis();
        String[] bots = {"Mika", "Ken", "Sara"};
        for (String nickname : bots) {
            Player bot = newPlayer(now);
            bot.nickname = nickname;
        }
        gifts.add(new Gift(1, "Wireless earbuds", "earbuds", "Bluetooth earbuds with a charging case.", 1, 500, false, true, now - DAY, now + 3 * DAY));
        gifts.add(new Gift(2, "Coffee gift card", "coffee_card", "A digital gift card, sent as a link.", 3, 200, true, false, now - DAY, now + DAY));
        gifts.add(new Gift(3, "Board game", "board_game", "A family board game.", 1, 100, false, true, now - DAY, now + 2 * DAY));
        gifts.add(new Gift(4, "Tote bag", "tote_bag", "A canvas tote bag.", 2, 30, false, true, now - DAY, now + DAY / 2));
        gifts.add(new Gift(5, "Desk lamp", "desk_lamp", "A small LED desk lamp.", 1, 300, false, true, now - 5 * DAY, now - 60 * 1000L));
        gifts.add(new Gift(6, "Water bottle", "water_bottle", "A steel water bottle.", 2, 300, false, true, now - 10 * DAY, now - 3 * DAY));
        gifts.add(new Gift(7, "Notebook set", "notebooks", "Three paper notebooks.", 1, 300, false, true, now - 15 * DAY, now - 8 * DAY));
        int[][] botEntries = {{1, 1, 4}, {1, 2, 2}, {2, 3, 5}, {3, 1, 1}, {5, 1, 3}, {5, 2, 6}, {6, 1, 2}, {6, 2, 7}, {6, 3, 1}, {7, 3, 4}, {7, 1, 1}};
        for (int[] e : botEntries) {
            Gift g = gift(e[0]);
            g.entries.merge(e[1], e[2], Integer::sum);
            entryLog.add(new Object[]{e[1], e[0], e[2], Math.min(now, g.end) - e[2] * 3600 * 1000L});
        }
        for (Gift g : gifts) {
            if (g.end + Gift.DRAW_DELAY <= now) {
                g.draw(g.end + Gift.DRAW_DELAY, random, players);
                for (int w : g.winners) {
                    comments.add(new Object[]{w, g.id, BOT_COMMENTS[(w - 1) % BOT_COMMENTS.length]});
                }
            }
        }
        for (Player bot : players.values()) {
            bot.unreadLucky = -1;
        }
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", 1);
        n.put("title", "New gifts every week");
        n.put("subtitle", "Earbuds, a board game and more are open now.");
        n.put("time", iso(now));
        n.put("publisher", "Lucky game");
        n.put("img_url", "");
        n.put("link", "");
        news.add(n);
        // categories: 4 game apps, 5 casual apps, 6 football apps (QAGetListControl)
        for (String category : new String[]{"4", "5", "6"}) {
            qa.add(new String[]{category, "How do I get entries?", "Play games, watch videos and answer quizzes."});
            qa.add(new String[]{category, "When is a gift drawn?", "Shortly after its deadline, or once it has enough entries."});
        }
    }

    /** Starts on 127.0.0.1 and returns the port (a free one when port is 0). */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int bound = new GameServer().start(port);
        System.out.println("Game server stand-in on http://127.0.0.1:" + bound + "/ (server list: http://127.0.0.1:" + bound + "/server_list.json)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String json;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("images/")) { // the pictures picture() names: one 1x1 PNG for all
                byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png);
                }
                return;
            }
            String body = read(ex.getRequestBody());
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, form);
            }
            Map<String, Object> answer;
            synchronized (this) {
                answer = answer(ex, path, form, body);
            }
            if (answer == null) {
                code = 404;
                answer = status("NOT_FOUND");
            }
            json = gson.toJson(answer);
        } catch (RuntimeException e) {
            code = 500;
            json = gson.toJson(status("ERROR"));
            e.printStackTrace();
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(HttpExchange ex, String path, Map<String, String> f, String body) {
        long now = System.currentTimeMillis();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        for (Gift g : gifts) {
            g.update(now, random, players);
        }
        switch (path) {
            case "server_list.json": return serverList(base);
            case "announcement": return announcement(f);
            case "user/register_v4": return register(ex, f, base, now);
            case "user/login_v4": return login(ex, f, now);
            case "user/facebook_login_v4": return facebookLogin(ex, f, now);
            case "compete/get_list": return competeList();
            case "compete/check": return competeCheck(body);
            default: break;
        }
        Player p = sessions.get(session(ex));
        if (p == null) {
            return status("NOT_LOGGED_IN");
        }
        for (String prefix : GAME_PREFIXES) {
            if (path.startsWith(prefix)) {
                switch (path.substring(prefix.length())) {
                    case "add_game_record": return addGameRecord(p, f, now);
                    case "earn_chance": return earnChance(p, f, now);
                    case "earn_entry": return earnEntry(p, f, now);
                    default: break;
                }
            }
        }
        switch (path) {
            case "user/get_basic_information_v2": return basicInformation(p);
            case "user/set_basic_information": return setBasicInformation(p, f);
            case "user/facebook_check": return facebookCheck(f);
            case "user/facebook_connect_v4": return facebookConnect(p, f, now);
            case "user/set_extra": p.extras.put(f.getOrDefault("key", ""), f.getOrDefault("value", "")); return status(SUCCESS);
            case "user/update_adid": p.adid = f.getOrDefault("adid", ""); return status(SUCCESS);
            case "user/update_utm_medium": return updateUtm(p, f);
            case "user/get_available_themes": return themes(p);
            case "user/enter_promo_code": return enterPromoCode(p, f);
            case "user/subscription_verify": return subscriptionVerify(f);
            case "user/subscription_ad_shown": return status(SUCCESS);
            case "config/get_remote_button_configs": return remoteButton();
            case "deadline_gift/get_list": return giftList(p, f, base, now);
            case "deadline_gift/participate_v2": return participate(p, f, now);
            case "deadline_gift/get_info": return giftInfo(p, f, base, now);
            case "deadline_gift/get_instant_gift": return instantGift(p, f, base);
            case "deadline_gift/get_entry_records": return entryRecords(p, base, now);
            case "": // the exchange histories control posts to the base URL itself
            case "deadline_gift/get_lucky_histories": return luckyHistories(p, base);
            case "deadline_gift/get_leaderboard": return leaderboard(p, now);
            case "deadline_gift/reveal_gift": return revealGift(p, f, now);
            case "deadline_gift/get_shipping_address": return shippingAddress(p, f);
            case "deadline_gift/update_shipping_address": return updateShippingAddress(p, f);
            case "free_gift/get_lottery_info": return lotteryInfo(p, base);
            case "free_gift/start_lottery": return startLottery(p, f, base, now);
            case "free_gift/get_2019_easter_egg":
            case "free_gift/get_2019_new_year_gift": return yearEvent(now);
            case "winner/get_comments": return comments(base);
            case "qa/get_list": return qaList(f.getOrDefault("category", ""));
            case "baseball/get_news": return list("news_list", news);
            case "baseball/use_double_coupon": return useDoubleCoupon(p);
            case "quiz/start_quiz": return startQuiz(p, f, now);
            case "quiz/submit_answer": return submitAnswer(p, f, now);
            case "quiz/purchase_level": return purchaseLevel(p, f, now);
            case "rewarded_video/back_rewarded_video_log": return rewardedVideo(p, f, now);
            case "rewarded_video/back_interstitial_log":
            case "rewarded_video/ccr_log_v2":
            case "rewarded_video/native_click":
            case "log/send": logs.add(p.id + " " + path + " " + f); return status(SUCCESS);
            case "invites/get_promo_link_v2": return promoLink(p, f, base);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- start and account

    private Map<String, Object> serverList(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String country : new String[]{"JP", "US", "TW"}) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("country_code", country);
            e.put("base_url", base);
            list.add(e);
        }
        Map<String, Object> m = status(SUCCESS);
        m.put("list", list);
        m.put("default", "JP");
        m.put("announcement_url", base + "announcement");
        return m;
    }

    private Map<String, Object> announcement(Map<String, String> f) {
        if (f.getOrDefault("package_name", "").isEmpty()) {
            return status("BAD_REQUEST");
        }
        int version = intOf(f, "version_code", 0);
        Map<String, Object> m = status(SUCCESS);
        m.put("isForced_update", version < lowestVersionCode); // Kotlin keeps the "is" in these field names
        m.put("isOptional_update", version < newestVersionCode);
        m.put("announcement", announcement);
        return m;
    }

    private Map<String, Object> register(HttpExchange ex, Map<String, String> f, String base, long now) {
        Player p = newPlayer(now);
        p.avatar = picture(base, "avatar"); // the profile page loads it with Picasso, which refuses ""
        p.utmCampaign = f.getOrDefault("utm_campaign", "");
        p.utmSource = f.getOrDefault("utm_source", "");
        p.utmMedium = f.getOrDefault("utm_medium", "");
        newSession(ex, p);
        Map<String, Object> m = account(p, now);
        m.put("username", p.username);
        m.put("password", p.password);
        m.put("gender", p.gender);
        m.put("age", p.age);
        return m;
    }

    private Map<String, Object> login(HttpExchange ex, Map<String, String> f, long now) {
        for (Player p : players.values()) {
            if (p.username.equals(f.get("username"))) {
                if (!p.password.equals(f.get("password"))) {
                    return status("WRONG_PASSWORD");
                }
                newSession(ex, p);
                return loggedIn(p, now);
            }
        }
        return status("NO_SUCH_USER");
    }

    private Map<String, Object> facebookLogin(HttpExchange ex, Map<String, String> f, long now) {
        for (Player p : players.values()) {
            if (p.facebookId != null && p.facebookId.equals(f.get("facebook_id"))) {
                if (!p.facebookToken.equals(f.get("facebook_token"))) {
                    return status("WRONG_TOKEN");
                }
                newSession(ex, p);
                return loggedIn(p, now);
            }
        }
        return status("NOT_CONNECTED");
    }

    private Map<String, Object> loggedIn(Player p, long now) {
        Map<String, Object> m = account(p, now);
        m.put("timestamp", now / 1000);
        m.put("unread_lucky", p.unreadLucky);
        m.put("is_winner", p.unreadLucky != -1);
        p.unreadLucky = -1;
        return m;
    }

    /** What register and login answer alike (UserRegisterV4Result / UserLoginV4Result). */
    private Map<String, Object> account(Player p, long now) {
        Map<String, Object> m = status(SUCCESS);
        m.put("uid", p.id);
        m.put("nickname", p.nickname);
        m.put("avatar_picture", p.avatar);
        m.put("current_point", p.coin);
        m.put("entered_times", p.enteredTimes);
        m.put("free_entry_limit", FREE_ENTRY_LIMIT);
        m.put("first_gift_id", firstHotGift(now));
        m.put("promo_code", p.promoCode);
        m.put("invitation_count", p.invitationCount);
        m.put("promo_code_event", false);
        m.put("promo_code_entered", p.promoEntered);
        m.put("limited_entry", Player.LIMITED_CHANCES);
        m.put("refill_period", Player.REFILL_PERIOD);
        m.put("remain_refill_time", p.remainRefillTime(now));
        m.put("ad_info", adInfo());
        for (String key : new String[]{"strings", "drawables", "forms", "configs", "in_app_docs_urls", "ccr_configs", "stinky_tanner_configs"}) {
            m.put(key, new ArrayList<>());
        }
        m.put("scratchoff", false);
        m.put("entries_to_scratchoff", 0);
        m.put("is_reward_double", p.couponActivated);
        m.put("validation_check", newValidationCheck(p));
        m.put("double_coupon_status", p.couponStatus());
        m.put("utm_medium_needed", p.utmMedium.isEmpty());
        m.put("continuous_login_days_pic", Arrays.asList("", "", "", ""));
        m.put("continuous_login_days", 1);
        m.put("continuous_login_completed", false);
        m.put("player_status", p.playerStatus(now));
        m.put("is_in_jp_server", false);
        m.put("quiz", quiz(p, now));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("period", 0);
        group.put("offset", 0);
        group.put("newbie_enter_test_group", 1);
        group.put("should_show_ads_in_newbie_quiz", true);
        m.put("group", group);
        return m;
    }

    private Map<String, Object> basicInformation(Player p) {
        Map<String, Object> m = status(SUCCESS);
        m.put("nickname", p.nickname);
        m.put("gender", p.gender);
        m.put("age", p.age);
        m.put("avatar_picture", p.avatar);
        return m;
    }

    private Map<String, Object> setBasicInformation(Player p, Map<String, String> f) {
        String nickname = f.getOrDefault("nickname", "").trim();
        int gender = intOf(f, "gender", -1);
        int age = intOf(f, "age", -1);
        if (gender < 0 || gender > 2 || age < 0 || age > 120) {
            return status("BAD_REQUEST");
        }
        Map<String, Object> errors = new LinkedHashMap<>();
        if (nickname.isEmpty() || nickname.length() > 20) {
            errors.put("bad_nickname", nickname);
        } else {
            for (Player other : players.values()) {
                if (other != p && other.nickname.equalsIgnoreCase(nickname)) {
                    errors.put("duplicated_nickname", true);
                }
            }
        }
        if (errors.isEmpty()) {
            p.nickname = nickname;
        }
        p.gender = gender;
        p.age = age;
        Map<String, Object> m = status(SUCCESS);
        m.put("nickname", p.nickname);
        m.put("avatar_picture", p.avatar);
        if (!errors.isEmpty()) {
            m.put("errors", errors);
        }
        return m;
    }

    private Map<String, Object> facebookCheck(Map<String, String> f) {
        String token = f.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            return status("BAD_REQUEST");
        }
        Map<String, Object> m = status(SUCCESS);
        m.put("connected", false);
        for (Player other : players.values()) {
            if (token.equals(other.facebookToken)) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", other.id);
                user.put("nickname", other.nickname);
                user.put("registered_time", iso(other.registeredAt));
                m.put("connected", true);
                m.put("user", user);
            }
        }
        return m;
    }

    private Map<String, Object> facebookConnect(Player p, Map<String, String> f, long now) {
        String token = f.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            return status("BAD_REQUEST");
        }
        for (Player other : players.values()) {
            if (other != p && token.equals(other.facebookToken)) {
                return status("ALREADY_CONNECTED");
            }
        }
        p.facebookToken = token;
        p.facebookId = "fb" + sha256Hex(token).substring(0, 15);
        Map<String, Object> m = status(SUCCESS);
        m.put("token", p.facebookToken);
        m.put("facebook_id", p.facebookId);
        m.put("nickname", p.nickname);
        m.put("avatar", p.avatar);
        m.put("uid", p.id);
        m.put("current_point", p.coin);
        m.put("entered_times", p.enteredTimes);
        m.put("free_entry_limit", FREE_ENTRY_LIMIT);
        m.put("enable_point_tab", 0);
        m.put("enable_giveaway_tab", 0);
        m.put("enable_event_tab", 0);
        m.put("promo_code", p.promoCode);
        m.put("invitation_count", p.invitationCount);
        m.put("promo_code_event", false);
        m.put("promo_code_entered", p.promoEntered);
        m.put("entries_to_scratchoff", 0);
        m.put("utm_medium_needed", p.utmMedium.isEmpty());
        m.put("remain_refill_time", p.remainRefillTime(now));
        m.put("ad_info", adInfo());
        m.put("continuous_login_days", 1);
        m.put("is_in_jp_server", false);
        return m;
    }

    private Map<String, Object> updateUtm(Player p, Map<String, String> f) {
        if (intOf(f, "user_id", -1) != p.id) {
            return status("WRONG_USER");
        }
        p.utmMedium = f.getOrDefault("utm_medium", "");
        p.utmCampaign = f.getOrDefault("utm_campaign", "");
        p.utmSource = f.getOrDefault("utm_source", "");
        return status(SUCCESS);
    }

    private Map<String, Object> themes(Player p) {
        Map<String, Object> m = status(SUCCESS);
        m.put("available_themes", Arrays.asList(0, 1, 2));
        m.put("selected_theme", p.selectedTheme);
        return m;
    }

    private Map<String, Object> enterPromoCode(Player p, Map<String, String> f) {
        String code = f.getOrDefault("promo_code", "").trim();
        if (p.promoEntered) {
            return status("ALREADY_ENTERED");
        }
        if (code.equalsIgnoreCase(p.promoCode)) {
            return status("OWN_PROMO_CODE");
        }
        for (Player owner : players.values()) {
            if (code.equalsIgnoreCase(owner.promoCode)) {
                owner.invitationCount++;
                p.promoEntered = true;
                return status(SUCCESS);
            }
        }
        return status("WRONG_PROMO_CODE");
    }

    /** No purchase can be checked here: every subscription is answered unpaid. */
    private Map<String, Object> subscriptionVerify(Map<String, String> f) {
        Map<String, Object> m = status(SUCCESS);
        m.put("verification_result", false);
        return m;
    }

    private Map<String, Object> remoteButton() {
        Map<String, Object> m = status(SUCCESS);
        m.put("btn_vis", false);
        m.put("btn_text", "");
        m.put("connect_url", "");
        m.put("connect_url2", "");
        return m;
    }

    private Map<String, Object> competeList() {
        return list("app_list", new ArrayList<>());
    }

    private Map<String, Object> competeCheck(String body) {
        try {
            JsonParser.parseString(body);
            return status(SUCCESS);
        } catch (RuntimeException e) {
            return status("BAD_REQUEST");
        }
    }

    private Map<String, Object> promoLink(Player p, Map<String, String> f, String base) {
        Map<String, Object> m = status(SUCCESS);
        m.put("promo_link", base + "invite/" + p.promoCode + "?gift_id=" + intOf(f, "gift_id", 0)
                + (intOf(f, "messenger", 0) == 1 ? "&via=messenger" : ""));
        m.put("quote", "#" + p.promoCode);
        return m;
    }

    // ---------------------------------------------------------------- deadline gifts

    private Map<String, Object> giftList(Player p, Map<String, String> f, String base, long now) {
        String type = f.getOrDefault("list_type", "");
        if (!type.equals("hot") && !type.equals("end") && !type.equals("opened")) {
            return status("BAD_REQUEST");
        }
        List<Gift> matching = new ArrayList<>();
        for (Gift g : gifts) {
            if (g.listType(now).equals(type)) {
                matching.add(g);
            }
        }
        // hot: soonest deadline first; end and opened: latest first
        matching.sort((a, b) -> type.equals("hot") ? Long.compare(a.end, b.end) : Long.compare(b.end, a.end));
        int start = Math.max(0, intOf(f, "start", 0));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < matching.size() && page.size() < PAGE_SIZE; i++) {
            page.add(giftBean(matching.get(i), p, base, now));
        }
        int last7 = 0;
        int total = 0;
        for (Gift g : gifts) {
            if (g.winners != null) {
                total += g.winners.size();
                if (g.drawnAt >= now - 7 * DAY) {
                    last7 += g.winners.size();
                }
            }
        }
        Map<String, Object> lucky = new LinkedHashMap<>();
        lucky.put("last_7_day", last7);
        lucky.put("total", total);
        Map<String, Object> m = status(SUCCESS);
        m.put("next", start + page.size());
        m.put("lucky_user_count", lucky);
        m.put("gift_list", page);
        return m;
    }

    /** One gift as the list shows it (DeadlineGiftGetListResult.GiftListBean); entry_count is the player's own. */
    private Map<String, Object> giftBean(Gift g, Player p, String base, long now) {
        List<String> participants = new ArrayList<>();
        for (int id : g.entries.keySet()) {
            participants.add(players.get(id).nickname);
        }
        List<String> luckyUsers = new ArrayList<>();
        if (g.winners != null) {
            for (int id : g.winners) {
                luckyUsers.add(players.get(id).nickname);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("product_name", g.name);
        m.put("main_picture", picture(base, g.picture));
        m.put("start_time", iso(g.start));
        m.put("end_time", iso(g.end));
        m.put("deadline_timestamp", g.end / 1000);
        m.put("reward_number", g.rewardNumber);
        m.put("round", 1);
        m.put("entry_count", g.entriesOf(p));
        m.put("average_entry_count", participants.isEmpty() ? 0 : g.entryCount() / participants.size());
        m.put("visibility", 1);
        m.put("status", g.listType(now).equals("hot") ? 1 : 0);
        m.put("remain_unlock_time", 0);
        m.put("has_revealed", p.revealedGifts.contains(g.id));
        m.put("entry_returned", p.revealedGifts.contains(g.id) ? returnedEntries(g, p) : 0);
        m.put("is_lucky_user", g.winners != null && g.winners.contains(p.id));
        m.put("participants", participants);
        m.put("lucky_users", luckyUsers);
        return m;
    }

    private Map<String, Object> participate(Player p, Map<String, String> f, long now) {
        Gift g = gift(intOf(f, "d_gift_id", -1));
        int count = intOf(f, "enter_entry_num", 1);
        Map<String, Object> m;
        if (g == null) {
            m = status("NO_SUCH_GIFT");
        } else if (!g.listType(now).equals("hot")) {
            m = status("CLOSED");
        } else if (count < 1) {
            m = status("BAD_REQUEST");
        } else if (p.totalEntry < count) {
            m = status("NOT_ENOUGH_ENTRIES");
        } else {
            p.totalEntry -= count;
            p.enteredTimes++;
            g.entries.merge(p.id, count, Integer::sum);
            entryLog.add(new Object[]{p.id, g.id, count, now});
            p.lotteryPoint += count;
            while (p.lotteryPoint >= LOTTERY_POINTS) {
                p.lotteryPoint -= LOTTERY_POINTS;
                p.lotteryTickets.add(nextLotteryId++);
            }
            g.update(now, random, players);
            m = status(SUCCESS);
            m.put("participate", count);
        }
        // the hot list reads player_status and special_entry before it looks at the status
        m.put("player_status", p.playerStatus(now));
        m.put("special_entry", p.specialEntry());
        m.put("quiz", quiz(p, now));
        m.put("entered_times", p.enteredTimes);
        m.put("free_entry_limit", FREE_ENTRY_LIMIT);
        m.put("limited_entry", Player.LIMITED_CHANCES);
        m.put("refill_period", Player.REFILL_PERIOD);
        m.put("remain_refill_time", p.remainRefillTime(now));
        m.put("entries_to_scratchoff", 0);
        m.put("num_lottery_tickets", p.lotteryTickets.size());
        m.put("low_show_rate", false);
        m.put("low_show_rate_reminder", false);
        return m;
    }

    /** The gift detail page: the gift as listed plus its description and the player's entries in it. */
    private Map<String, Object> giftInfo(Player p, Map<String, String> f, String base, long now) {
        Gift g = gift(intOf(f, "d_gift_id", -1));
        if (g == null) {
            return status("NO_SUCH_GIFT");
        }
        Map<String, Object> gift = giftBean(g, p, base, now);
        String type = g.listType(now); // the detail page reads 1 open, 2 ended, 3 drawn (DeadlineGiftGetInfoResult)
        gift.put("status", type.equals("hot") ? 1 : type.equals("end") ? 2 : 3);
        gift.put("description", g.description);
        gift.put("pictures", Arrays.asList(picture(base, g.picture)));
        gift.put("total_entry_count", g.entryCount());
        gift.put("is_instant_gift", g.instant);
        gift.put("address_needed", g.addressNeeded);
        List<Map<String, Object>> histories = new ArrayList<>();
        for (Object[] e : entryLog) {
            if ((int) e[0] == p.id && (int) e[1] == g.id) {
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("count", e[2]);
                h.put("time", iso((long) e[3]));
                histories.add(h);
            }
        }
        Map<String, Object> m = status(SUCCESS);
        m.put("gift", gift);
        m.put("hunt_histories", histories);
        return m;
    }

    private Map<String, Object> instantGift(Player p, Map<String, String> f, String base) {
        Gift g = gift(intOf(f, "d_gift_id", -1));
        if (g == null || !g.instant) {
            return status("NO_SUCH_GIFT");
        }
        if (g.winners == null || !g.winners.contains(p.id)) {
            return status("NOT_WINNER");
        }
        String email = f.getOrDefault("email", "");
        if (!email.isEmpty()) {
            address(p, g.id).put("mail", email);
        }
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("expire_time", iso(g.drawnAt + 30 * DAY));
        gift.put("link", base + "instant/" + g.id + "/" + sha256Hex(g.id + ":" + p.id + ":" + p.password).substring(0, 16));
        Map<String, Object> m = status(SUCCESS);
        m.put("instant_gift", gift);
        return m;
    }

    private Map<String, Object> entryRecords(Player p, String base, long now) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Gift g : gifts) {
            if (g.entriesOf(p) > 0) {
                String type = g.listType(now);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", g.id);
                r.put("main_picture", picture(base, g.picture));
                r.put("name", g.name);
                r.put("count", g.entriesOf(p));
                r.put("status", type.equals("hot") ? 1 : type.equals("end") ? 2 : 3);
                records.add(r);
            }
        }
        return list("records", records);
    }

    private Map<String, Object> luckyHistories(Player p, String base) {
        List<Map<String, Object>> lucky = new ArrayList<>();
        for (Gift g : gifts) {
            if (g.winners != null && g.winners.contains(p.id)) {
                Map<String, Object> address = p.addresses.get(g.id);
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("id", g.id);
                h.put("name", g.name);
                h.put("main_picture", picture(base, g.picture));
                h.put("shipping_status", address == null ? 0 : address.get("status"));
                if (address != null && !"".equals(address.get("reply"))) {
                    h.put("reply", address.get("reply"));
                }
                h.put("is_instant_gift", g.instant);
                lucky.add(h);
            }
        }
        Map<String, Object> m = list("lucky_histories", lucky);
        m.put("lottery_histories", p.lotteryHistories);
        return m;
    }

    /** Today's (UTC) entries per player, most first. */
    private Map<String, Object> leaderboard(Player p, long now) {
        long dayStart = now - now % DAY;
        Map<Integer, Integer> entries = new HashMap<>();
        Map<Integer, Long> last = new HashMap<>();
        Object[] lastEntry = null;
        for (Object[] e : entryLog) {
            if ((long) e[3] >= dayStart) {
                entries.merge((int) e[0], (int) e[2], Integer::sum);
                last.merge((int) e[0], (long) e[3], Math::max);
                lastEntry = e;
            }
        }
        List<Integer> ranked = new ArrayList<>(entries.keySet());
        ranked.sort((a, b) -> entries.get(b) - entries.get(a) != 0 ? entries.get(b) - entries.get(a) : Long.compare(last.get(a), last.get(b)));
        List<Map<String, Object>> leaders = new ArrayList<>();
        for (int i = 0; i < ranked.size() && i < 10; i++) {
            leaders.add(leader(ranked.get(i), i + 1, entries, last));
        }
        Map<String, Object> m = status(SUCCESS);
        m.put("remaining_time", (int) ((dayStart + DAY - now) / 1000));
        m.put("leaders", leaders);
        int rank = ranked.indexOf(p.id);
        if (rank >= 0) {
            m.put("user", leader(p.id, rank + 1, entries, last));
            if (rank > 0) {
                m.put("prev_user", leader(ranked.get(rank - 1), rank, entries, last));
            }
            if (rank + 1 < ranked.size()) {
                m.put("post_user", leader(ranked.get(rank + 1), rank + 2, entries, last));
            }
        }
        if (lastEntry != null) {
            int id = (int) lastEntry[0];
            m.put("last_user", leader(id, ranked.indexOf(id) + 1, entries, last));
        }
        return m;
    }

    private Map<String, Object> leader(int id, int rank, Map<Integer, Integer> entries, Map<Integer, Long> last) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(id));
        m.put("nickname", players.get(id).nickname);
        m.put("rank", rank);
        m.put("entries", entries.get(id));
        m.put("last_entered_time", iso(last.get(id)));
        return m;
    }

    /** A player who lost a drawn gift gets half of the entries spent on it back, once. */
    private Map<String, Object> revealGift(Player p, Map<String, String> f, long now) {
        Gift g = gift(intOf(f, "d_gift_id", -1));
        if (g == null) {
            return status("NO_SUCH_GIFT");
        }
        if (g.winners == null) {
            return status("NOT_DRAWN");
        }
        if (g.entriesOf(p) == 0 || g.winners.contains(p.id)) {
            return status("NOTHING_TO_RETURN");
        }
        if (!p.revealedGifts.add(g.id)) {
            return status("ALREADY_REVEALED");
        }
        int returned = returnedEntries(g, p);
        p.totalEntry += returned;
        Map<String, Object> m = status(SUCCESS);
        m.put("entry_returned", returned);
        m.put("quiz", quiz(p, now));
        return m;
    }

    private int returnedEntries(Gift g, Player p) {
        return Math.max(1, g.entriesOf(p) / 2);
    }

    private Map<String, Object> shippingAddress(Player p, Map<String, String> f) {
        Gift g = gift(intOf(f, "d_gift_id", -1));
        if (g == null) {
            return status("NO_SUCH_GIFT");
        }
        if (g.winners == null || !g.winners.contains(p.id)) {
            return status("NOT_WINNER");
        }
        Map<String, Object> m = status(SUCCESS);
        m.put("address_needed", g.addressNeeded);
        m.put("shipping_address", address(p, g.id));
        return m;
    }

    private Map<String, Object> updateShippingAddress(Player p, Map<String, String> f) {
        Gift g = gift(intOf(f, "d_gift_id", -1));
        if (g == null) {
            return status("NO_SUCH_GIFT");
        }
        if (g.winners == null || !g.winners.contains(p.id)) {
            return status("NOT_WINNER");
        }
        Map<String, Object> address = address(p, g.id);
        if ((int) address.get("status") == 2) {
            return status("LOCKED");
        }
        String[] required = g.addressNeeded ? new String[]{"full_name", "mail", "street_address", "city", "zip"} : new String[]{"full_name", "mail"};
        for (String key : required) {
            if (f.getOrDefault(key, "").trim().isEmpty()) {
                return status("MISSING_" + key.toUpperCase());
            }
        }
        if (!f.get("mail").contains("@")) {
            return status("BAD_MAIL");
        }
        for (String key : new String[]{"mail", "full_name", "street_address", "street_address_2", "city", "region", "zip", "phone", "cellphone"}) {
            address.put(key, f.getOrDefault(key, ""));
        }
        address.put("birth_year", intOf(f, "birth_year", 0));
        address.put("status", 1);
        return status(SUCCESS);
    }

    /** The player's stored address for a gift (DeadlineGiftGetShippingAddressResult.shipping_address), made blank on first use. */
    private Map<String, Object> address(Player p, int giftId) {
        return p.addresses.computeIfAbsent(giftId, id -> {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", p.id * 1000 + id);
            a.put("status", 0);
            a.put("birth_year", 0);
            for (String key : new String[]{"city", "zip", "cellphone", "region", "full_name", "reply", "mail", "street_address", "street_address_2", "phone"}) {
                a.put(key, "");
            }
            return a;
        });
    }

    // ---------------------------------------------------------------- present boxes

    private Map<String, Object> lotteryInfo(Player p, String base) {
        List<Map<String, Object>> tickets = new ArrayList<>();
        if (!p.lotteryTickets.isEmpty()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("config_name", "current_gift_box");
            t.put("lottery_ids", p.lotteryTickets);
            tickets.add(t);
        }
        Map<String, Object> box = new LinkedHashMap<>();
        box.put("config_name", "current_gift_box");
        box.put("gift_box_pic", picture(base, "present_box"));
        box.put("gift_open_pic", picture(base, "present_box_open"));
        box.put("description", "One box for every " + LOTTERY_POINTS + " entries.");
        Map<String, Object> m = status(SUCCESS);
        m.put("lottery_point_start", 0);
        m.put("lottery_point_end", LOTTERY_POINTS);
        m.put("lottery_point", p.lotteryPoint);
        m.put("special_entry", p.specialEntry());
        m.put("lottery_tickets", tickets);
        m.put("gift_box_config", Arrays.asList(box));
        return m;
    }

    private Map<String, Object> startLottery(Player p, Map<String, String> f, String base, long now) {
        Integer lid = intOf(f, "lid", -1);
        if (!p.lotteryTickets.remove(lid)) {
            return status("NO_SUCH_TICKET");
        }
        Object[] prize = PRIZES[random.nextInt(PRIZES.length)];
        p.totalEntry += (int) prize[1];
        p.remainChances = Math.max(p.remainChances, (int) prize[2]);
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("lid", lid);
        h.put("name", prize[0]);
        h.put("main_picture", picture(base, "present_box_open"));
        h.put("open_time", iso(now));
        h.put("redeem_time", iso(now));
        h.put("shipping_needed", false);
        h.put("shipping_status", 0);
        p.lotteryHistories.add(0, h);
        Map<String, Object> m = status(SUCCESS);
        m.put("name", prize[0]);
        m.put("description", "Added to your account.");
        m.put("main_picture", picture(base, "present_box_open"));
        m.put("shipping_needed", false);
        m.put("special_entry", p.specialEntry());
        return m;
    }

    /** The 2019 events of older versions are over. */
    private Map<String, Object> yearEvent(long now) {
        Map<String, Object> m = status(iso(now).startsWith("2019") ? SUCCESS : "EVENT_ENDED");
        m.put("reason", "event_ended");
        return m;
    }

    private Map<String, Object> comments(String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] c : comments) {
            Gift g = gift((int) c[1]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", players.get((int) c[0]).nickname);
            m.put("location", "Tokyo");
            m.put("gift_name", g.name);
            m.put("star", 5);
            m.put("opened_date", iso(g.drawnAt).substring(0, 10)); // a date: the comment row shows its month/day
            m.put("deliver_date", iso(g.drawnAt + 3 * DAY).substring(0, 10));
            m.put("comment", c[2]);
            m.put("image", "");
            m.put("gift_image", picture(base, g.picture));
            list.add(m);
        }
        return list("comment_list", list);
    }

    private Map<String, Object> qaList(String category) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] q : qa) {
            if (q[0].equals(category)) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("question", q[1]);
                e.put("answer", q[2]);
                list.add(e);
            }
        }
        return list("qa_list", list);
    }

    // ---------------------------------------------------------------- chances, entries, coupons (called by the game)

    private Map<String, Object> addGameRecord(Player p, Map<String, String> f, long now) {
        int games = intOf(f, "game_num", 1);
        p.refill(now);
        Map<String, Object> m;
        if (games < 1) {
            m = status("BAD_REQUEST");
        } else if (p.remainChances < games) {
            m = status("NO_CHANCES");
        } else {
            p.remainChances -= games;
            String today = iso(now).substring(0, 10);
            if (!today.equals(p.gamesDay)) {
                p.gamesDay = today;
                p.dailyGamesPlayed = 0;
            }
            for (int i = 0; i < games; i++) {
                p.dailyGamesPlayed++;
                if (p.dailyGamesPlayed % 5 == 0) {
                    p.hasCoupon = true; // one double-reward coupon for every 5 games of a day
                }
            }
            m = status(SUCCESS);
        }
        m.put("game_type", intOf(f, "game_type", 0));
        m.put("daily_games_played", p.dailyGamesPlayed);
        m.put("player_status", p.playerStatus(now));
        return m;
    }

    private Map<String, Object> earnChance(Player p, Map<String, String> f, long now) {
        int chances = intOf(f, "chance_num", -1);
        p.refill(now);
        String status = checkHash(p, f);
        if (status.equals(SUCCESS)) {
            if (chances < 0 || chances > Player.LIMITED_CHANCES) {
                status = "BAD_REQUEST";
            } else if (intOf(f, "full_refill", 0) == 1) {
                p.remainChances = Math.max(p.remainChances, Player.LIMITED_CHANCES);
            } else {
                p.remainChances += chances;
            }
        }
        return earned(p, status, 0, now);
    }

    private Map<String, Object> earnEntry(Player p, Map<String, String> f, long now) {
        int entries = intOf(f, "entry_num", -1);
        String status = checkHash(p, f);
        int earned = 0;
        if (status.equals(SUCCESS)) {
            if (entries < 1 || entries > 100) {
                status = "BAD_REQUEST";
            } else {
                earned = p.couponActivated ? 2 * entries : entries;
                p.couponActivated = false;
                p.totalEntry += earned;
            }
        }
        return earned(p, status, earned, now);
    }

    /** An EarnEntryResult; a signed call always carries the next validation_check, whatever its status. */
    private Map<String, Object> earned(Player p, String status, int entries, long now) {
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("pic", "");
        login.put("changed", false);
        login.put("days", 1);
        Map<String, Object> m = status(status);
        m.put("entry_earned", entries);
        m.put("is_reward_double", p.couponActivated);
        m.put("validation_check", newValidationCheck(p));
        m.put("double_coupon_status", p.couponStatus());
        m.put("player_status", p.playerStatus(now));
        m.put("continuous_login", login);
        return m;
    }

    private Map<String, Object> useDoubleCoupon(Player p) {
        Map<String, Object> m;
        if (p.couponActivated) {
            m = status("ALREADY_ACTIVATED");
            m.put("msg", "is_reward_double_time");
        } else if (!p.hasCoupon) {
            m = status("NO_COUPON");
            m.put("msg", "no_coupon");
        } else {
            p.hasCoupon = false;
            p.couponActivated = true; // doubles the next earn_entry
            m = status(SUCCESS);
            m.put("msg", "");
        }
        m.put("double_coupon_status", p.couponStatus());
        return m;
    }

    /** A rewarded video watched to the end gives one chance. */
    private Map<String, Object> rewardedVideo(Player p, Map<String, String> f, long now) {
        p.refill(now);
        String status = checkHash(p, f);
        if (status.equals(SUCCESS)) {
            p.remainChances++;
        }
        Map<String, Object> m = status(status);
        m.put("validation_check", newValidationCheck(p));
        m.put("player_status", p.playerStatus(now));
        m.put("quiz", quiz(p, now));
        return m;
    }

    // ---------------------------------------------------------------- quiz

    private Map<String, Object> startQuiz(Player p, Map<String, String> f, long now) {
        int[] level = level(intOf(f, "level_id", -1));
        if (level == null) {
            return status("NO_SUCH_LEVEL");
        }
        if (!unlocked(p, level)) {
            return status("LEVEL_LOCKED");
        }
        p.refill(now);
        if (p.remainChances < 1) {
            return status("NO_CHANCES");
        }
        List<Question> questions = questions(level[0]);
        Question q = questions.get(p.answeredInLevel.getOrDefault(level[0], 0) % questions.size());
        p.currentQuestion.put(level[0], q.id);
        Map<String, Object> m = status(SUCCESS);
        m.put("quiz", quiz(p, now));
        m.put("level", levelEvent(p, level[0]));
        m.put("level_id", level[0]);
        m.put("question_id", q.id);
        m.put("serial_num", q.id + level[0] + q.correct); // the client takes serial_num - question_id - level_id
        m.put("question", q.text);
        m.put("question_pic", "");
        m.put("question_type", 0);
        m.put("time_allowed", 15);
        m.put("choices", Arrays.asList(q.choices));
        return m;
    }

    private Map<String, Object> submitAnswer(Player p, Map<String, String> f, long now) {
        int[] level = level(intOf(f, "level_id", -1));
        if (level == null) {
            return status("NO_SUCH_LEVEL");
        }
        Integer asked = p.currentQuestion.get(level[0]);
        if (asked == null || asked != intOf(f, "question_id", -1)) {
            return status("NO_SUCH_QUESTION");
        }
        p.currentQuestion.remove(level[0]);
        Question q = null;
        for (Question each : QUESTIONS) {
            if (each.id == asked) {
                q = each;
            }
        }
        boolean correct = q.choices[q.correct].equals(f.get("choice"));
        int coins = correct ? level[2] : level[4];
        int entries = correct ? level[3] : 0;
        p.refill(now);
        int cost = p.remainChances > 0 ? 1 : 0;
        p.remainChances -= cost;
        p.coin += coins;
        p.totalEntry += entries;
        p.answeredInLevel.merge(level[0], 1, Integer::sum);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("days", 1);
        login.put("pic", "");
        login.put("changed", false);
        Map<String, Object> m = status(SUCCESS);
        m.put("quiz", quiz(p, now));
        m.put("level", levelEvent(p, level[0]));
        m.put("answer", q.choices[q.correct]);
        m.put("chance_cost", cost);
        m.put("coin_got", coins);
        m.put("entry_got", entries);
        m.put("continuous_login", login);
        m.put("is_correct_answer", correct);
        return m;
    }

    private Map<String, Object> purchaseLevel(Player p, Map<String, String> f, long now) {
        int[] level = level(intOf(f, "level_id", -1));
        if (level == null) {
            return status("NO_SUCH_LEVEL");
        }
        if (unlocked(p, level)) {
            return status("ALREADY_PURCHASED");
        }
        if (p.coin < level[1]) {
            return status("NOT_ENOUGH_COINS");
        }
        p.coin -= level[1];
        p.boughtLevels.add(level[0]);
        Map<String, Object> m = status(SUCCESS);
        m.put("quiz", quiz(p, now));
        return m;
    }

    private int[] level(int id) {
        for (int[] level : LEVELS) {
            if (level[0] == id) {
                return level;
            }
        }
        return null;
    }

    private boolean unlocked(Player p, int[] level) {
        return level[1] == 0 || p.boughtLevels.contains(level[0]);
    }

    private List<Question> questions(int level) {
        List<Question> list = new ArrayList<>();
        for (Question q : QUESTIONS) {
            if (q.level == level) {
                list.add(q);
            }
        }
        return list;
    }

    /** UserRegisterV4Result.LevelBean: the player's progress in a level. */
    private Map<String, Object> levelEvent(Player p, int level) {
        int answered = p.answeredInLevel.getOrDefault(level, 0);
        int total = questions(level).size();
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("answered", answered);
        event.put("total", total);
        event.put("status", answered >= total ? 1 : 0);
        event.put("is_allow_repeat", true);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_event", false);
        m.put("event", event);
        return m;
    }

    /** UserRegisterV4Result.QuizBean. */
    private Map<String, Object> quiz(Player p, long now) {
        p.refill(now);
        List<Map<String, Object>> avail = new ArrayList<>();
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int i = 0; i < LEVELS.length; i++) {
            int[] level = LEVELS[i];
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", level[0]);
            a.put("name", LEVEL_NAMES[i]);
            a.put("reward_coin", level[2]);
            a.put("reward_entry", level[3]);
            avail.add(a);
            Map<String, Object> l = new LinkedHashMap<>(a);
            l.put("purchase_coin", level[1]);
            l.put("consolation_coin", level[4]);
            l.put("consolation_entry", 0);
            l.put("level_type", 0);
            l.put("status", unlocked(p, level) ? 1 : 0);
            l.put("is_daily_quiz", false);
            l.put("picture", "");
            l.put("picture_on_done", "");
            l.put("blocked", !unlocked(p, level));
            l.put("order", i);
            l.put("order_on_done", i);
            l.put("is_event", false);
            l.put("event", levelEvent(p, level[0]).get("event"));
            levels.add(l);
        }
        Map<String, Object> doubled = new LinkedHashMap<>();
        doubled.put("is_doubled", p.couponActivated);
        doubled.put("remain_time", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coin", p.coin);
        m.put("entry", p.totalEntry);
        m.put("limited_chances", Player.LIMITED_CHANCES);
        m.put("remain_refill_time", p.remainRefillTime(now));
        m.put("total_chances", Math.max(p.remainChances, Player.LIMITED_CHANCES));
        m.put("used_chances", Math.max(0, Player.LIMITED_CHANCES - p.remainChances));
        m.put("refill_period", Player.REFILL_PERIOD);
        m.put("is_fortune_tab", false);
        m.put("avail_levels", avail);
        m.put("levels", levels);
        m.put("double_reward", doubled);
        m.put("remain_refill_chances_count", Player.LIMITED_CHANCES - Math.min(p.remainChances, Player.LIMITED_CHANCES));
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private Player newPlayer(long now) {
        int id = nextPlayerId++;
        Player p = new Player(id, "u" + id + randomHex(4), randomHex(12), now);
        p.promoCode = randomHex(3).toUpperCase() + id;
        players.put(id, p);
        return p;
    }

    private void newSession(HttpExchange ex, Player p) {
        String session = randomHex(16);
        sessions.put(session, p);
        // the client keeps the text before the first space ("session=...;") and sends it back
        ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
    }

    private static String session(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("session")) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** Gives the player a new validation_check (UserRegisterV4Result.HashInfoBean). */
    private Map<String, Object> newValidationCheck(Player p) {
        p.hash = randomHex(32);
        p.beginIdx = random.nextInt(32);
        p.endIdx = p.beginIdx + 8 + random.nextInt(24);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hash", p.hash);
        m.put("begin_idx", p.beginIdx);
        m.put("end_idx", p.endIdx);
        return m;
    }

    /** SUCCESS when validation_hash is the sha256 of the part of the last hash the player was given. */
    private static String checkHash(Player p, Map<String, String> f) {
        if (p.hash.isEmpty()) {
            return "INVALID_HASH";
        }
        String expected = sha256Hex(p.hash.substring(p.beginIdx, p.endIdx));
        return expected.equals(f.get("validation_hash")) ? SUCCESS : "INVALID_HASH";
    }

    static String sha256Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return String.format("%064x", new BigInteger(1, md.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (2 * bytes) + "x", new BigInteger(1, b));
    }

    private Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    private int firstHotGift(long now) {
        for (Gift g : gifts) {
            if (g.listType(now).equals("hot")) {
                return g.id;
            }
        }
        return -1;
    }

    private static Map<String, Object> adInfo() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("impressions", 0);
        m.put("clicks", 0);
        m.put("ctr", 0f);
        m.put("last_500_ctr", 0f);
        return m;
    }

    /** Pictures are named by the stand-in; it serves none, so the app shows its loading image. */
    private static String picture(String base, String name) {
        return base + "images/" + name + ".png";
    }

    private static Map<String, Object> status(String status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        return m;
    }

    private static Map<String, Object> list(String key, List<?> list) {
        Map<String, Object> m = status(SUCCESS);
        m.put(key, list);
        return m;
    }

    private static String iso(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date(time));
    }

    private static int intOf(Map<String, String> f, String key, int fallback) {
        try {
            return Integer.parseInt(f.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
