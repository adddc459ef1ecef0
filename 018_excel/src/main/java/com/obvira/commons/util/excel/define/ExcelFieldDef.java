/*
 * Describes one entity field for Excel import: built from a reflected field's HeaderColumn and
 * Parser annotations, it matches header cells to learn its column, then validates and parses that
 * column's data cells. columnIdx stays -1 until a header cell matches, so header matching must
 * come before the index is used. The list of validation classes is fixed at construction, and a
 * fresh instance of each is created on every validate call with this definition, the current row
 * and the row list. Parser instances are cached in a static map shared by every definition.
 */
package com.obvira.commons.util.excel.define;

import com.obvira.commons.util.excel.annotation.HeaderColumn;
import com.obvira.commons.util.excel.annotation.Parser;
import com.obvira.commons.util.excel.define.parser.CellParser;
import com.obvira.commons.util.excel.define.valid.BaseCellValidation;
import com.obvira.commons.util.excel.define.valid.CellValidation;
import com.obvira.commons.util.excel.define.valid.impl.RequiredValidation;
import com.obvira.commons.util.excel.define.valid.impl.UniqueValidation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实体类属性信息定义
 */
public class ExcelFieldDef{
    private static final Logger log = LoggerFactory.getLogger(ExcelFieldDef.class);
    /** 单元格必填标识符 */
    private static final String CHAR_REQUIRED = "*";
    // 解析器实例缓存，按解析类名存放
    private static Map<String, CellParser> PARSER_MAP = new HashMap<>();
    // 实体中的字段反射对象
    private Field field;
    // 每个字段对应的表头字段描述
    private String[] fieldDesc;
    // 字段对应的真实列索引
    private Integer columnIdx = -1;
    // 结束标记
    private Boolean endTag = false;
    // 表头字段描述
    private HeaderColumn headerColumn;
    // 解析类
    private Parser parser;
    // 单元格验证类
    private List<Class<? extends CellValidation>> validations = new ArrayList<>();

    /**
     * A field without HeaderColumn keeps a null fieldDesc and header and an empty validation list;
     * it never matches a header, since ArrayUtils.contains on a null array returns false.
     */
    public ExcelFieldDef(Field defField) {
        this.field = defField;
        this.parser = defField.getAnnotation(Parser.class);

        HeaderColumn headerColumn = defField.getAnnotation(HeaderColumn.class);
        if(headerColumn != null){
            this.headerColumn = headerColumn;
            // value takes precedence over values, and if both are empty the constructor throws, so
            // an annotated field always names at least one header text.
            if(StringUtils.isNotEmpty(headerColumn.value())){
                this.fieldDesc = new String[]{headerColumn.value()};
            }else if(ArrayUtils.isNotEmpty(headerColumn.values())){
                this.fieldDesc = headerColumn.values();
            }else{
                throw new RuntimeException(String.format("请为%s属性设置value或values标记表头值", defField.getName()));
            }

            this.endTag = headerColumn.endTag();
            this.initValidation();
        }
    }

    /**
     * 验证头匹配上就设置该字段属于第几列，不匹配啥事儿都不干。
     * @param cell
     * @return
     */
    public boolean matchedAndSetProperties(XSSFCell cell){
        String text = cell.getStringCellValue();
        // Every asterisk anywhere is removed before an exact comparison, so "*Name" and "Name*"
        // both compare as "Name", while "Name " with a trailing space does not match.
        if(text.contains(CHAR_REQUIRED)){//单元格带有必填标识
            text = text.replaceAll("\\*", "");
        }
        boolean matched = ArrayUtils.contains(this.fieldDesc,text);
        if(matched){
            this.columnIdx = cell.getColumnIndex();
        }
        return matched;
    }

    /**
     * Order is required, then unique, then custom classes in annotation order, and validate
     * reports errors in this same order.
     */
    private void initValidation(){
        if(this.headerColumn.required()){
            this.validations.add(RequiredValidation.class);
        }

        if(this.headerColumn.unique()){
            this.validations.add(UniqueValidation.class);
        }

        Class<? extends CellValidation>[] customValidations = this.headerColumn.custom();
        if(ArrayUtils.isNotEmpty(customValidations)){
            this.validations.addAll(Arrays.asList(customValidations));
        }
    }

    /**
     * 单元格验证
     * @param cell
     * @param row
     * @param rowList
     * @param <T>
     * @return
     */
    public <T> List<CellError> validate(Cell cell, T row, List<T> rowList) {
        if(CollectionUtils.isNotEmpty(this.validations)){
            List<CellError> errorObjects = new ArrayList<>();
            try{
                for(Class<? extends CellValidation> validation:this.validations){
                    // Instances hold per-row state, so a new one is made for each check; each
                    // class needs a no-argument constructor and must extend BaseCellValidation,
                    // otherwise the cast fails inside the try.
                    BaseCellValidation<T> instance = (BaseCellValidation<T>)validation.newInstance();
                    instance.setFieldDef(this);
                    instance.setRowObject(row);
                    instance.setValidationRows(rowList);
                    if(!instance.validate()){
                        // Each failed check adds its own CellError at the cell's row and column,
                        // so one cell can collect several errors.
                        errorObjects.add(new CellError(cell.getRowIndex(), cell.getColumnIndex(), instance.validateType(), instance.errorMessage()));
                    }
                }
            }catch(Exception e){
                log.error("验证对象实例化失败", e);
                throw new RuntimeException("验证对象实例化失败", e);
            }
            return errorObjects;
        }else{
            return Collections.emptyList();
        }
    }

    /**
     * 解析
     * @param cell
     * @return
     */
    public String parse(Cell cell, String stringValue) {
        if(this.parser != null){
            Class<? extends CellParser> parserCls = this.parser.value();
            String name = parserCls.getName();
            // The parser is created and cached before the null-cell test, so it is instantiated
            // even when the cell is null.
            if(!PARSER_MAP.containsKey(name)){
                try{
                    PARSER_MAP.put(name, parserCls.newInstance());
                }catch(Exception e){
                    throw new RuntimeException("解析对象实例化失败", e);
                }
            }

            // A missing cell yields null whatever stringValue holds.
            if(cell == null){
                return null;
            }else{
                return PARSER_MAP.get(name).parse(cell.getCellType(), stringValue, this.parser.customize());
            }
        }else{
            return stringValue;
        }
    }

    public Field getField() {
        return field;
    }

    public String[] getFieldDesc() {
        return fieldDesc;
    }

    public Integer getColumnIdx() {
        return columnIdx;
    }

    public Boolean getEndTag() {
        return endTag;
    }

    public HeaderColumn getHeaderColumn() {
        return headerColumn;
    }

    public Parser getParser() {
        return parser;
    }

    /**
     * Returns the live list, so changes made by a caller affect later validate calls.
     */
    public List<Class<? extends CellValidation>> getValidations() {
        return validations;
    }
}
