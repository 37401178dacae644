/*
 * Tests ExcelWriter, whose createRow sets a current row that setCell(column, value) then writes
 * into. Each test fills cells, exports, and reads the result back with POI's WorkbookFactory or
 * with ExcelReader. The tests cover both file formats, merged regions, row heights, fonts, number
 * and date formats, and style reuse across many cells. They also check setCell with an explicit
 * row, and export failing when no stream was given or the stream is already closed.
 */
package com.lorlator.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 写出 .xls 与 .xlsx,用 POI 读回核对
     */
    @Test
    public void writesWorkbookInEitherFormat() throws Exception {
        Calendar date = new GregorianCalendar(2016, Calendar.MARCH, 8);
        for (int format : new int[] {ExcelWriter.XLS_EXCEL_FORMAT, ExcelWriter.XLSX_EXCEL_FORMAT}) {
            // Each pass writes its own file, named after the format constant.
            File f = tmp.newFile("book" + format);
            ExcelWriter e = new ExcelWriter(new FileOutputStream(f), format);
            e.createRow(0);
            e.setCell(0, "标题");
            // This spans row 0 over columns 0 to 3, which reads back as A1:D1.
            e.setMergedRegion(0, 0, 0, 3);
            e.setRowHeight(0, 40);
            e.createRow(1);
            e.setCell(0, "字母");
            Font font = e.getNewFont();
            font.setItalic(true);
            e.setFont(1, 0, font);
            e.createRow(2);
            e.setCell(0, "t1");
            e.setCell(1, 7);
            // A double gets the "#,##0.00" format and a Calendar gets "m/d/yy", as the checks
            // below assert.
            e.setCell(2, 1234.5);
            e.setCell(3, date);
            // POI column widths are in 1/256 of a character, so 5000 is about 19.5 characters.
            e.setColumnWidth(2, 5000);
            e.export();

            // WorkbookFactory picks the class from the file's content, not its extension-less
            // name, so the class check proves which format was written.
            try (Workbook wb = WorkbookFactory.create(f)) {
                assertEquals(format == ExcelWriter.XLSX_EXCEL_FORMAT ? XSSFWorkbook.class : HSSFWorkbook.class,
                        wb.getClass());
                Sheet sheet = wb.getSheetAt(0);
                assertEquals("A1:D1", sheet.getMergedRegion(0).formatAsString());
                assertEquals(40f, sheet.getRow(0).getHeightInPoints(), 0);
                assertEquals("标题", sheet.getRow(0).getCell(0).getStringCellValue());
                Cell header = sheet.getRow(1).getCell(0);
                assertEquals("字母", header.getStringCellValue());
                assertTrue(wb.getFontAt(header.getCellStyle().getFontIndex()).getItalic());
                assertEquals("t1", sheet.getRow(2).getCell(0).getStringCellValue());
                assertEquals(7, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
                Cell decimal = sheet.getRow(2).getCell(2);
                assertEquals(1234.5, decimal.getNumericCellValue(), 0);
                assertEquals("#,##0.00", decimal.getCellStyle().getDataFormatString());
                Cell day = sheet.getRow(2).getCell(3);
                assertEquals(date.getTime(), day.getDateCellValue());
                assertEquals("m/d/yy", day.getCellStyle().getDataFormatString());
                assertEquals(5000, sheet.getColumnWidth(2));
            }
        }
    }

    /**
     * 使用示例 main 写出 C:\qt.xls
     */
    @Test
    public void mainWritesSampleWorkbook() throws Exception {
        // main writes to a fixed path, and the finally block removes the file whether or not the
        // assertions pass.
        File f = new File("C:\\qt.xls");
        try {
            ExcelWriter.main(new String[0]);
            ExcelReader r = new ExcelReader(f);
            r.open();
            // The two-argument read is row, column on sheet 0.
            assertEquals("Excel导出", r.readStringExcelCell(0, 0));
            assertEquals("程度", r.readStringExcelCell(1, 5));
            assertEquals("5646545.231321", r.readStringExcelCell(2, 2));
        } finally {
            f.delete();
        }
    }

    /**
     * 大量小数与日期单元格共用样式,不超出 .xls 的样式上限
     */
    @Test
    public void manyDecimalAndDateCellsShareStyles() throws Exception {
        ExcelWriter e = new ExcelWriter(new ByteArrayOutputStream(), ExcelWriter.XLS_EXCEL_FORMAT);
        // This makes 8200 decimal and date cells, while .xls allows about 4000 cell styles, so
        // creating one style per cell would make export fail.
        for (int i = 0; i < 4100; i++) {
            e.createRow(i);
            e.setCell(0, i + 0.5);
            e.setCell(1, new GregorianCalendar());
        }
        e.export();
        // getCell takes row, then column: row 4099, column 1 is the last date cell.
        assertEquals("m/d/yy", e.getCell(4099, 1).getCellStyle().getDataFormatString());
    }

    /**
     * 按行号写单元格不改变当前行
     */
    @Test
    public void setCellByRowKeepsCurrentRow() {
        // With no stream, the workbook is only built in memory for inspection.
        ExcelWriter e = new ExcelWriter(ExcelWriter.XLS_EXCEL_FORMAT);
        e.createRow(0);
        e.setCell(0, "a");
        e.createRow(1);
        // This writes row 0, column 1 while row 1 stays the current row.
        e.setCell(0, 1, "b");
        // Row 5 was never created, so nothing is written and no row appears.
        e.setCell(5, 0, "x");
        e.setCell(0, "c");
        assertEquals("a", e.getCell(0, 0).getStringCellValue());
        assertEquals("b", e.getCell(0, 1).getStringCellValue());
        assertEquals("c", e.getCell(1, 0).getStringCellValue());
        assertNull(e.getCell(5, 0));
    }

    /**
     * 没有 OutputStream 或流已关闭时导出失败
     */
    @Test
    public void exportFailsWithoutOpenStream() throws Exception {
        for (int format : new int[] {ExcelWriter.XLS_EXCEL_FORMAT, ExcelWriter.XLSX_EXCEL_FORMAT}) {
            // Either format throws on export when no stream was supplied.
            assertThrows(Exception.class, new ExcelWriter(format)::export);
        }
        ExcelWriter e = new ExcelWriter(new FileOutputStream(tmp.newFile()), ExcelWriter.XLS_EXCEL_FORMAT);
        e.export();
        // The first export succeeds, and the second fails because the stream is closed by then.
        IOException failure = assertThrows(IOException.class, e::export);
        // The message must match exactly, including its leading and trailing spaces.
        assertEquals(" 写入Excel文件出错! ", failure.getMessage());
    }
}
