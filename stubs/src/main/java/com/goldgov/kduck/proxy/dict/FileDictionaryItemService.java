/*
 * Stand-in for the remote kduck dictionary service: answers from the data file
 * stubs/dictionary.properties, one "dictCode.itemValue=name" line per item.
 */
package com.goldgov.kduck.proxy.dict;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class FileDictionaryItemService implements DictionaryItemService {

    private final Properties items = new Properties();

    public FileDictionaryItemService() {
        try (Reader reader = new InputStreamReader(
            new ClassPathResource("stubs/dictionary.properties").getInputStream(), StandardCharsets.UTF_8)) {
            items.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getItemName(String dictCode, String itemValue) {
        return items.getProperty(dictCode + "." + itemValue);
    }
}
