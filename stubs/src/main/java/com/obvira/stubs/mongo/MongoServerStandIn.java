/*
 * Stand-in for the MongoDB server: mongo-java-server in memory, on a free local port, with the
 * MongoClient that Spring Data's MongoTemplate uses (database spring.data.mongodb.database, "test"
 * by default).
 */
package com.obvira.stubs.mongo;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MongoServerStandIn {

    @Bean(destroyMethod = "shutdownNow")
    public MongoServer mongoServer() {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 0);
        return server;
    }

    @Bean(destroyMethod = "close")
    public MongoClient mongoClient(MongoServer mongoServer) {
        InetSocketAddress address = mongoServer.getLocalAddress();
        return MongoClients.create("mongodb://127.0.0.1:" + address.getPort());
    }
}
