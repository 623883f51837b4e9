/*
 * Part of the stand-in for the app's own game server (see GameServer): one gift of the deadline
 * gift catalogue with the entries players put in it and, once drawn, its winners.
 */
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Gift {
    static final long DRAW_DELAY = 5 * 60 * 1000L; // an ended gift is drawn this long after its end

    final int id;
    final String name;
    final String picture;
    final String description;
    final int rewardNumber; // winners
    final int goal; // the gift ends early when its entries reach this count
    final boolean instant; // won as a link (get_instant_gift) instead of by mail
    final boolean addressNeeded;
    final long start;
    long end;
    final Map<Integer, Integer> entries = new LinkedHashMap<>(); // player id -> entries
    List<Integer> winners; // null until drawn
    long drawnAt;

    Gift(int id, String name, String picture, String description, int rewardNumber, int goal,
         boolean instant, boolean addressNeeded, long start, long end) {
        this.id = id;
        this.name = name;
        this.picture = picture;
        this.description = description;
        this.rewardNumber = rewardNumber;
        this.goal = goal;
        this.instant = instant;
        this.addressNeeded = addressNeeded;
        this.start = start;
        this.end = end;
    }

    int entryCount() {
        int sum = 0;
        for (int n : entries.values()) {
            sum += n;
        }
        return sum;
    }

    int entriesOf(Player p) {
        Integer n = entries.get(p.id);
        return n == null ? 0 : n;
    }

    /** Moves the gift on in time: it ends at its deadline or goal and is drawn DRAW_DELAY later. */
    void update(long now, Random random, Map<Integer, Player> players) {
        if (winners == null && now < end && entryCount() >= goal) {
            end = now;
        }
        if (winners == null && now >= end + DRAW_DELAY) {
            draw(now, random, players);
        }
    }

    /** "hot" while open, "end" while waiting for the draw, "opened" once drawn. */
    String listType(long now) {
        if (winners != null) {
            return "opened";
        }
        return now < end ? "hot" : "end";
    }

    /** Picks rewardNumber different winners, each with a chance weighted by their entries. */
    void draw(long now, Random random, Map<Integer, Player> players) {
        Map<Integer, Integer> left = new LinkedHashMap<>(entries);
        winners = new ArrayList<>();
        while (winners.size() < rewardNumber && !left.isEmpty()) {
            int total = 0;
            for (int n : left.values()) {
                total += n;
            }
            int pick = random.nextInt(total);
            for (Map.Entry<Integer, Integer> e : left.entrySet()) {
                pick -= e.getValue();
                if (pick < 0) {
                    winners.add(e.getKey());
                    left.remove(e.getKey());
                    break;
                }
            }
        }
        drawnAt = now;
        for (int w : winners) {
            Player p = players.get(w);
            if (p != null) {
                p.unreadLucky = id;
            }
        }
    }
}
