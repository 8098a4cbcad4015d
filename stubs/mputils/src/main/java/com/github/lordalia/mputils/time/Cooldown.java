/* Replaces the com.github.lordalia.mputils library (no registry serves it here): only the members this plugin calls. */
package com.github.lordalia.mputils.time;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-player cooldowns of a group; every instance of one group shares its state. */
public class Cooldown {

    private static final Map<String, Map<String, Long>> GROUPS = new ConcurrentHashMap<>();
    private final Map<String, Long> endTimes;

    public Cooldown(String group) {
        endTimes = GROUPS.computeIfAbsent(group, name -> new ConcurrentHashMap<>());
    }

    public void addToCooldown(String player, int amount, TimeUnit unit) {
        endTimes.put(player, System.currentTimeMillis() + unit.toSeconds(amount) * 1000L);
    }

    /** The time left in ticks (20 a second), 0 when the player has none or it has passed. */
    public long getTimeLeft(String player) {
        long left = endTimes.getOrDefault(player, 0L) - System.currentTimeMillis();
        return left > 0 ? (left + 49) / 50 : 0;
    }

    public void removeAll() {
        endTimes.clear();
    }
}
