package com.goldgov.kduck.proxy.dict;

/**
 * Stand-in for the kduck dictionary service: the display name of one item of a dictionary.
 */
public interface DictionaryItemService {

    /**
     * @return the item's name, or null when the dictionary has no such item
     */
    String getItemName(String dictCode, String itemValue);
}
