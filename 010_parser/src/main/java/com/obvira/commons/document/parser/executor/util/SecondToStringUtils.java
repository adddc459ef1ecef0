/*
 * Formats a count of seconds as hh:mm:ss. For example 3725 gives 01:02:05, and hours are not
 * wrapped, so 360000 gives 100:00:00.
 */
package com.obvira.commons.document.parser.executor.util;

public class SecondToStringUtils {

    public static String toTimeStr(int second){
        int s = second % 60;
        int m = second / 60 % 60;
        int h = (second / 60) / 60;
        return String.format("%s:%s:%s", unitToStr(h), unitToStr(m), unitToStr(s));
    }

    private static String unitToStr(int unit){
        if(unit < 10){
            return "0" + unit;
        } else {
            return String.valueOf(unit);
        }
    }

}
