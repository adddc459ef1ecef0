/*
 * Starts the whole application on a random port and checks that a GET on the root answers with
 * some HTTP status. TestRestTemplate does not throw on error statuses, so any status passes.
 */
package com.obvira.commons;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

import static org.junit.jupiter.api.Assertions.assertNotNull;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void theServiceStartsAndAnswersHttp() {
        assertNotNull(rest.getForEntity("/", String.class).getStatusCode());
    }
}
