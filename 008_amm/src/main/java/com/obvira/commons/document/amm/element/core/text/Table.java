/*
 * Models a table as a list of header entries, each a key with a title, and a list of body rows
 * whose cells hold Text blocks. newRow appends a row and returns it, and the caller then fills it
 * with keyed cells or spanning cells. A cell carries either a key or a colspan width.
 */
package com.obvira.commons.document.amm.element.core.text;

import com.obvira.commons.document.amm.element.core.BaseElement;
import com.obvira.commons.document.amm.element.core.Description;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格
 */
@Setter
public class Table extends BaseElement implements Text {
    private List<TheadEntry> columns = new ArrayList<>();

    private List<TbodyRow> data = new ArrayList<>();

    /**
     * Appends a header in call order and returns this for chaining; duplicate keys are not
     * checked.
     */
    public Table addThreadEntry(String key, Description title) {
        this.columns.add(new TheadEntry(key, title));
        return this;
    }

    /**
     * The row is added to data before it is returned, so cells added to it afterwards are already
     * part of the table.
     */
    public TbodyRow newRow() {
        TbodyRow tbodyRow = new TbodyRow();
        data.add(tbodyRow);
        return tbodyRow;
    }

    public static class TheadEntry {
        private String key;
        private Description title;

        public String getKey() {
            return this.key;
        }

        public Description getTitle() {
            return this.title;
        }

        public void setKey(final String key) {
            this.key = key;
        }

        public void setTitle(final Description title) {
            this.title = title;
        }

        public TheadEntry() {
        }

        public TheadEntry(final String key, final Description title) {
            this.key = key;
            this.title = title;
        }
    }

    public static class TbodyRow extends BaseElement {

        private List<TextEntry> columns = new ArrayList<>();

        /**
         * Adds a cell without a key that spans columnSize columns; for example, passing the header
         * count makes it cover the whole row.
         */
        public TbodyRow addWholeColumn(int columnSize, Text block) {
            this.columns.add(new TextEntry(columnSize, block));
            return this;
        }

        /**
         * Adds a keyed cell whose colspan stays at the default of 1.
         */
        public TbodyRow addColumn(String key, Text block) {
            this.columns.add(new TextEntry(key, block));
            return this;
        }

        public List<TextEntry> getColumns() {
            return this.columns;
        }

        public void setColumns(final List<TextEntry> columns) {
            this.columns = columns;
        }
    }

    public static class TextEntry extends BaseElement {
        /**
         * Defaults to 1, so keyed cells and cells built with no arguments span one column.
         */
        private Integer colspan = 1;
        private String key;
        private Text block;


        public TextEntry(Integer colspan, Text block) {
            this.colspan = colspan;
            this.block = block;
        }

        public TextEntry(String key, Text block) {
            this.key = key;
            this.block = block;
        }

        public Integer getColspan() {
            return this.colspan;
        }

        public String getKey() {
            return this.key;
        }

        public Text getBlock() {
            return this.block;
        }

        public void setColspan(final Integer colspan) {
            this.colspan = colspan;
        }

        public void setKey(final String key) {
            this.key = key;
        }

        public void setBlock(final Text block) {
            this.block = block;
        }

        public TextEntry() {
        }
    }

    /**
     * Returns the live header list, so changes to it change the table.
     */
    public List<TheadEntry> getColumns() {
        return this.columns;
    }

    public List<TbodyRow> getData() {
        return this.data;
    }
}
