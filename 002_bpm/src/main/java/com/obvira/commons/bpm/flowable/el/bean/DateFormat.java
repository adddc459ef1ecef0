/*
 * Spring bean with four format overloads. A missing date means the current time, and a missing
 * pattern means yyyy-MM-dd. All work is delegated to commons-lang DateFormatUtils.
 */
package com.obvira.commons.bpm.flowable.el.bean;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.stereotype.Component;

@Component
public class DateFormat {

    public String format() {
        return DateFormatUtils.format(new Date(), "yyyy-MM-dd");
    }

    public String format(Date date) {
        return DateFormatUtils.format(date, "yyyy-MM-dd");
    }


    /**
     * Uses the current time with a caller-supplied pattern.
     */
    public String format(String pattern) {
        return DateFormatUtils.format(new Date(), pattern);
    }

    public String format(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }
}
