/*
 * Collects parts-list entries from SAX events and writes them to .xls workbooks when the document
 * ends. startElement opens ITEM and PNRDATA records and marks the current element, characters
 * fills text fields of the open records, and endElement stores finished records in two lists.
 * endDocument builds a lowercase part id to name map from the PNRDATA records, then writes the
 * ITEM records in batches, one workbook per batch. State persists across callbacks, so one
 * instance serves one document.
 */
package com.obvira.commons.lib.xml.sax;

import com.obvira.commons.lib.xml.IpcItem;
import com.obvira.commons.lib.xml.ListSplitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxDefaultHandler extends DefaultHandler {

    // ipc
    private List<IpcItem> itemList = new ArrayList<>();
    /**
     * PNRDATA records, each holding only a part id key and its LBL name.
     */
    private List<IpcItem> idNameList = new ArrayList<>();
    /**
     * Name of the element opened last; null after any end tag, so text after a closing tag is
     * ignored.
     */
    private String tag;
    /** Text collected for the element opened last, across all of its characters callbacks. */
    private final StringBuilder text = new StringBuilder();
    private IpcItem ipcItem = null;
    private IpcItem idNameItem = null;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if ("ITEM".equalsIgnoreCase(qName)) {
            // 初始化
            ipcItem = new IpcItem().setAttrs(attributes);
        }
        // PNR writes to the item opened last, so it is expected inside an ITEM.
        if ("PNR".equalsIgnoreCase(qName)) {
            ipcItem.setPartId(attributes.getValue("pid"));
        }
        if ("PNRDATA".equalsIgnoreCase(qName)) {
            idNameItem = new IpcItem();
            idNameItem.setPartId(attributes.getValue("key"));
        }
        tag = qName;
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if ("ITEM".equalsIgnoreCase(qName)) {
            itemList.add(ipcItem);
        }
        if ("PNRDATA".equalsIgnoreCase(qName)) {
            idNameList.add(idNameItem);
        }
        tag = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (tag == null || "".equals(tag)) {
            return;
        }
        // A value may arrive in several callbacks, so the full text so far is reassigned each
        // time, ending with the whole value.
        text.append(ch, start, length);
        String value = text.toString();
        if ("UPA".equalsIgnoreCase(tag)) {
            ipcItem.setUnitPerAss(value);
        }
        if ("PNR".equalsIgnoreCase(tag)) {
            ipcItem.setPartNumber(value);
        }
        if ("LBL".equalsIgnoreCase(tag)) {
            idNameItem.setName(value);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        Map<String, String> itemMap = new HashMap<String, String>();
        // Ids are lowercased so item lookups ignore case; a repeated id keeps the last name.
        idNameList.forEach(var -> itemMap.put(var.getPartId().toLowerCase(), var.getName()));

        // 60000 rows per workbook stays under the 65536-row limit of the .xls format; row 0 holds
        // the header, so data rows start at 1.
        ListSplitUtils.batchList(itemList, 60000, splitList -> {
            HSSFWorkbook workbook = createNewWorkbook();
            HSSFSheet sheet = workbook.getSheetAt(0);
            int i = 1;
            for (IpcItem item : splitList) {
                HSSFRow eachRow = sheet.createRow(i++);
                eachRow.createCell(0, CellType.STRING).setCellValue(item.getPartNumber()); // 件号
                // Items without a part id get no name cell; an id missing from the map looks up
                // null.
                if (item.getPartId() != null) {
                    eachRow.createCell(1, CellType.STRING).setCellValue(itemMap.get(item.getPartId().toLowerCase())); // 名称
                }
                eachRow.createCell(2, CellType.STRING).setCellValue(item.getNumber()); // 章节号
                eachRow.createCell(3, CellType.STRING).setCellValue(item.getFigureNumber()); // 图号
                eachRow.createCell(4, CellType.STRING).setCellValue(item.getItemNumber()); // ITEM号
                eachRow.createCell(5, CellType.STRING).setCellValue(""); // FIN号
                eachRow.createCell(6, CellType.STRING).setCellValue(item.getUnitPerAss()); // 数量
            }
            try {
                // Each workbook is named by the current time in milliseconds; a write failure is
                // printed and the remaining batches still run.
                FileOutputStream out = new FileOutputStream(new File(String.format("/Users/demo/Downloads/code/330/330aipc_%s.xls", System.currentTimeMillis())));
                workbook.write(out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        System.out.println("=======end==========");
    }

    /**
     * Builds a one-sheet workbook whose header row lists the same seven columns, in the same
     * order, as the data rows.
     */
    private HSSFWorkbook createNewWorkbook() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        HSSFRow row = sheet.createRow(0);
        row.createCell(0, CellType.STRING).setCellValue("件号");
        row.createCell(1, CellType.STRING).setCellValue("名称");
        row.createCell(2, CellType.STRING).setCellValue("章节号");
        row.createCell(3, CellType.STRING).setCellValue("图号");
        row.createCell(4, CellType.STRING).setCellValue("ITEM号");
        row.createCell(5, CellType.STRING).setCellValue("FIN号");
        row.createCell(6, CellType.STRING).setCellValue("数量");
        return workbook;
    }
}
