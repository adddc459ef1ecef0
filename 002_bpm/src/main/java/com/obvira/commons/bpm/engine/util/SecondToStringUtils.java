/*
 * Formats a number of seconds as hours:minutes:seconds, padding each part to at least two digits.
 * Hours do not wrap at 24, so large inputs give longer hour fields.
 */
package com.obvira.commons.bpm.engine.util;

public class SecondToStringUtils {
    /**
     * 一分钟等于60秒
     * 一小时等于3600秒
     */
    public static String toTimeStr(int seconds){
        // Example: 3725 seconds gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 62 / 60 = 1
        // hour, which formats as "01:02:05".
        int displaySeconds = seconds % 60;
        int displayMinutes = (seconds/60) % 60;
        int displayHours = (seconds/60) / 60;

        return String.format("%s:%s:%s",unitToStr(displayHours),unitToStr(displayMinutes),unitToStr(displaySeconds));
    }

    private static String unitToStr(int unit) {
        // Values below 10 get one leading zero; 100 hours or more prints as three or more digits.
        if(unit < 10){
            return "0" + unit;
        }

        return String.valueOf(unit);
    }

}
