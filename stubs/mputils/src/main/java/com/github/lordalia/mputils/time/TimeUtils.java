/* Replaces the com.github.lordalia.mputils library (no registry serves it here): only the members this plugin calls. */
package com.github.lordalia.mputils.time;

import java.util.ArrayList;
import java.util.List;

public final class TimeUtils {

    private static final String[] UNITS = {"week", "day", "hour", "minute", "second"};
    private static final long[] SECONDS = {604800L, 86400L, 3600L, 60L, 1L};

    private TimeUtils() {
    }

    /**
     * The ticks, rounded up to whole seconds, as weeks, days, hours, minutes and seconds with unit
     * placeholders: "1 %minute% %and% 5 %seconds%". Zero parts are left out.
     */
    public static String getTimeString(long ticks) {
        long left = (ticks + 19) / 20;
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < UNITS.length; i++) {
            long count = left / SECONDS[i];
            left %= SECONDS[i];
            if (count > 0) {
                parts.add(count + " %" + UNITS[i] + (count == 1 ? "" : "s") + "%");
            }
        }
        int last = parts.size() - 1;
        return last < 1 ? String.join("", parts)
                : String.join(", ", parts.subList(0, last)) + " %and% " + parts.get(last);
    }
}
