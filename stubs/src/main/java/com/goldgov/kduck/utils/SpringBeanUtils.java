/*
 * Stand-in for the kduck framework's SpringBeanUtils (com.goldgov.kduck.utils), which no registry
 * serves: static access to the application's beans.
 */
package com.goldgov.kduck.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringBeanUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    public static Object getBean(String name) {
        return context.getBean(name);
    }

    public static ApplicationContext getApplicationContext() {
        return context;
    }
}
