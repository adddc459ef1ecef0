/*
 * Registers the HTTP client, the translation settings and the callback servlet, which is mounted
 * at the configured callback path.
 */
package com.obvira.commons.translate.client.config;

import com.obvira.commons.translate.client.TranslateCallbackServlet;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class TranslateClientConfig {

    @Bean
    @ConditionalOnMissingBean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public TranslateProperties translateProperties() {
        return new TranslateProperties();
    }

    @Bean
    public ServletRegistrationBean translateCallbackServlet() {
        // Inside a @Configuration class this call returns the same TranslateProperties bean rather
        // than a new instance.
        return new ServletRegistrationBean(new TranslateCallbackServlet(),
            translateProperties().getCallbackPath());
    }
}
