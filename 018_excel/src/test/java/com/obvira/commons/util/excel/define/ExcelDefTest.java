/*
 * Builds workbooks in memory with POI and runs ExcelDef over them. One test parses a sheet into
 * row objects and collects the cell errors of required and unique columns. The other exports an
 * empty template for two sheets and reads its title and header rows back.
 */
package com.obvira.commons.util.excel.define;

import com.obvira.commons.util.excel.annotation.HeaderColumn;
import lombok.Data;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExcelDefTest {

    @Data
    public static class PartRow {
        /**
         * In the test a row whose Part No is empty is skipped while later rows are still read, and
         * a repeated Part No gives a Unique error.
         */
        @HeaderColumn(value = "Part No", endTag = true, unique = true)
        private String partNo;
        @HeaderColumn(value = "Name", required = true)
        private String name;
        /**
         * Either header text binds this column; the sheet below uses Quantity, while the template
         * writes Qty.
         */
        @HeaderColumn(values = {"Qty", "Quantity"})
        private Integer qty;
    }

    @Data
    public static class NameRow {
        @HeaderColumn("Name")
        private String name;
    }

    /**
     * A null value creates no cell at all, while an empty string creates an empty one; both count
     * as missing for Required.
     */
    private static void row(Sheet sheet, int index, String... values) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                row.createCell(i).setCellValue(values[i]);
            }
        }
    }

    @Test
    void parsesRowsAndReportsRequiredAndUniqueCells() {
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Parts");
        row(sheet, 0, "Parts list");
        // These header texts carry a leading asterisk, which the parser is expected to accept as
        // Part No and Name.
        row(sheet, 1, "*Part No", "*Name", "Quantity");
        row(sheet, 2, "P1", "Bolt", null);
        sheet.getRow(2).createCell(2).setCellValue(12);
        row(sheet, 3, "P2", "", "3");
        row(sheet, 4, "", "skipped by the end tag", "1");
        row(sheet, 5, "P1", "Nut", null);
        sheet.getRow(5).createCell(2).setCellFormula("2*2");
        row(sheet, 6, "P3", null, "2");

        // Stores the computed result 4 in the formula cell of row 5, which the parser is expected
        // to read as the quantity.
        workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
        // Results come back keyed by the sheet name, here Parts.
        Map<String, ExcelParseResult> results = ExcelDef.INSTANCE()
                .addSheetDef("Parts", PartRow.class, 1, 2, "Parts list")
                .parseExcel(workbook);

        ExcelParseResult<PartRow> result = results.get("Parts");
        List<PartRow> rows = result.getResults();
        // Rows 2, 3, 5 and 6 are kept: rows with errors are still returned, and only row 4 with
        // its empty Part No is dropped.
        assertEquals(4, rows.size());
        assertEquals("P1", rows.get(0).getPartNo());
        assertEquals("Bolt", rows.get(0).getName());
        assertEquals(12, rows.get(0).getQty());
        assertEquals(3, rows.get(1).getQty());
        assertEquals(4, rows.get(2).getQty());
        assertFalse(result.isSuccess());
        // Errors come in row order: row 3 has an empty Name, row 5 repeats P1, and row 6 has no
        // Name cell.
        assertEquals(3, result.getErrors().size());
        CellError required = result.getErrors().get(0);
        assertEquals(3, required.getRowIndex());
        assertEquals(1, required.getColumnIndex());
        assertEquals("Required", required.getValidateType());
        CellError unique = result.getErrors().get(1);
        assertEquals(5, unique.getRowIndex());
        assertEquals(0, unique.getColumnIndex());
        assertEquals("Unique", unique.getValidateType());
        CellError absent = result.getErrors().get(2);
        assertEquals(6, absent.getRowIndex());
        assertEquals(1, absent.getColumnIndex());
        assertEquals("Required", absent.getValidateType());
    }

    @Test
    void exportTemplateWritesTheHeaderRowOfEachSheet() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelDef.INSTANCE().addSheetDef("Parts", PartRow.class, 1, 2, "Parts list")
                .addSheetDef("Names", NameRow.class, 1, 2, "Names").exportTemplate(out);

        XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        Sheet sheet = workbook.getSheet("Parts");
        assertEquals("Parts list", sheet.getRow(0).getCell(0).getStringCellValue());
        Row header = sheet.getRow(1);
        assertEquals("Part No", header.getCell(0).getStringCellValue());
        assertEquals("Name", header.getCell(1).getStringCellValue());
        assertEquals("Qty", header.getCell(2).getStringCellValue());
        // The one merged region is the title row, and no data row is written below the header.
        assertEquals(1, sheet.getNumMergedRegions());
        assertNull(sheet.getRow(2));
        assertEquals("Names", workbook.getSheet("Names").getRow(0).getCell(0).getStringCellValue());
        assertEquals("Name", workbook.getSheet("Names").getRow(1).getCell(0).getStringCellValue());
        // the required header is written in red, the others keep the shared header style
        assertTrue(workbook.getFontAt(header.getCell(1).getCellStyle().getFontIndexAsInt()).getColor() == 0xa);
    }
}
