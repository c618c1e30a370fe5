/*
 * Saturating arithmetic for task progress and for millisecond deadlines.
 */
package com.jaldazo.extraquests.util;

public class QuestMath {
    public static long addProgress(long current, long value, long target) {
        var actualCurrent = Math.clamp(current, 0L, target);
        // target must be non-negative, or Math.clamp throws. For example, current 8, value 5 and
        // target 10 give 10, and a value of zero or less never lowers progress.
        return value <= 0L ? actualCurrent : actualCurrent + Math.min(value, target - actualCurrent);
    }

    // Seconds are capped so the result cannot overflow
    public static long deadline(long start, long seconds) {
        // Negative seconds count as zero, so the deadline is never earlier than start.
        return start + Math.clamp(seconds, 0L, (Long.MAX_VALUE - start) / 1_000L) * 1_000L;
    }
}
