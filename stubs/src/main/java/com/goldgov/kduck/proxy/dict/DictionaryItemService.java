/*
 * Stand-in for the kduck dictionary service: the display name of one item of a dictionary.
 */
package com.goldgov.kduck.proxy.dict;

public interface DictionaryItemService {

    /**
     * @return the item's name, or null when the dictionary has no such item
     */
    String getItemName(String dictCode, String itemValue);
}
