/*
 * Stand-in for the kduck dictionary service (cn.kduck.dictionary.application), which no registry
 * serves: answers from the data file stubs/dictionary.json (dictionary code to its items), the same
 * items for every tenant.
 */
package cn.kduck.dictionary.application;

import cn.kduck.dictionary.domain.entity.DictDataItem;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class DictDataApplicationService {

    private final Map<String, List<DictDataItem>> dictionaries;

    public DictDataApplicationService() throws IOException {
        try (InputStream in = new ClassPathResource("stubs/dictionary.json").getInputStream()) {
            dictionaries = new ObjectMapper().readValue(in, new TypeReference<Map<String, List<DictDataItem>>>() { });
        }
    }

    public List<DictDataItem> getDictDataItemList(String dictCode, String tenantId) {
        return new ArrayList<>(dictionaries.getOrDefault(dictCode, List.of()));
    }
}
