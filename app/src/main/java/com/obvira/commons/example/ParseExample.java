/*
 * Starts the whole application and drives one document parse from the command line. It saves the
 * rule, copies the document into source storage, starts the parse, and polls the first parse log
 * of the document until it leaves InProgress. main prints that log as JSON and lists each file
 * written under target/<docId>. The docId param names both the storage folders and the log that is
 * looked up.
 */
package com.obvira.commons.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.Application;
import com.obvira.commons.document.parser.domain.entity.ParseLog;
import com.obvira.commons.document.parser.domain.entity.ParseRule;
import com.obvira.commons.document.parser.domain.service.ParseLogService;
import com.obvira.commons.document.parser.domain.service.ParseRuleService;
import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;
import com.obvira.commons.document.parser.process.service.DocumentParserProcessService;
import com.obvira.document.storage.StorageFactory;
import com.obvira.document.storage.support.entity.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * README example: does a caller's part of the parse pipeline, which has no route that starts a
 * parse. Arguments: the rule's JSON file, the document, then the parse params as key=value.
 */
public class ParseExample {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port, so the example can run beside a service
        // already listening.
        ConfigurableApplicationContext context = new SpringApplicationBuilder(Application.class).run("--server.port=0");
        try {
            Map<String, String> params = new HashMap<>();
            // Each param is split at its first '=', so a=b=c gives key a and value b=c; an
            // argument without '=' makes substring throw.
            for (int i = 2; i < args.length; i++) {
                params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
            }
            ParseLog log = parse(context, new File(args[0]), Paths.get(args[1]), params);
            System.out.println(log == null ? "no rule matches " + params : new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(log));
            Path target = context.getBean(StorageFactory.class).getSupport("target").getRoot().resolve(params.get("docId"));
            // The parse may have written nothing, so the listing is skipped when the folder is
            // missing.
            if (Files.isDirectory(target)) {
                try (Stream<Path> files = Files.walk(target)) {
                    files.filter(Files::isRegularFile).forEach(System.out::println);
                }
            }
        } catch (Exception e) {
            // Closes the context before the exception leaves main, since the System.exit below is
            // reached only on success.
            context.close();
            throw e;
        }
        // SpringApplication.exit closes the context and returns the exit code that System.exit
        // then ends the JVM with.
        System.exit(SpringApplication.exit(context));
    }

    /**
     * Stores the rule and the document (as source/&lt;docId&gt;/&lt;name&gt;), starts the parse and waits
     * until its log leaves InProgress. Null when no rule matches the params. What the parse writes
     * lies under target/&lt;docId&gt;/.
     */
    public static ParseLog parse(ApplicationContext context, File rule, Path document, Map<String, String> params) throws Exception {
        context.getBean(ParseRuleService.class).create(new ObjectMapper().readValue(rule, ParseRule.class));
        String docId = params.get("docId");
        String name = document.getFileName().toString();
        Path stored = context.getBean(StorageFactory.class).getSupport("source").getRoot().resolve(docId).resolve(name);
        Files.createDirectories(stored.getParent());
        // Replacing an existing copy lets the example run again for the same docId and file name.
        Files.copy(document, stored, StandardCopyOption.REPLACE_EXISTING);

        boolean started = context.getBean(DocumentParserProcessService.class)
                .parse(params, new FileInfo(name, docId, docId + "/" + name), "source", "target", null);
        ParseLog log = null;
        // Polls every 500 ms for at most 240 rounds, about 120 seconds. If the parse did not
        // start, nothing is polled and null comes back. After the last round the log may still be
        // InProgress.
        for (int i = 0; started && i < 240 && (log == null || log.getParseStatus() == ExecuteStatus.InProgress); i++) {
            Thread.sleep(500);
            List<ParseLog> logs = context.getBean(ParseLogService.class).listByFieldName("docId", docId, null);
            log = logs.isEmpty() ? null : logs.get(0);
        }
        return log;
    }
}
