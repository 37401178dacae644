package com.lorlator.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel文件处理类
 * @desc 只是简单测试些功能;
 */
public class ExcelReader {

	private Workbook wb;
	private Sheet sheet;
	private Row row;
	private int sheetNum=0;
	private int rowNum=0;

	private FileInputStream fis;
	private File file;

	public ExcelReader() {
	}

	public ExcelReader(File file) {
		this.file = file;
	}
	
	/**
	 * The suffix decides the format; any suffix other than .xls or .xlsx leaves wb null, and a
	 * name without a dot makes lastIndexOf return -1 and substring throw.
	 */
	public void open() throws IOException {
		fis = new FileInputStream(file);
		try {
			String fileName = file.getName();
			String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
			if (".xls".equalsIgnoreCase(fileSuffix)) {
				wb = new HSSFWorkbook(fis);
			} else if (".xlsx".equalsIgnoreCase(fileSuffix)) {
				wb = new XSSFWorkbook(fis);
			}
		} finally {
			// The workbook is fully read by its constructor, so the stream can be closed here,
			// also when the constructor throws.
			fis.close();
		}
	}

	public void open(String pathFileName) throws IOException {
		fis = new FileInputStream(pathFileName);
		try {
			String fileSuffix = pathFileName.substring(pathFileName.lastIndexOf("."));
			if (".xls".equalsIgnoreCase(fileSuffix)) {
				wb = new HSSFWorkbook(fis);
			} else if (".xlsx".equalsIgnoreCase(fileSuffix)) {
				wb = new XSSFWorkbook(fis);
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * 取得Sheet个数
	 */
	public int getSheetCount() {
		return wb.getNumberOfSheets();
	}

	/**
	 * 返回Excel文件中Sheet的行数
	 */
	public int getRowCount() {
		if(wb==null){
			System.out.println("=============>WorkBook为空");
		}
		return getRowCount(sheetNum);
	}
	
	/**
	 * 返回Excel文件中Sheet的行数
	 */
	public int getRowCount(int sheetNum) {
		Sheet sheet=wb.getSheetAt(sheetNum);
		int rowCount=sheet.getLastRowNum();
		// getLastRowNum is 0 both for a sheet whose only row is row 0 and for a sheet with no
		// rows, so row 0 is checked: -1 means empty, 0 means one row; otherwise this is the last
		// row index, not a count.
		return rowCount==0?sheet.getRow(0)==null?-1:0:rowCount;
	}

	/**
	 * 读取Excel某行
	 * 
	 * @param rowNum
	 */
	public String[] readExcelLine(int rowNum) {
		return readExcelLine(sheetNum,rowNum);
	}	
	/**
	 * 读取Excel某Sheet某行
	 */
	public String[] readExcelLine(int sheetNum,int rowNum) {
		if(sheetNum<0||rowNum<0){
			return null;
		}
		String[] strExcelLine=null;
		try {
			sheet=wb.getSheetAt(sheetNum);
			if(sheet==null)
			{
				System.out.println("=============>Sheet为空");
				return null;
			}
			row=sheet.getRow(rowNum);
			if(row==null)
			{
				System.out.println("=============>Row为空");
				return null;
			}
			// The shorter readers then act on this sheet and row, the last line read.
			this.sheetNum=sheetNum;
			this.rowNum=rowNum;
			
			// getLastCellNum is one past the last cell index, and -1 for a row without cells.
			int cellCount=Math.max(row.getLastCellNum(),0);
			strExcelLine=new String[cellCount];
			for(int i=0;i<cellCount;i++){
				strExcelLine[i]=readStringExcelCell(sheetNum,rowNum, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strExcelLine;
	}

	/**
	 * 读取Excel某列
	 */
	public String readStringExcelCell(int cellNum) {
		// Reads from the line that readExcelLine read last; row 0 of sheet 0 before any.
		return readStringExcelCell(rowNum, cellNum);
	}
	/**
	 * 读取Excel某行某列
	 */
	public String readStringExcelCell(int rowNum, int colNum) {
		return readStringExcelCell(sheetNum,rowNum, colNum);
	}
	/**
	 * 读取Excel某Sheet某行某列
	 */
	public String readStringExcelCell(int sheetNum,int rowNum, int colNum) {
		if(sheetNum<0||rowNum<0){
			return "";
		}
		
		String strExcelCell = "";
		try {
			sheet=wb.getSheetAt(sheetNum);
			if(sheet==null)
			{
				System.out.println("=============>Sheet为空");
				// Here a missing row gives null, while negative indexes or a missing cell give an
				// empty string.
				return null;
			}
			row=sheet.getRow(rowNum);
			if(row==null)
			{
				System.out.println("=============>Row为空");
				return null;
			}
			if (row.getCell(colNum) != null) {
				switch (row.getCell(colNum).getCellType()) {
				case Cell.CELL_TYPE_NUMERIC:
					// Read in full, whole numbers without ".0"; a date reads as its serial day number,
					// with the time of day as the fraction.
					strExcelCell = BigDecimal.valueOf(row.getCell(colNum).getNumericCellValue()).stripTrailingZeros().toPlainString();
					break;

				case Cell.CELL_TYPE_STRING:
					strExcelCell = row.getCell(colNum).getStringCellValue();
					break;

				case Cell.CELL_TYPE_FORMULA:
					// Formula cells are not evaluated; callers always get the fixed text "FORMULA ".
					strExcelCell = "FORMULA ";
					break;

				case Cell.CELL_TYPE_BLANK:
					strExcelCell = "";
					break;

				case Cell.CELL_TYPE_BOOLEAN:
					strExcelCell = String.valueOf(row.getCell(colNum).getBooleanCellValue());
					break;

				default:
					strExcelCell = "";
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			}
		
		return strExcelCell;
	}
	
	public static void main(String[] args) {
		File file = new File("D:\\2016.xlsx");
		ExcelReader er = new ExcelReader(file);
		try {
			er.open();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String[] strs = er.readExcelLine(1, 97);
		if (strs != null) {
			for (String string : strs) {
				System.out.println(string);
			}
		}

	}

}
