/*
 * Stand-in for the remote kduck dictionary service: answers from the dictionary stand-in of this
 * application (DictDataApplicationService, data file stubs/dictionary.json).
 */
package com.goldgov.kduck.proxy.dict;

import cn.kduck.dictionary.application.DictDataApplicationService;
import cn.kduck.dictionary.domain.entity.DictDataItem;

import org.springframework.stereotype.Service;

@Service
public class LocalDictionaryItemService implements DictionaryItemService {

    private final DictDataApplicationService dictionaries;

    public LocalDictionaryItemService(DictDataApplicationService dictionaries) {
        this.dictionaries = dictionaries;
    }

    @Override
    public String getItemName(String dictCode, String itemValue) {
        return dictionaries.getDictDataItemList(dictCode, null).stream()
            .filter(item -> itemValue.equals(item.getItemCode()))
            .map(DictDataItem::getItemName)
            .findFirst().orElse(null);
    }
}
