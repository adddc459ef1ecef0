/*
 * Builds a Spring-managed bounded thread pool for translation work and gives static code a way to
 * fetch it by bean name.
 */
package com.obvira.commons.translate.application;

import com.goldgov.kduck.utils.SpringBeanUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TranslateThreadPool{

    public static Executor getExecutor(){
        return (Executor) SpringBeanUtils.getBean("translateExecutor");
    }

    @Bean
    public Executor translateExecutor(){
        // Five core threads; more threads, up to ten, start only once the 100-slot queue is full.
        // So 110 tasks are held before discarding begins, and extra threads idle for 10 seconds
        // are stopped.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5,10, 10,TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(100));
        // When the queue is full, the oldest waiting task is dropped
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        return executor;
    }
}
