/*
 * Part of the stand-in for the app's own game server (see GameServer): one player's state, kept
 * in memory only.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Player {
    static final int LIMITED_CHANCES = 5;
    static final int REFILL_PERIOD = 600; // seconds for one chance to come back
    static final int START_ENTRIES = 30;
    static final int START_COINS = 100;

    final int id;
    final String username;
    final String password;
    final long registeredAt;
    String nickname;
    int gender;
    int age;
    String avatar = "";

    int remainChances = LIMITED_CHANCES;
    long refillFrom; // when the chance now refilling started to refill
    int totalEntry = START_ENTRIES; // tickets spent on gifts
    int coin = START_COINS;
    int enteredTimes; // participations
    String gamesDay = "";
    int dailyGamesPlayed;
    boolean hasCoupon;
    boolean couponActivated;

    // the validation_check last given; the next signed call must send sha256(hash[begin, end))
    String hash = "";
    int beginIdx;
    int endIdx;

    String promoCode;
    boolean promoEntered;
    int invitationCount;
    String facebookId;
    String facebookToken;
    String utmCampaign = "";
    String utmSource = "";
    String utmMedium = "";
    String adid = "";
    final Map<String, String> extras = new HashMap<>();
    int unreadLucky = -1;
    int selectedTheme;

    int lotteryPoint; // entries spent since the last present box
    final List<Integer> lotteryTickets = new ArrayList<>();
    final List<Map<String, Object>> lotteryHistories = new ArrayList<>();
    String specialEntryName = "";
    String specialEntryPicture = "";

    final Map<Integer, Map<String, Object>> addresses = new HashMap<>(); // by gift id
    final Set<Integer> revealedGifts = new HashSet<>();
    final Set<Integer> boughtLevels = new HashSet<>();
    final Map<Integer, Integer> currentQuestion = new HashMap<>(); // level id -> question id
    final Map<Integer, Integer> answeredInLevel = new HashMap<>();

    Player(int id, String username, String password, long now) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.registeredAt = now;
        this.refillFrom = now;
        this.nickname = "Player" + id;
    }

    /** Gives back the chances whose refill period has passed since refillFrom. */
    void refill(long now) {
        if (remainChances >= LIMITED_CHANCES) {
            refillFrom = now;
            return;
        }
        long periods = (now - refillFrom) / (REFILL_PERIOD * 1000L);
        if (periods > 0) {
            remainChances = (int) Math.min(LIMITED_CHANCES, remainChances + periods);
            refillFrom = remainChances >= LIMITED_CHANCES ? now : refillFrom + periods * REFILL_PERIOD * 1000L;
        }
    }

    int remainRefillTime(long now) {
        if (remainChances >= LIMITED_CHANCES) {
            return 0;
        }
        return (int) (REFILL_PERIOD - (now - refillFrom) / 1000);
    }

    Map<String, Object> playerStatus(long now) {
        refill(now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("remain_chances", remainChances);
        m.put("total_entry", totalEntry);
        m.put("refill_period", REFILL_PERIOD);
        m.put("limited_chances", LIMITED_CHANCES);
        m.put("remain_refill_time", remainRefillTime(now));
        return m;
    }

    Map<String, Object> couponStatus() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("has_coupon", hasCoupon);
        m.put("activated", couponActivated);
        return m;
    }

    Map<String, Object> specialEntry() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("main_picture", specialEntryPicture);
        m.put("name", specialEntryName);
        return m;
    }
}
