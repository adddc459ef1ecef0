package com.obvira.commons;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the obvira commons service: every part under com.obvira.commons, and the stand-ins of
 * outside code in stubs/.
 */
@SpringBootApplication(scanBasePackages = {"com.obvira", "com.goldgov", "cn.kduck"})
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
