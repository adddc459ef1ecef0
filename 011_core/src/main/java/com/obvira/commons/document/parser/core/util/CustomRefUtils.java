/*
 * Walks a tree of text blocks (paragraphs, lists, notes, warnings, cautions and tables) to gather
 * the CustomRef entries they hold. Paragraphs and tables are collected by separate recursive walks
 * that descend into note blocks and table entries. getCustomRefsWithTexts joins the two, with
 * paragraph refs first and table refs after.
 */
package com.obvira.commons.document.parser.core.util;

import com.obvira.commons.document.parser.core.element.core.text.NumberedList;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.Table;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.tip.Note;
import com.obvira.commons.document.parser.core.element.task.CustomRef;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CustomRefUtils {
    /**
     * Paragraphs are gathered with ignoreTable set, so paragraphs inside tables are not read here;
     * table refs come only from each Table's own getCustomRefs in the second loop, and that
     * includes tables nested in notes or in other tables.
     */
    public static List<CustomRef> getCustomRefsWithTexts(List<Text> blocks) {
        List<CustomRef> list = new ArrayList<>();
        List<Paragraph> stepPara = getStepPara(blocks, true);
        List<Table> tables = getStepTables(blocks);
        if (CollectionUtils.isNotEmpty(stepPara)) {
            List<CustomRef> stepRefs = getCustomRefs(stepPara);
            if (CollectionUtils.isNotEmpty(stepRefs))
                list.addAll(stepRefs);
        }
        if (CollectionUtils.isNotEmpty(tables)) {
            for (Table table : tables) {
                List<CustomRef> customRefs = table.getCustomRefs();
                if (CollectionUtils.isNotEmpty(customRefs))
                    list.addAll(customRefs);
            }
        }
        return list;
    }

    public static List<CustomRef> getCustomRefs(List<Paragraph> paras) {
        List<CustomRef> stepRefs = new ArrayList<>();
        // Refs are appended in paragraph order with duplicates kept, and paragraphs whose refs are
        // null or empty add nothing.
        paras.stream().forEach(p -> {
            List<CustomRef> refs = p.getCustomRefs();
            if (CollectionUtils.isNotEmpty(refs)) {
                stepRefs.addAll(refs);
            }
        });
        return stepRefs;
    }


    /**
     * Defaults to including paragraphs found inside table entries.
     */
    public static List<Paragraph> getStepPara(List<Text> blocks) {
        return getStepPara(blocks, false);
    }

    //ignoreTable主要是Table下面的Paragraph不需要解析
    public static List<Paragraph> getStepPara(List<Text> blocks, boolean ignoreTable) {
        List<Paragraph> paras = new ArrayList<>();
        for (Text text : blocks) {
            // Element types not listed are skipped, and a null element type would throw
            // NullPointerException from the string switch.
            switch (text.getElementType()) {
                case "Paragraph":
                    paras.add((Paragraph) text);
                    break;
                case "NumberedList":
                case "UnnumberedList":
                    // Both list kinds are cast to NumberedList, and each item is a collection of
                    // paragraphs added whole, without recursing into it.
                    NumberedList numberedList = (NumberedList) text;
                    numberedList.getItems().forEach(l -> {
                        paras.addAll(l);
                    });
                    break;
                case "Warning":
                case "Caution":
                case "Note":
                    // Warnings and cautions are also handled as Note, recursing into their blocks
                    // with the same ignoreTable flag.
                    Note note = (Note) text;
                    List<Text> noteTexts = note.getBlocks();
                    if (CollectionUtils.isNotEmpty(noteTexts)) {
                        paras.addAll(getStepPara(noteTexts, ignoreTable));
                    }
                    break;
                case "Table":
                    if (ignoreTable) {
                        break;
                    } else {
                        // Table text is flattened by getAllEntryText and walked recursively, so
                        // tables inside tables are covered.
                        List<Text> allEntryText = ((Table) text).getAllEntryText();
                        if (CollectionUtils.isNotEmpty(allEntryText)) {
                            paras.addAll(getStepPara(allEntryText, ignoreTable));
                        }
                        break;
                    }
            }
        }
        return paras;
    }

    public static List<Table> getStepTables(List<Text> blocks) {
        List<Table> tables = new ArrayList<>();
        for (Text text : blocks) {
            switch (text.getElementType()) {
                case "Warning":
                case "Caution":
                case "Note":
                    Note note = (Note) text;
                    List<Text> noteTexts = note.getBlocks();
                    if (CollectionUtils.isNotEmpty(noteTexts)) {
                        tables.addAll(getStepTables(noteTexts));
                    }
                    break;
                case "Table":
                    // The table is added before the tables in its entries, which gives pre-order:
                    // a note holding table A whose entry holds table B yields [A, B]. Other
                    // element types, lists included, are skipped, so tables inside list items are
                    // not found.
                    tables.add((Table) text);
                    List<Text> allEntryText = ((Table) text).getAllEntryText();
                    if (CollectionUtils.isNotEmpty(allEntryText)) {
                        tables.addAll(getStepTables(allEntryText));
                    }
                    break;
            }
        }
        return tables;
    }
}
