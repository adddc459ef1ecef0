/*
 * Note is a Text whose blocks are themselves Text, so notes and other Text elements can be nested
 * inside it.
 */
package com.obvira.commons.document.amm.element.core.tip;

import com.obvira.commons.document.amm.element.core.BaseElement;
import com.obvira.commons.document.amm.element.core.text.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * IETM_Tips DTD里的 Notes
 * 用于记录相关提醒信息
 */
public class Note extends BaseElement implements Text {

    /**
     * <Note_Block> 注意内容块信息
     * 在认为必要时，使用下属信息。
     */
    private List<Text> blocks=new ArrayList<Text>();

    /**
     * 获取注意内容块信息；用来表示相关的注意内容；
     * @return
     */
    public List<Text> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<Text> blocks) {
        // The caller's list replaces the default empty list and is stored as given, not copied, so
        // later changes to that list show through getBlocks.
        this.blocks = blocks;
    }



}
