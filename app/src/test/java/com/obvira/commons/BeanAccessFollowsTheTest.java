package com.obvira.commons;

import com.goldgov.kduck.utils.SpringBeanUtils;

import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;

/**
 * Points the application's static bean access (SpringBeanUtils, through which executors publish
 * their events and translation finds its pool) at the application of the test about to run: test
 * classes with other settings start applications of their own, and the last one started would
 * otherwise keep it. Registered for every test class in META-INF/spring.factories.
 */
public class BeanAccessFollowsTheTest extends AbstractTestExecutionListener {

    @Override
    public void beforeTestMethod(TestContext testContext) {
        new SpringBeanUtils().setApplicationContext(testContext.getApplicationContext());
    }
}
