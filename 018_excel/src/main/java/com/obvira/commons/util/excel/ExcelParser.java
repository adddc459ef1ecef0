/*
 * Reads one sheet of an XSSF workbook into objects of a given class. It scans the header row
 * first, so that each field definition built from the class's declared fields can claim its
 * column. Each row from contentStartRowNum to the last row is then skipped if its end-tag cell is
 * blank; otherwise it is filled field by field from cell text and validated. Cell errors gather in
 * the instance list cellErrors and are copied into the result, which carries the rows even when
 * errors exist. Sheet and row indexes are zero-based, as POI uses them.
 */
package com.obvira.commons.util.excel;

import com.goldgov.kduck.base.core.util.ClassFieldUtils;
import com.goldgov.kduck.base.core.util.DateUtils;
import com.obvira.commons.util.excel.define.CellError;
import com.obvira.commons.util.excel.define.ExcelFieldDef;
import com.obvira.commons.util.excel.define.ExcelParseResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelParser {
    /**
     * TRUE_AS_STRING is compared with the raw stored value of boolean cells, which then becomes
     * the text TRUE or FALSE.
     */
    private static final String FALSE_AS_STRING="0";
    private static final String TRUE_AS_STRING="1";
    private static final String FALSE="FALSE";
    private static final String TRUE="TRUE";

    private XSSFWorkbook workBook;

    private int sheetIdx=0;
    private int headerRowNum=1;
    private int contentStartRowNum=2;
    /**
     * Filled by every validate call during parse and never cleared; ExcelSheetDef.parse creates a
     * new parser for each call, so there it starts empty.
     */
    private List<CellError> cellErrors=new ArrayList<>();

    public ExcelParser(XSSFWorkbook workBook,int sheetIdx,int headerRowNum,int contentStartRowNum){
        this.workBook=workBook;
        this.sheetIdx=sheetIdx;
        this.headerRowNum=headerRowNum;
        this.contentStartRowNum=contentStartRowNum;
    }

//  指定sheet,指定headerRow,指定类的字段标签起始行数,类的多个字段标签,类的字段标签对应的excel列号
    public <T> ExcelParseResult<T> parse(Class<T> rowDefCls) {
        // Any exception lands in the catch, for example a missing header row or a sheet index of
        // -1 from an unknown sheet name; the result is then marked failed and no rows are set.
        ExcelParseResult<T> result=new ExcelParseResult<>();
        try {
            List<T> rows=  forEachSheet(rowDefCls);
            if(CollectionUtils.isNotEmpty(cellErrors)){
                result.setSuccess(false);
                result.setErrors(cellErrors);
            }
            // Rows are set even when validation errors exist, so callers must check the errors as
            // well as the rows.
            result.setResults(rows);
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }
        return result;
    }

    private <T>List<T> forEachSheet(Class<T> rowDefCls) throws IllegalAccessException, InstantiationException {
        XSSFSheet sheet = workBook.getSheetAt(sheetIdx);
        XSSFRow headerRow = sheet.getRow(headerRowNum);
        short headerFirst = headerRow.getFirstCellNum();
        short headerLast = headerRow.getLastCellNum();
        // Every declared field is wrapped, annotated or not; fields whose column index is -1 are
        // skipped in both passes below.
        Field[] rowDefFields = rowDefCls.getDeclaredFields();
        List<ExcelFieldDef> fieldDefList = Arrays.stream(rowDefFields).map(declaredField -> {
           return new ExcelFieldDef(declaredField);
        }).collect(Collectors.toList());

//        获取表格头信息
        for (short colIx = headerFirst; colIx < headerLast; colIx++) {
            XSSFCell cell = headerRow.getCell(colIx);
            if(cell!=null){
                fieldDefList.forEach(fieldDef->{
                    fieldDef.matchedAndSetProperties(cell);
                });
            }
        }

        // Only the first end-tag field is consulted below; with no end-tag field, no row is
        // skipped for blank content.
        List<ExcelFieldDef> endTagList = fieldDefList.stream().filter(ExcelFieldDef::getEndTag).collect(Collectors.toList());

        List<T> resultList=new ArrayList<>();
//        根据表格列头行号,确定表格内容的起始行,迭代表格内容
        for(int i = contentStartRowNum; i <= sheet.getLastRowNum(); i++) {
            XSSFRow row = sheet.getRow(i);
            if(row==null){
                continue;
            }
//          结束标识字段对应的单元格为空时跳过该行
            if(!CollectionUtils.isEmpty(endTagList)){
                Integer notNullCellIdx = endTagList.get(0).getColumnIdx();
                XSSFCell cell = row.getCell(notNullCellIdx);
                // For example, if the end-tag column holds a blank cell, it converts to "", so the
                // row is neither built nor validated.
                if(cell==null || StringUtils.isEmpty(convertCellValueToString(cell))){
                    continue;
                }
            }
            // newInstance needs an accessible no-arg constructor; its exceptions reach the catch
            // in parse and fail the whole sheet.
            T o=rowDefCls.newInstance();
            for (ExcelFieldDef fieldDef : fieldDefList) {
                Field field = fieldDef.getField();
                Integer columnIdx = fieldDef.getColumnIdx();
                if(columnIdx==-1){
                    continue;
                }
                // Null for a missing cell; convertCellValueToString then returns null, and
                // fieldDef.parse receives two nulls.
                XSSFCell cell = row.getCell(columnIdx);
//                将单元格转为string值
                String value = convertCellValueToString(cell);
//                解析值
                String actualValue= fieldDef.parse(cell,value);
//                把excel值填入字段
                ClassFieldUtils.setStringToFieldValue(o,field,actualValue);
            }

//          字段校验
            for (ExcelFieldDef fieldDef : fieldDefList) {
                fieldDef.getField();
                Integer columnIdx = fieldDef.getColumnIdx();
                if(columnIdx==-1){
                    continue;
                }
                // CREATE_NULL_AS_BLANK gives validate a blank cell instead of null, unlike the
                // filling pass above.
                XSSFCell cell = row.getCell(columnIdx, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                List<CellError> errors= fieldDef.validate(cell,o,resultList);
                cellErrors.addAll(errors);
            }
            resultList.add(o);
        }
        return resultList;
    }

//    将excel中cell的值转为string
    private String convertCellValueToString(XSSFCell cell){
        if(cell==null){
            return null;
        }
        CellType cellType = cell.getCellType();
        switch (cellType){
            case BLANK:{
                return  "";
            }
            case BOOLEAN:{
                // Any stored value other than TRUE_AS_STRING reads as FALSE.
                return TRUE_AS_STRING.equals(cell.getCTCell().getV())?TRUE:FALSE;
            }
            case NUMERIC:{
                if(DateUtil.isCellDateFormatted(cell)){
                    Date dateVal = DateUtil.getJavaDate(cell.getNumericCellValue());
                    return DateFormatUtils.format(dateVal, DateUtils.DEFAULT_DATETIME_FORMAT.getPattern());
                }else{
                    return cell.getCTCell().getV();
                }
            }
            case ERROR:{
                return cell.getCTCell().getV();
            }
            // STRING and FORMULA cells land here; non-string formula results return the cached value.
            default:{
                // A formula whose cached result is boolean is mapped the same way as a boolean
                // cell.
                if(cellType==CellType.FORMULA && cell.getCachedFormulaResultType()==CellType.BOOLEAN){
                    return TRUE_AS_STRING.equals(cell.getCTCell().getV())?TRUE:FALSE;
                }
                if(cellType==CellType.FORMULA && cell.getCachedFormulaResultType()!=CellType.STRING){
                    return cell.getCTCell().getV();
                }
                return cell.getStringCellValue();
            }
        }
    }

    public int getSheetIdx() {
        return sheetIdx;
    }


    public int getHeaderRowNum() {
        return headerRowNum;
    }

    public int getContentStartRowNum() {
        return contentStartRowNum;
    }

}
