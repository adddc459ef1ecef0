/*
 * Models a parsed table: column specs, named column spans, head, body and foot sections of rows
 * and entries, and graphics. Once the parser has filled these, doComplete must run to turn column
 * widths into whole-number percentages and rebuild columnNames. For each section, it then places
 * every entry in a column, sets its column span, row span and percent, and pads each row with
 * empty entries so that every column appears, in column order. The section getters push the
 * table's revised flag down to rows and entries, while getCustomRefs and getAllEntryText walk all
 * rows in head, body, foot order.
 */
package com.obvira.commons.document.parser.core.element.core.text;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.graphic.Graphic;
import com.obvira.commons.document.parser.core.element.task.CustomRef;
import com.obvira.commons.document.parser.core.util.CustomRefUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class Table extends BaseElement implements Text {

    private String cols;

    private List<ColSpec> colSpecs = new ArrayList<>();

    private List<SpanSpec> spanSpecs = new ArrayList<>();

    private THead thead;

    private Tbody tbody;

    private TFoot tfoot;

    private List<Graphic> graphics = new ArrayList<>();

    /**
     * Column names in colSpecs order, rebuilt by doComplete rather than read from input; every
     * placement, span and padding step finds a column by its position in this list.
     */
    @JsonIgnore
    private List<String> columnNames = new ArrayList<>();

    /**
     * Before returning the head, raises its revised flag, and that of its rows and entries, to 1
     * when the table's flag is 1; nothing here ever lowers a flag.
     */
    public THead getThead() {
        if (thead != null) {
            this.thead.resetRevised(this.getRevised());
        }
        return thead;
    }

    /**
     * Same flag push as getThead, applied to the body.
     */
    public Tbody getTbody() {
        if (tbody != null) {
            this.tbody.resetRevised(this.getRevised());
        }
        return tbody;
    }

    /**
     * Same flag push as getThead, applied to the foot.
     */
    public TFoot getTfoot() {
        if (tfoot != null) {
            this.tfoot.resetRevised(this.getRevised());
        }
        return tfoot;
    }

    /**
     * Gathers the refs CustomRefUtils finds in each entry's blocks and gives each ref an effect
     * with a nonblank expression, preferring the ref's own, then the entry's, then the row's; a
     * ref for which none qualifies keeps whatever effect it had. Rows are read straight from the
     * fields, so no revised flags are pushed.
     */
    @JsonIgnore
    public List<CustomRef> getCustomRefs() {
        List<CustomRef> customRefs = new ArrayList<>();
        List<Row> allRows = this.getAllRows();
        for (Row row : allRows) {
            Effect rowEffect = row.getEffect();
            for (Entry entry : row.getEntries()) {
                Effect entryEffect = entry.getEffect();
                List<CustomRef> refs = CustomRefUtils.getCustomRefsWithTexts(entry.getBlocks());
                if (CollectionUtils.isNotEmpty(refs)) {
                    for (CustomRef ref : refs) {
                        Effect refEffect = ref.getEffect();
                        if (refEffect != null && StringUtils.isNotBlank(refEffect.getExpression())) {
                            ref.setEffect(refEffect);
                        } else if (entryEffect != null && StringUtils.isNotBlank(entryEffect.getExpression())) {
                            ref.setEffect(entryEffect);
                        } else if (rowEffect != null && StringUtils.isNotBlank(rowEffect.getExpression())) {
                            ref.setEffect(rowEffect);
                        }
                    }
                    customRefs.addAll(refs);
                }
            }
        }
        return customRefs;
    }

    /**
     * Flattens every entry's blocks into one list, following head, body, foot row order and entry
     * order within each row; missing or empty sections add nothing.
     */
    @JsonIgnore
    public List<Text> getAllEntryText() {
        List<Text> allText = new ArrayList<>();
        List<Row> allRows = this.getAllRows();
        if (CollectionUtils.isNotEmpty(allRows)) {
            allRows.forEach(row -> row.getEntries().stream().forEach(entry -> allText.addAll(entry.getBlocks())));
        }
        return allText;
    }

    /**
     * Concatenates head, body and foot rows in that order, skipping null sections; the result is a
     * new list, so adding to or removing from it leaves the sections unchanged.
     */
    @JsonIgnore
    protected List<Row> getAllRows() {
        List<Row> rows = new ArrayList<>();
        if (this.thead != null) {
            this.thead.getRows().forEach(row -> rows.add(row));
        }
        if (this.tbody != null) {
            this.tbody.getRows().forEach(row -> rows.add(row));
        }
        if (this.tfoot != null) {
            this.tfoot.getRows().forEach(row -> rows.add(row));
        }
        return rows;
    }

    /**
     * Must run after colSpecs, spanSpecs and the sections are set and before any entry's colName,
     * colSpan, rowSpan or percent is read; returns this so calls can chain.
     */
    public Table doComplete() {
        columnNames = colSpecs.stream().map(ColSpec::getColName).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(colSpecs)) {
            // Percents are set only when every width parses; a single blank or non-numeric width
            // leaves all column percents unset, and entries later get no percent.
            boolean hasWidth = true;
            BigDecimal totalWidth = new BigDecimal(0);
            for (ColSpec colSpec : colSpecs) {
                String colWidth = colSpec.getColWidth();
                if (StringUtils.isBlank(colWidth)) {
                    hasWidth = false;
                    break;
                }
                // Proportional widths such as "2*" lose the star and count as 2. Example: widths
                // 1*, 1*, 2* give a total of 4 and percents 25, 25, 50; three equal widths give 33
                // each, because each share is rounded half up to a whole number on its own, so
                // totals can miss 100.
                String numWidth = colWidth.replaceAll("\\*", "");
                if (NumberUtils.isCreatable(numWidth)) {
                    colSpec.setColNumWidth(NumberUtils.createBigDecimal(numWidth));
                    totalWidth = totalWidth.add(colSpec.getColNumWidth());
                } else {
                    hasWidth = false;
                    break;
                }
            }
            if (hasWidth) {
                for (ColSpec colSpec : colSpecs) {
                    // A total of zero, as with every width "0*", makes divide throw
                    // ArithmeticException.
                    colSpec.setPercent(colSpec.getColNumWidth()
                                              .multiply(BigDecimal.valueOf(100))
                                              .divide(totalWidth, 0, BigDecimal.ROUND_HALF_UP).toString());
                }
            }
        }

        // Name lookups for the placement passes; duplicate column or span names make toMap throw
        // IllegalStateException.
        Map<String, ColSpec> colMap = colSpecs.stream().collect(Collectors.toMap(ColSpec::getColName, colSpec -> colSpec));
        Map<String, SpanSpec> spanMap = spanSpecs.stream().collect(Collectors.toMap(SpanSpec::getSpanName, spanSpec -> spanSpec));

        // Each section gets its own mergeAndFill call and cell map, so a moreRows value never
        // reaches into the rows of another section.
        if (thead != null && CollectionUtils.isNotEmpty(thead.getRows())) {
            mergeAndFill(thead.getRows(), spanMap, colMap);
        }

        if (tbody != null && CollectionUtils.isNotEmpty(tbody.getRows())) {
            mergeAndFill(tbody.getRows(), spanMap, colMap);
        }

        if (tfoot != null && CollectionUtils.isNotEmpty(tfoot.getRows())) {
            mergeAndFill(tfoot.getRows(), spanMap, colMap);
        }

        return this;
    }

    /**
     * 合并并填充 td
     *
     * @param rows    table rows
     * @param spanMap 合并的列
     * @param colMap  column map
     */
    private void mergeAndFill(List<Row> rows, Map<String, SpanSpec> spanMap, Map<String, ColSpec> colMap) {
        // 记录单元格
        CellMap cellMap = new CellMap();
        // 行
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // the column after the previous entry of the row
            int next = 0;
            // 列
            for (int j = 0; j < row.getEntries().size(); j++) {
                Entry entry = row.getEntries().get(j);
                // An entry with neither a column nor a span name takes the first column after the
                // previous entry that no cell reaching down from a row above covers. Past the last
                // column, or in a table without column specs, it keeps no column.
                if (StringUtils.isBlank(entry.getColName()) && StringUtils.isBlank(entry.getSpanName())) {
                    while (next < columnNames.size() && cellMap.getOrDefault(i, new HashSet<>()).contains(columnNames.get(next))) {
                        next++;
                    }
                    if (next < columnNames.size()) {
                        entry.setColName(columnNames.get(next));
                    }
                }
                SpanSpec spanSpec = spanMap.get(entry.getSpanName());
                // next moves past the last column this entry holds: the span's end column if it
                // has a span, else its own column. A name missing from columnNames gives indexOf
                // -1, so next restarts at 0. Example: with columns c1 to c4 and a span over c2 to
                // c3, a following unnamed entry lands on c4.
                next = columnNames.indexOf(spanSpec != null ? spanSpec.getNameEnd() : entry.getColName()) + 1;
                // The columns a cell covers in the rows below are marked here, before those rows
                // place their unnamed entries.
                if (StringUtils.isNotBlank(entry.getMoreRows())) {
                    // This parse runs before any span or padding work, so a bad moreRows value
                    // stops the whole section here.
                    int len = NumberUtils.createInteger(entry.getMoreRows());
                    // Without a span, the cell's own column is marked in row i and in the len rows
                    // below. With a span, only rows i+1 to i+len get the span's columns here,
                    // because the span's columns in row i are marked in the second pass.
                    if (spanSpec == null) {
                        cellMap.addRowMerge(i, len, entry.getColName());
                    }
                    for (int k = i + 1; spanSpec != null && k <= i + len; k++) {
                        cellMap.addColMerge(k, columnNames, spanSpec.getNameSt(), spanSpec.getNameEnd());
                    }
                }
                // A span entry with no colName of its own is skipped here; an entry left without a
                // column is neither recorded nor given a percent.
                if (StringUtils.isNotBlank(entry.getColName())) {
                    cellMap.addCell(i, entry.getColName());
                    if (colMap.containsKey(entry.getColName())) {
                        entry.setPercent(colMap.get(entry.getColName()).getPercent());
                    }
                }
            }
        }
        // 计算列合并
        if (!spanMap.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                Row row = rows.get(i);
                for (Entry entry : row.getEntries()) {
                    String spanName = entry.getSpanName();
                    if (StringUtils.isBlank(spanName)) {
                        continue;
                    }
                    // Every spanName used by an entry must be a key of spanMap; an unknown one
                    // yields null, and getNameSt throws NullPointerException.
                    SpanSpec spanSpec = spanMap.get(spanName);
                    // The entry takes the span's first column as its own, so the padding sort puts
                    // it there. Example: a span over c2 to c4 with column percents 20, 30 and 10
                    // gives colSpan 3 and percent 60, and marks all three columns as filled in row
                    // i.
                    entry.setColName(spanSpec.getNameSt());

                    entry.setNameSt(spanSpec.getNameSt());
                    entry.setNameEnd(spanSpec.getNameEnd());
                    entry.setColSpan(getColSpan(entry.getNameSt(), entry.getNameEnd()));
                    entry.setPercent(getColSpanPercent(entry.getNameSt(), entry.getNameEnd(), colMap));
                    cellMap.addColMerge(i, columnNames, entry.getNameSt(), entry.getNameEnd());
                }
            }
        }
        // 计算行合并
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            for (Entry entry : row.getEntries()) {
                String moreRows = entry.getMoreRows();
                if (StringUtils.isNotBlank(moreRows)) {
                    // moreRows counts the extra rows below this one, so "2" gives rowSpan 3,
                    // covering rows i to i+2 (marked as covered in the first pass). A value that
                    // is not an integer throws NumberFormatException.
                    Integer len = NumberUtils.createInteger(moreRows);
                    entry.setRowSpan(len + 1);
                }
            }
        }

        // 补全td
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Columns missing from the row's set, that is neither held by an entry nor covered
            // from above or across, get an empty entry. Example: with columns c1 to c3 and one
            // entry at c2, empty entries are added for c1 and c3 and the sort yields c1, c2, c3.
            // Coverage recorded past the last row is never read.
            Set<String> fillCellList = cellMap.getOrDefault(i, new HashSet<>());
            List<String> waitFillList = columnNames.stream()
                                                   .filter(col -> !fillCellList.contains(col)).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(waitFillList)) {
                for (String waitFillCol : waitFillList) {
                    row.getEntries().add(Entry.emptyEntry(waitFillCol));
                }
                // 补齐之后重新排序
                List<Entry> sortedEntries = row.getEntries()
                                               .stream()
                                               .sorted(Comparator.comparingInt(entry -> columnNames.indexOf(entry.getColName())))
                                               .collect(Collectors.toList());
                row.setEntries(sortedEntries);
            }
        }
    }

    /**
     * Counts the columns from nameSt to nameEnd inclusive by position: c2 to c4 among c1 to c5
     * gives 1 + 3 - 1 = 3. With no columns it falls back to 1.
     */
    private Integer getColSpan(String nameSt, String nameEnd) {
        if (CollectionUtils.isEmpty(columnNames)) {
            return 1;
        }
        return 1 + columnNames.indexOf(nameEnd) - columnNames.indexOf(nameSt);
    }

    /**
     * Sums the column percents from nameSt to nameEnd inclusive and stops at the first column
     * whose percent is blank. Returns null when there are no columns, no column specs or the sum
     * is zero, so a span in a table whose widths did not parse gets no percent.
     */
    private String getColSpanPercent(String nameSt, String nameEnd, Map<String, ColSpec> colMap) {
        if (CollectionUtils.isEmpty(columnNames) || colMap.isEmpty()) {
            return null;
        }
        BigDecimal percent = new BigDecimal(0);
        for (int i = columnNames.indexOf(nameSt); i <= columnNames.indexOf(nameEnd); i++) {
            String col = columnNames.get(i);
            if (colMap.containsKey(col)) {
                String colPercent = colMap.get(col).getPercent();
                if (StringUtils.isBlank(colPercent)) {
                    break;
                }
                percent = percent.add(NumberUtils.createBigDecimal(colPercent));
            }
        }
        return percent.equals(BigDecimal.ZERO) ? null : percent.toString();
    }

    public String getCols() {
        return cols;
    }

    public List<ColSpec> getColSpecs() {
        return colSpecs;
    }

    public List<SpanSpec> getSpanSpecs() {
        return spanSpecs;
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setCols(String cols) {
        this.cols = cols;
    }

    public void setColSpecs(List<ColSpec> colSpecs) {
        this.colSpecs = colSpecs;
    }

    public void setSpanSpecs(List<SpanSpec> spanSpecs) {
        this.spanSpecs = spanSpecs;
    }

    public void setThead(THead thead) {
        this.thead = thead;
    }

    public void setTbody(Tbody tbody) {
        this.tbody = tbody;
    }

    public void setTfoot(TFoot tfoot) {
        this.tfoot = tfoot;
    }

    public void setGraphics(List<Graphic> graphics) {
        this.graphics = graphics;
    }

    @JsonIgnore
    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    interface TableRevisedHandler {
        void resetRevised(int revised);
    }

    /**
     * One table cell. It is placed by a column name or a span name, extends downward through
     * moreRows, and holds its content in blocks and graphics; doComplete fills nameSt, nameEnd,
     * colSpan, rowSpan and percent.
     */
    public static class Entry extends BasicDefinition implements TableRevisedHandler {

        private String colName;
        private String nameSt;
        private String nameEnd;
        private String spanName;
        /**
         * Count of rows below this one that the cell also covers, kept as text; "0" marks only the
         * cell's own row and gives rowSpan 1.
         */
        private String moreRows;
        private String valign;
        // character, start, end, center, justify
        private String align;
        // block
        private List<Text> blocks = new ArrayList<>();

        // graphics
        private List<Graphic> graphics = new ArrayList<>();

        // colSpan
        private Integer colSpan = 1;
        // rowSpan
        private Integer rowSpan = 1;

        /**
         * Width share as a whole-number percent string, copied from the cell's column or summed
         * over its span; null when the widths could not be parsed.
         */
        private String percent;

        /**
         * Filler cell used for padding: only the column name is set, both spans stay 1 and the
         * blocks list is empty.
         */
        public static Entry emptyEntry(String colNme) {
            Entry entry = new Entry();
            entry.setColName(colNme);
            return entry;
        }

        /**
         * Raises the flag to 1 when the parent's flag is 1 and otherwise leaves it alone, so a
         * flag already set on the cell survives.
         */
        @Override
        public void resetRevised(int revised) {
            if (1 == revised) {
                this.setRevised(1);
            }
        }

        public String getColName() {
            return colName;
        }

        public String getNameSt() {
            return nameSt;
        }

        public String getNameEnd() {
            return nameEnd;
        }

        public String getSpanName() {
            return spanName;
        }

        public String getMoreRows() {
            return moreRows;
        }

        public String getValign() {
            return valign;
        }

        public String getAlign() {
            return align;
        }

        public List<Text> getBlocks() {
            return blocks;
        }

        public List<Graphic> getGraphics() {
            return graphics;
        }

        public Integer getColSpan() {
            return colSpan;
        }

        public Integer getRowSpan() {
            return rowSpan;
        }

        public String getPercent() {
            return percent;
        }

        public void setColName(String colName) {
            this.colName = colName;
        }

        public void setNameSt(String nameSt) {
            this.nameSt = nameSt;
        }

        public void setNameEnd(String nameEnd) {
            this.nameEnd = nameEnd;
        }

        public void setSpanName(String spanName) {
            this.spanName = spanName;
        }

        public void setMoreRows(String moreRows) {
            this.moreRows = moreRows;
        }

        public void setValign(String valign) {
            this.valign = valign;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public void setBlocks(List<Text> blocks) {
            this.blocks = blocks;
        }

        public void setGraphics(List<Graphic> graphics) {
            this.graphics = graphics;
        }

        public void setColSpan(Integer colSpan) {
            this.colSpan = colSpan;
        }

        public void setRowSpan(Integer rowSpan) {
            this.rowSpan = rowSpan;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    public static class Row extends BasicDefinition implements TableRevisedHandler {

        private String rowSep;

        private List<Entry> entries = new ArrayList<>();

        /**
         * Raises its own flag first, then passes its resulting flag to the entries, so a row
         * already marked revised marks all its entries even when the parent is not revised.
         */
        @Override
        public void resetRevised(int revised) {
            if (1 == revised) {
                this.setRevised(1);
            }
            if (CollectionUtils.isNotEmpty(entries)) {
                entries.forEach(entry -> entry.resetRevised(this.getRevised()));
            }
        }

        public String getRowSep() {
            return rowSep;
        }

        public List<Entry> getEntries() {
            return entries;
        }

        public void setRowSep(String rowSep) {
            this.rowSep = rowSep;
        }

        public void setEntries(List<Entry> entries) {
            this.entries = entries;
        }
    }

    public static class TFoot extends BasicDefinition implements TableRevisedHandler {

        private String valign = "top";

        private List<ColSpec> colSpecs = new ArrayList<>();

        private List<Row> rows = new ArrayList<>();

        /**
         * The same cascade as Row, one level higher: a revised foot marks every row and, through
         * them, every entry.
         */
        @Override
        public void resetRevised(int revised) {
            if (1 == revised) {
                this.setRevised(1);
            }
            if (CollectionUtils.isNotEmpty(rows)) {
                rows.stream().forEach(row -> row.resetRevised(this.getRevised()));
            }
        }

        public String getValign() {
            return valign;
        }

        public List<ColSpec> getColSpecs() {
            return colSpecs;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setValign(String valign) {
            this.valign = valign;
        }

        public void setColSpecs(List<ColSpec> colSpecs) {
            this.colSpecs = colSpecs;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }
    }

    public static class Tbody extends BasicDefinition implements TableRevisedHandler {

        private String valign = "top";

        private List<Row> rows = new ArrayList<>();

        /**
         * The same cascade as TFoot, applied to the body's rows.
         */
        @Override
        public void resetRevised(int revised) {
            if (1 == revised) {
                this.setRevised(1);
            }
            if (CollectionUtils.isNotEmpty(rows)) {
                rows.stream().forEach(row -> row.resetRevised(this.getRevised()));
            }
        }

        public String getValign() {
            return valign;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setValign(String valign) {
            this.valign = valign;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }
    }

    public static class THead extends BasicDefinition implements TableRevisedHandler {

        private String valign = "top";

        private List<ColSpec> colSpecs = new ArrayList<>();

        private List<Row> rows = new ArrayList<>();

        /**
         * The same cascade as TFoot, applied to the head's rows.
         */
        @Override
        public void resetRevised(int revised) {
            if (1 == revised) {
                this.setRevised(1);
            }
            if (CollectionUtils.isNotEmpty(rows)) {
                rows.stream().forEach(row -> row.resetRevised(this.getRevised()));
            }
        }

        public String getValign() {
            return valign;
        }

        public List<ColSpec> getColSpecs() {
            return colSpecs;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setValign(String valign) {
            this.valign = valign;
        }

        public void setColSpecs(List<ColSpec> colSpecs) {
            this.colSpecs = colSpecs;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }
    }

    /**
     * Named column range from nameSt to nameEnd; entries refer to it by spanName, and doComplete
     * copies its two ends onto each such entry.
     */
    public static class SpanSpec {

        private String nameSt;

        private String nameEnd;

        private String spanName;

        // character, start, end, center, justify
        private String align;

        public String getNameSt() {
            return nameSt;
        }

        public String getNameEnd() {
            return nameEnd;
        }

        public String getSpanName() {
            return spanName;
        }

        public String getAlign() {
            return align;
        }

        public void setNameSt(String nameSt) {
            this.nameSt = nameSt;
        }

        public void setNameEnd(String nameEnd) {
            this.nameEnd = nameEnd;
        }

        public void setSpanName(String spanName) {
            this.spanName = spanName;
        }

        public void setAlign(String align) {
            this.align = align;
        }
    }

    /**
     * Column definition: colName identifies the column in every doComplete step, and the spec's
     * position in the table's list sets the column order.
     */
    public static class ColSpec {

        private String colNum;
        private String colName;
        // character, start, end, center, justify
        private String align;

        /**
         * Width as text, possibly proportional like "3*"; doComplete strips the stars and parses
         * the rest.
         */
        private String colWidth;

        private String colSep;
        private String rowSep;

        /**
         * 内部转换属性
         */
        private BigDecimal colNumWidth;

        // 百分比
        private String percent;

        public String getColNum() {
            return colNum;
        }

        public String getColName() {
            return colName;
        }

        public String getAlign() {
            return align;
        }

        public String getColWidth() {
            return colWidth;
        }

        public String getColSep() {
            return colSep;
        }

        public String getRowSep() {
            return rowSep;
        }

        public BigDecimal getColNumWidth() {
            return colNumWidth;
        }

        public String getPercent() {
            return percent;
        }

        public void setColNum(String colNum) {
            this.colNum = colNum;
        }

        public void setColName(String colName) {
            this.colName = colName;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public void setColWidth(String colWidth) {
            this.colWidth = colWidth;
        }

        public void setColSep(String colSep) {
            this.colSep = colSep;
        }

        public void setRowSep(String rowSep) {
            this.rowSep = rowSep;
        }

        public void setColNumWidth(BigDecimal colNumWidth) {
            this.colNumWidth = colNumWidth;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * Maps a row index to the set of column names already filled in that row, whether by an entry,
     * by a cell reaching down from above or by a span across. Because these are sets, marking the
     * same column twice is harmless.
     */
    public static class CellMap extends HashMap<Integer, Set<String>> {

        public CellMap addCell(int rowIdx, String cellName) {
            if (!this.containsKey(rowIdx)) {
                this.put(rowIdx, new HashSet<>());
            }
            this.get(rowIdx).add(cellName);
            return this;
        }

        /**
         * Marks every column from nameSt through nameEnd by position in columnNames; both names
         * must be in the list, since a missing nameSt starts the loop at -1 and get fails.
         */
        public CellMap addColMerge(int rowIdx, List<String> columnNames, String nameSt, String nameEnd) {
            for (int i = columnNames.indexOf(nameSt); i <= columnNames.indexOf(nameEnd); i++) {
                String col = columnNames.get(i);
                this.addCell(rowIdx, col);
            }
            return this;
        }

        /**
         * Marks the column in rowIdx and in the moreRows rows after it: row 2 with moreRows 2
         * marks rows 2, 3 and 4.
         */
        public CellMap addRowMerge(int rowIdx, int moreRows, String colName) {
            for (int i = rowIdx; i <= rowIdx + moreRows; i++) {
                this.addCell(i, colName);
            }
            return this;
        }
    }
}
