/*
 * Turns a millisecond count into clock text for labels.
 */
package com.lannenor.removewatermrkvideo.util;

public class TimeUtils {

    /**
     * Milliseconds as "HH:MM:SS"; 3,725,000 ms gives "01:02:05".
     */
    public static String toFormattedTime(int ms) {
        // Integer division drops the spare milliseconds, so 1,999 ms shows as 00:00:01.
        int seconds = ms / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
