/*
 * Holds a list of sheet definitions, each tying a sheet name to a row class and to its header and
 * content row positions. These definitions are used to parse a workbook sheet by sheet, to write
 * an empty template, and to write data lists into sheets. ExcelSheetDef does the per-sheet work:
 * parse finds its sheet by name and hands it to a new ExcelParser. buildSheet writes a merged
 * description block when there is room, a styled header row from the HeaderColumn fields, and
 * optionally data rows. Sheet names must be unique, since parse results and export data are both
 * keyed by name.
 */
package com.obvira.commons.util.excel.define;

import com.goldgov.kduck.base.core.util.ClassFieldUtils;
import com.goldgov.kduck.base.core.util.ClassUtils;
import com.goldgov.kduck.base.core.util.ValueConvertUtils;
import com.obvira.commons.util.excel.ExcelParser;
import com.obvira.commons.util.excel.annotation.HeaderColumn;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelDef {
    private List<ExcelSheetDef> sheetDefs=new ArrayList<>();

    /**
     * Static factory that returns a fresh, empty definition for chained addSheetDef calls.
     */
    public static ExcelDef INSTANCE(){
        return new ExcelDef();
    }

    /**
     * The argument order differs from the ExcelSheetDef constructor: name comes first here.
     */
    public ExcelDef addSheetDef(String name,Class<?> rowDefClass,int headerRowNum,int contentStartRowNum,String description){
        addSheetDef(new ExcelSheetDef(rowDefClass,name,description,headerRowNum,contentStartRowNum));
        return this;
    }

    public ExcelDef addSheetDef(ExcelSheetDef sheetDef){
        // Names are compared with equals, so case matters; "Sheet" and "sheet" are both accepted.
        long sheetNameSameCount = sheetDefs.stream().filter(existing -> {
            return existing.getName().equals(sheetDef.getName());
        }).count();

        if(sheetNameSameCount>0){
            throw new RuntimeException("sheetName不能重复"+sheetDef.getName());
        }

        sheetDefs.add(sheetDef);
        return this;
    }

    public Map<String,ExcelParseResult> parseExcel(XSSFWorkbook workbook){
        // LinkedHashMap keeps the results in the order the sheets were added.
        Map<String,ExcelParseResult> results=new LinkedHashMap<>();
        for (ExcelSheetDef sheetDef : sheetDefs) {
            // Each entry stands alone: a missing sheet or a parse failure only marks that sheet's
            // result as failed.
            ExcelParseResult result=sheetDef.parse(workbook);
            results.put(sheetDef.getName(),result);
        }
        return results;
    }

    public void exportTemplate(OutputStream outputStream) throws IOException {
        XSSFWorkbook workbook=new XSSFWorkbook();
        for (ExcelSheetDef sheetDef : sheetDefs) {
            sheetDef.buildSheet(workbook);
        }
        workbook.write(outputStream);
    }

    /**
     * Each list is matched to a sheet by the exact class of its first element, and the first sheet
     * definition with that row class wins. Null or empty lists are skipped, and a later list of
     * the same class replaces an earlier one in the map.
     */
    public void exportData(OutputStream outputStream, List<?> ...args) throws IOException {
        Map<String,List<?>> sheetDataMap=new HashMap<>(sheetDefs.size());
        for (List<?> arg : args) {
            if(!CollectionUtils.isEmpty(arg)){
                Class<?> type = arg.get(0).getClass();
                Optional<ExcelSheetDef> filterOptional = sheetDefs.stream().filter(sheetDef -> sheetDef.getRowDefClass().equals(type)).findFirst();
                if(!filterOptional.isPresent()){
                    // A non-empty list whose class has no sheet definition aborts the export
                    // before anything is written.
                    throw new RuntimeException("input args not in defs, argType="+type);
                }
                sheetDataMap.put(filterOptional.get().getName(),arg);
            }
        }
        XSSFWorkbook workbook=new XSSFWorkbook();
        for (ExcelSheetDef sheetDef : sheetDefs) {
            // Sheets without data get null, which buildSheet treats as empty, so they are written
            // as bare templates.
            sheetDef.buildSheet(workbook,sheetDataMap.get(sheetDef.getName()));
        }
        workbook.write(outputStream);
    }

    @Data
    @NoArgsConstructor
    @EqualsAndHashCode
    @ToString
    public static class ExcelSheetDef<T>{
        /**
         * Row class whose HeaderColumn fields become columns; parsing also instantiates it through
         * a no-arg constructor.
         */
        private Class<T> rowDefClass;
        private String name;
        private String description;
        /**
         * Zero-based row indexes; when exporting, the rows above the header row hold the merged
         * description.
         */
        private int headerRowNum=1;
        private int contentStartRowNum=2;

        public ExcelSheetDef(Class<T> rowDefClass, String name) {
            this.rowDefClass=rowDefClass;
            this.name=name;
        }

        public ExcelSheetDef(Class<T> rowDefClass, String name, String description) {
            this.rowDefClass=rowDefClass;
            this.name=name;
            this.description=description;
        }

        public ExcelSheetDef(Class<T> rowDefClass, String name, String description, int headerRowNum, int contentStartRowNum) {
            this.rowDefClass=rowDefClass;
            this.name=name;
            this.description=description;
            this.headerRowNum=headerRowNum;
            this.contentStartRowNum=contentStartRowNum;
        }

        public ExcelParseResult<T> parse(XSSFWorkbook workbook){
            ExcelParseResult<T> excelParseResult=null;
            // getSheetIndex returns -1 for an unknown name; the parser's getSheetAt then throws,
            // and the result comes back failed.
            int sheetIndex = workbook.getSheetIndex(name);
            ExcelParser excelParser = new ExcelParser(workbook,sheetIndex,headerRowNum,contentStartRowNum);
            excelParseResult=excelParser.parse(rowDefClass);
            return excelParseResult;
        }

        /**
         * Header cells go to columns 0, 1, 2 and on, in the order getFieldDefs returns the
         * HeaderColumn fields, each labelled with the first entry of getFieldDesc.
         */
        public Sheet buildSheet(Workbook workbook){
            CellStyle descStyle=customDescRowStyle(workbook.createCellStyle(), workbook.createFont());
            CellStyle headerStyle=customHeaderRowStyle(workbook.createCellStyle(), workbook.createFont());

            Sheet sheet = workbook.createSheet(name);
            Row row = sheet.createRow(headerRowNum);
            List<ExcelFieldDef> fieldDefs = getFieldDefs();
            for (int i = 0; i <fieldDefs.size(); i++) {
                ExcelFieldDef excelFieldDef = fieldDefs.get(i);
                Cell cell = row.createCell(i, CellType.STRING);
                cell.setCellValue(excelFieldDef.getFieldDesc()[0]);
                // Required columns get a style and font of their own, so changing the font colour
                // leaves the shared headerStyle untouched.
                if(excelFieldDef.getHeaderColumn().required()){
                    CellStyle requiredStyle=customHeaderRowStyle(workbook.createCellStyle(), workbook.createFont());
                    Font font = workbook.getFontAt(requiredStyle.getFontIndexAsInt());
                    font.setColor((short)0xa);
                    cell.setCellStyle(requiredStyle);
                }else{
                    cell.setCellStyle(headerStyle);
                }
            }

            // With headerRowNum 0 there is no row above the header, so no description is written.
            if(headerRowNum>0){
                int lastCol=fieldDefs.size()-1;
                Row descRow = sheet.createRow(0);
                Cell cell = descRow.createCell(0, CellType.STRING);
                cell.setCellValue(description);
                cell.setCellStyle(descStyle);
                // The last cell is styled too, so the merged block's right edge gets its border. With
                // one column it is the description cell itself, which is not created again.
                Cell lastCell = lastCol > 0 ? descRow.createCell(lastCol, CellType.STRING) : cell;
                lastCell.setCellStyle(descStyle);

                // The range covers rows 0 to headerRowNum-1 across every header column. For
                // example, headerRowNum 1 with 3 fields gives row 0, columns 0 to 2, which merges
                // three cells. One field gives a single cell, so nothing is merged.
                CellRangeAddress descRange=new CellRangeAddress(0,headerRowNum-1,0,lastCol);
                if(descRange.getNumberOfCells()>1){
                    sheet.addMergedRegion(descRange);
                }
            }
            return sheet;
        }

        /**
         * Writes the template first, then one row per object starting at contentStartRowNum; for
         * example, contentStartRowNum 2 puts list index 0 on row 2. Column j holds field j from
         * getFieldDefs, which matches the header order.
         */
        public Sheet buildSheet(Workbook workbook,List<T> rowList){
            // Created once, before the rows, so all data cells share one style and one font rather
            // than one per cell.
            CellStyle globalStyle = customGlobalStyle(workbook.createCellStyle(), workbook.createFont());

            Sheet sheet = buildSheet(workbook);
            if(CollectionUtils.isEmpty(rowList)){
                return sheet;
            }
            for (int i = 0; i < rowList.size(); i++) {
                Row row = sheet.createRow(contentStartRowNum + i);
                List<ExcelFieldDef> fieldDefs = getFieldDefs();
                T object = rowList.get(i);
                for (int j = 0; j < fieldDefs.size(); j++) {
                    // Each value is read by reflection through ClassFieldUtils and written in the
                    // string form that ValueConvertUtils gives.
                    Object fieldValue = ClassFieldUtils.getFieldValue(fieldDefs.get(j).getField(),object);
                    Cell cell = row.createCell(j);
                    cell.setCellStyle(globalStyle);
                    cell.setCellValue(ValueConvertUtils.possibleConvertValueToString(fieldValue,true));
                }
            }
            return sheet;
        }

        /**
         * Base style for data, description and header cells: thin borders, left and centred
         * alignment, and a 12-point font named 宋体. The two other style methods start from it, and
         * all three are protected, so subclasses may override them.
         */
        protected CellStyle customGlobalStyle(CellStyle globalStyle,Font font) {
            globalStyle.setAlignment(HorizontalAlignment.LEFT);
            globalStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            globalStyle.setBorderTop(BorderStyle.THIN);
            globalStyle.setBorderBottom(BorderStyle.THIN);
            globalStyle.setBorderLeft(BorderStyle.THIN);
            globalStyle.setBorderRight(BorderStyle.THIN);

            font.setFontName("宋体");
            font.setFontHeightInPoints((short)12);
            globalStyle.setFont(font);
            return globalStyle;
        }

        protected CellStyle customDescRowStyle(CellStyle descStyle,Font font) {
            customGlobalStyle(descStyle,font);
            descStyle.setFont(font);
            return descStyle;
        }

        /**
         * Builds on the global style, then centres the text, adds a yellow fine-dots fill and
         * makes the font bold.
         */
        protected CellStyle customHeaderRowStyle(CellStyle headerStyle,Font font){
            customGlobalStyle(headerStyle,font);

            headerStyle.setAlignment(HorizontalAlignment.CENTER);
            headerStyle.setFillPattern(FillPatternType.FINE_DOTS);
            headerStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            headerStyle.setFillBackgroundColor(IndexedColors.YELLOW.getIndex());

            font.setBold(true);
            font.setFontHeightInPoints((short)12);
            font.getIndexAsInt();
            headerStyle.setFont(font);
            return headerStyle;
        }

//        根据类信息生成标题信息
        private List<ExcelFieldDef> getFieldDefs(){
            return ClassUtils.getDeclaredFieldsWithAnnotation(rowDefClass,HeaderColumn.class)
                    .stream()
                    .map(field -> new ExcelFieldDef(field))
                    .collect(Collectors.toList());
        }
    }
}
