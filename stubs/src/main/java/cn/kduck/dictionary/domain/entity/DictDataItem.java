/*
 * Stand-in for the kduck dictionary's item (cn.kduck.dictionary.domain.entity), which no registry
 * serves: one item of a dictionary, as listed in stubs/dictionary.json.
 */
package cn.kduck.dictionary.domain.entity;

import lombok.Data;

@Data
public class DictDataItem {

    private String itemCode;

    private String parentCode;

    private String itemName;

    private Integer orderNum;

    /** The item's name; the stand-in keeps one name for every language. */
    public String getItemNameByLocal() {
        return itemName;
    }
}
