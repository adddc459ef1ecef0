/*
 * Stand-in for the kduck framework's MessageUtils (com.goldgov.kduck.utils), which no registry
 * serves: a label from the application's MessageSource in the current locale, or the code itself
 * when there is none.
 */
package com.goldgov.kduck.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.i18n.LocaleContextHolder;

public final class MessageUtils {

    private MessageUtils() {
    }

    public static String getMessage(String code, Object[] args) {
        ApplicationContext context = SpringBeanUtils.getApplicationContext();
        return context == null ? code : context.getMessage(code, args, code, LocaleContextHolder.getLocale());
    }
}
