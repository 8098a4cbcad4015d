/* Replaces the com.github.lordalia.mputils library (no registry serves it here): only the members this plugin calls. */
package com.github.lordalia.mputils.time;

/** A unit of time with the one-letter alias that cooldown values such as "10S" end with. */
public enum TimeUnit {
    SECONDS('S', 1L), MINUTES('M', 60L), HOURS('H', 3600L), DAYS('D', 86400L), WEEKS('W', 604800L);

    private final char alias;
    private final long seconds;

    TimeUnit(char alias, long seconds) {
        this.alias = alias;
        this.seconds = seconds;
    }

    public long toSeconds(long amount) {
        return amount * seconds;
    }

    /** The unit with that alias, in either case, or null. */
    public static TimeUnit getByAlias(char alias) {
        for (TimeUnit unit : values()) {
            if (unit.alias == Character.toUpperCase(alias)) {
                return unit;
            }
        }
        return null;
    }
}
