/*
 * Tests ExcelReader against workbooks that write builds in a temporary folder, in both the .xls
 * (HSSF) and .xlsx (XSSF) formats. Each test opens a reader, either through open or by path, then
 * checks sheet and row counts, whole-line reads and single-cell reads. One test checks that reads
 * with fewer arguments reuse the sheet and row of the last readExcelLine call. Another runs the
 * reader's main on a sample copied to a fixed drive path and captures what it prints.
 */
package com.lorlator.tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelReaderTest {

	/**
	 * TemporaryFolder gives each test a fresh directory, so fixed names like "book.xlsx" never
	 * clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 写出测试用工作簿:第一个Sheet有数字、布尔、公式和空行,第二个只有第2行,第三个只有第0行,第四个为空
	 */
	private File write(Workbook wb, String name) throws Exception {
		Sheet first = wb.createSheet("first");
		Row row = first.createRow(0);
		row.createCell(0).setCellValue("Ada");
		row.createCell(1).setCellValue(36);
		row.createCell(2).setCellValue(true);
		row = first.createRow(1);
		row.createCell(0).setCellValue(2.5);
		// The tests expect the reader to return the text "FORMULA " for this cell, not a computed
		// value.
		row.createCell(1).setCellFormula("B1+1");
		// Row 2 exists but has no cells, and row 3 holds "end", so the last row index of this
		// sheet is 3.
		first.createRow(2);
		first.createRow(3).createCell(0).setCellValue("end");
		// Rows 0 and 1 of "second" are never created, so reading them gives null and its last row
		// index is 2.
		row = wb.createSheet("second").createRow(2);
		row.createCell(0).setCellValue("Bob");
		row.createCell(1).setCellValue(41);
		wb.createSheet("third").createRow(0).createCell(0).setCellValue("solo");
		// A sheet with no rows at all reports a row count of -1.
		wb.createSheet("empty");
		File f = tmp.newFile(name);
		// Closing the stream completes the file before any reader opens it.
		try (OutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return f;
	}

	private ExcelReader open(Workbook wb, String name) throws Exception {
		ExcelReader r = new ExcelReader(write(wb, name));
		r.open();
		return r;
	}

	/**
	 * 按File打开.xlsx、按路径打开.XLS,读取行与单元格
	 */
	@Test
	public void readsWorkbookByFileAndByPath() throws Exception {
		ExcelReader byPath = new ExcelReader();
		byPath.open(write(new HSSFWorkbook(), "book.XLS").getPath());
		for (ExcelReader r : new ExcelReader[] {open(new XSSFWorkbook(), "book.xlsx"), byPath}) {
			assertEquals(4, r.getSheetCount());
			// With no argument the count is taken from sheet 0, whose last row index is 3.
			assertEquals(3, r.getRowCount());
			assertArrayEquals(new String[] {"Ada", "36", "true"}, r.readExcelLine(0));
			assertEquals("2.5", r.readStringExcelCell(1, 0));
			assertEquals("FORMULA ", r.readStringExcelCell(1, 1));
			// The three-argument form is sheet, row, column: sheet 0, row 3, column 0 holds "end".
			assertEquals("end", r.readStringExcelCell(0, 3, 0));
		}
	}

	/**
	 * readExcelLine之后,较短的读取方法作用于刚读的Sheet和行
	 */
	@Test
	public void shorterReadersFollowLastLineRead() throws Exception {
		ExcelReader r = open(new XSSFWorkbook(), "book.xlsx");
		// This selects sheet 1, row 2. The one-argument read then takes column 0 of that row, the
		// two-argument read takes row 2, column 1 of the same sheet, and the count is that
		// sheet's.
		r.readExcelLine(1, 2);
		assertEquals("Bob", r.readStringExcelCell(0));
		assertEquals("41", r.readStringExcelCell(2, 1));
		assertEquals(2, r.getRowCount());
	}

	/**
	 * 行数:空Sheet为-1,只有第0行为0,否则为最后一行的序号
	 */
	@Test
	public void rowCountIsLastRowIndex() throws Exception {
		ExcelReader r = open(new HSSFWorkbook(), "book.xls");
		assertEquals(2, r.getRowCount(1));
		assertEquals(0, r.getRowCount(2));
		assertEquals(-1, r.getRowCount(3));
	}

	/**
	 * 缺少的行为null,负序号为null或"",缺少的单元格为"",没有单元格的行为空数组
	 */
	@Test
	public void missingLinesAndCells() throws Exception {
		ExcelReader r = open(new XSSFWorkbook(), "book.xlsx");
		assertNull(r.readExcelLine(1, 0));
		// A missing row gives null, while a negative row or an out-of-range column gives "".
		assertNull(r.readStringExcelCell(1, 1, 0));
		assertNull(r.readExcelLine(-1, 0));
		assertEquals("", r.readStringExcelCell(0, -1, 0));
		assertEquals("", r.readStringExcelCell(0, 0, 9));
		// Row 2 exists but holds no cells, so the result is an empty array rather than null.
		assertArrayEquals(new String[0], r.readExcelLine(0, 2));
	}

	/**
	 * 使用示例 main 打印 D:\2016.xlsx 第二个Sheet的第97行
	 */
	@Test
	public void mainPrintsLine97OfSecondSheet() throws Exception {
		File sample = new File("D:\\2016.xlsx");
		// The test is skipped if the file already exists, so the finally block never deletes a
		// user's own file.
		Assume.assumeFalse("D:\\2016.xlsx is the user's own", sample.exists());
		Files.copy(Paths.get("2016.xlsx"), sample.toPath());
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Auto-flush and UTF-8 let the captured bytes be decoded with the same charset below.
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			ExcelReader.main(new String[0]);
		} finally {
			// Restoring stdout in finally keeps later output normal even if main throws.
			System.setOut(stdout);
			sample.delete();
		}
		String nl = System.lineSeparator();
		// println ends every value with the platform line separator, so the expected text is built
		// with it.
		assertEquals("办公用品" + nl + "12" + nl + "1280.5" + nl, printed.toString("UTF-8"));
	}
}
