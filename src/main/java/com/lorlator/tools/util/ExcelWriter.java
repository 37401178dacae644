/*
 * Builds a spreadsheet in memory with Apache POI and writes it to an output stream. A constructor
 * picks the binary xls or the XML xlsx workbook and creates one sheet, which most calls then use.
 * createRow sets the current row that the column-only setCell and getCell overloads act on, so it
 * must be called before them. Overloads taking a row number look up an existing row and skip it
 * when absent. export writes the workbook to the stream given at construction and then closes that
 * stream.
 */
package com.lorlator.tools.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelWriter {
    
    /**
     * Any format code other than XLSX_EXCEL_FORMAT makes the constructors build an xls workbook.
     */
    public static final int XLS_EXCEL_FORMAT = 0x0001;
    public static final int XLSX_EXCEL_FORMAT = 0x002;
    
    /**
     * Thousands separators and two decimals, so 5646545.231321 displays as 5,646,545.23 while the
     * full value stays stored.
     */
    private static String         NUMBER_FORMAT   = "#,##0.00"  ;
    private static String         DATE_FORMAT     = "m/d/yy"    ;

    private OutputStream out       = null;
    private Workbook     wb        = null;
    private Sheet        sheet     = null;
    /**
     * The current row, set only by createRow; it stays null until then, so the column-only setCell
     * and getCell calls throw NullPointerException before the first createRow.
     */
    private Row            row       = null;
    // 所有小数、所有日期单元格各共用一个样式
    private CellStyle    numberStyle = null;
    private CellStyle    dateStyle   = null;

    public ExcelWriter() {
    }

    /**
     * OutputStream 导出EXCEL
     * @param out OutputStream
     */
    public ExcelWriter(OutputStream out) {
        this.out = out;
        // This constructor always produces the binary xls format, whatever the stream is meant to
        // hold.
        wb    = new HSSFWorkbook();
        sheet = wb.createSheet();
    }

    /**
     * 根据OutputStream可导出EXCEL
     * @param out OutputStream;excelFormat 文件格式
     */
    public ExcelWriter(OutputStream out,int excelFormat) {
        this.out = out;
        if(excelFormat==XLSX_EXCEL_FORMAT){
        	wb    = new XSSFWorkbook();
        }else{
        	wb    = new HSSFWorkbook();
        }
        sheet = wb.createSheet();
    }
    
    /**
     * 根据excelFormat可操作EXCEL
     * @param excelFormat 版本
     */
    public ExcelWriter(int excelFormat) {
    	if(excelFormat==XLSX_EXCEL_FORMAT){
        	wb    = new XSSFWorkbook();
        }else{
        	wb    = new HSSFWorkbook();
        }
        sheet = wb.createSheet();
    }
    
    /**
     * 导出创建的EXCEL,必须存在OutputStream
     */
    public void export() throws FileNotFoundException,IOException {
        try {
            // The stream is closed afterwards, also when writing fails, so export can succeed
            // only once per instance; the constructors without a stream leave out null, which
            // makes this fail.
            wb.write(out);   
            out.flush();
        } catch (FileNotFoundException e) {
            throw new IOException(" 生成导出Excel文件出错! ", e);
        } catch (IOException e) {
            throw new IOException(" 写入Excel文件出错! ", e);
        } finally {
            out.close();
        }
    }

    /**
     * 创建一行
     * @param rowNum 行号
     */
    public void createRow(int rowNum) {
        // Every following column-only setCell and getCell goes to this row until createRow is
        // called again.
        row=sheet.createRow(rowNum);
    }

    /**
     * 读取某列某行的值
     * @param colNum 列序号
     */
    public String getCell(int colNum) {
        // Reads the current row; numbers go through String.valueOf, so 1 reads as "1.0", and a
        // formula cell yields fixed text instead of its result.
        Cell cell = row.getCell(colNum);
        String strExcelCell = "";
        if (cell != null) {
            switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                strExcelCell =String.valueOf(cell.getNumericCellValue());
                break;

            case Cell.CELL_TYPE_STRING:
                strExcelCell = cell.getStringCellValue();
                break;

            case Cell.CELL_TYPE_FORMULA:
                strExcelCell =  "FORMULA ";
                break;

            case Cell.CELL_TYPE_BLANK:
                strExcelCell = "";
                break;

            case Cell.CELL_TYPE_BOOLEAN:
                strExcelCell = String.valueOf(cell.getBooleanCellValue());
                break;

            default:
                strExcelCell = "";
                break;
            }
        }
        return strExcelCell;
    }

    /**
     * 设置某列某行的值
     * @param colNum 列值
     * @param value 单元格数值
     */
    public void setCell(int colNum, int value) {
                // The int is stored as a double and gets no style, so it shows in the general
                // format.
                Cell cell = row.createCell(colNum);
                cell.setCellType(Cell.CELL_TYPE_NUMERIC);
                cell.setCellValue(value);
    }

    /**
     * 设置某列某行的值
     * @param colNum 列值
     * @param value 单元格数值
     */
    public void setCell(int colNum, double value) {
        Cell cell = row.createCell(colNum);
        cell.setCellType(Cell.CELL_TYPE_NUMERIC);
        cell.setCellValue(value);
        // Built once and reused, so writing many decimals adds only one style to the workbook.
        if (numberStyle == null) {
            numberStyle = wb.createCellStyle();
            DataFormat format = wb.createDataFormat();
            numberStyle.setDataFormat(format.getFormat(NUMBER_FORMAT));
        }
        cell.setCellStyle(numberStyle);
    }

    /**
     * 设置某列某行的值
     * @param colNum 列值
     * @param value 单元格字符串
     */
    public void setCell(int colNum, String value) {
                Cell cell = row.createCell(colNum);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(value);
    }
    
    /**
     * 设置某行某列的值
     * @param rowNum 行值
     * @param colNum 列值
     * @param value 单元格字符串
     */
    public void setCell(int rowNum, int colNum,String value) {
    	// Unlike the column-only overloads, this neither uses nor changes the current row, and it
    	// writes nothing when the row was never created.
    	Row row=sheet.getRow(rowNum);
        if (row != null) {
            Cell cell = row.createCell(colNum);
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(value);
        }
    }

    /**
     * 设置某列某行的值
     * @param colNum 列值
     * @param value 单元格日期
     */
    public void setCell(int colNum, Calendar value) {
        Cell cell = row.createCell(colNum);
        // The Calendar is stored as a date value; without dateStyle it would show as a plain
        // serial number.
        cell.setCellValue(value.getTime());
        if (dateStyle == null) {
            dateStyle = wb.createCellStyle();
            DataFormat format = wb.createDataFormat();
            dateStyle.setDataFormat(format.getFormat(DATE_FORMAT));
        }
        cell.setCellStyle(dateStyle);
    }

    /**
     * 合并单元格区域
     * @param firstRow 开始合并的行
     * @param lastRow 结束合并的行
     * @param firstCol 开始合并的列
     * @param lastCol 结束合并的列
     */
    public void setMergedRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
    	// Excel shows only the top-left cell's value over a merged range, so the title written to
    	// column 0 spans columns 0 to 5 in main.
    	sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
    }

    /**
     * 设置第一个Sheet的某行高度
     * @param rowNum 行号
     * @param height 行高度
     */
    public void setRowHeight(int rowNum,float height) {
    	// Heights are in points; a missing row is reported on the console and left alone.
    	Row row=sheet.getRow(rowNum);
    	if(row!=null){
    		row.setHeightInPoints(height);
    	}else{
    		System.out.println("=============>Row为空");
    	}
    }
    /**
     * 设置第某个Sheet的某行高度
     */
    public void setRowHeight(int sheetNum,int rowNum,float height) {
    	Sheet sheet=wb.getSheetAt(sheetNum);
    	if(sheet!=null){
    		// A missing row is skipped here without any message, unlike the two-argument overload.
    		Row row=sheet.getRow(rowNum);
    		if(row!=null)
    		row.setHeightInPoints(height);
    	}else{
    		System.out.println("=============>Sheet为空");
    	}
    }

    /**
     * 设置第一个Sheet的某列宽度
     * @param colNum 列号
     * @param width 列宽度
     */
    public void setColumnWidth(int colNum, int width) {
       // Width is in 1/256ths of a character, so 10000 is about 39 characters wide.
       sheet.setColumnWidth(colNum, width);
    }
   
    /**
     * 设置某个Sheet的某列宽度
     */
    public void setColumnWidth(int sheetNum,int colNum,int width) {
    	Sheet sheet=wb.getSheetAt(sheetNum);
    	if(sheet!=null){
    		sheet.setColumnWidth(colNum, width);
    	}else{
    		System.out.println("=============>Sheet为空");
    	}
    }
    
    /**
     * 设置某Cell字体
     */
    public void setFont(int rowNum,int colNum,Font font) {
    	// Each call makes a new style holding only the font and replaces the cell's existing
    	// style, so a decimal or date cell loses its number format.
    	Cell cell=getCell(rowNum, colNum);
    	if(cell!=null){
        	CellStyle cellStyle = wb.createCellStyle();
        	cellStyle.setFont(font);
        	cell.setCellStyle(cellStyle);
        }
    }
    
    /**
     * 得到某个Cell
     */
    public Cell getCell(int rowNum,int colNum)
    {
    	Row row=sheet.getRow(rowNum);
        // Null when either the row or the cell was never created.
        return row==null?null:row.getCell(colNum);   	      
    }
    
    /**
     * 返回一个新创建的Font
     */
    public Font getNewFont()
    {
    	// The font belongs to this workbook; set its attributes first, then hand it to setFont.
    	return wb.createFont();
    }
    
    /**
     * ExcelWriter 使用示例
     */
    public static void main(String[] args) {
        System.out.println(" 开始导出Excel文件 ");
        
        File f=new File("C:\\qt.xls");
        ExcelWriter e;
        try {
			// Creating the stream can fail for a missing folder or denied access; the example
			// stops then, since no writer exists.
			e=new ExcelWriter(new FileOutputStream(f),XLS_EXCEL_FORMAT);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
        //第一行
        e.createRow(0);//创建第一行
        e.setCell(0, "Excel导出");
        // Merges the first row across six columns so the title stretches over the table header.
        e.setMergedRegion(0, 0, 0, 5);
        e.setRowHeight(0, 50);
        e.setColumnWidth(0, 10000);
        
        //第二行
        e.createRow(1);//创建第二行
        e.setCell(0, "字母");
        e.setCell(1, "数字");
        e.setCell(2, "浮点数");
        e.setCell(3, "日期");
        e.setCell(4, "级别");
        e.setCell(5, "程度");
            Font font=e.getNewFont();
            font.setFontHeightInPoints((short) 50);
            font.setFontName("华文琥珀");
            font.setItalic(true);	//倾斜
            font.setStrikeout(true);//删除横线
            // Row 1 still exists, so setFont finds the header cell at column 0 and gives it this
            // font.
            e.setFont(1, 0, font);
        
        //第三行
        e.createRow(2);//创建第三行
        e.setCell(0, "t1");
        e.setCell(1, 1);
        e.setCell(2, 5646545.231321);
        // A new GregorianCalendar holds the current date and time, shown through the m/d/yy style.
        e.setCell(3, new GregorianCalendar());
        e.setCell(4, "重要");
        e.setCell(5, "专业");
        e.setColumnWidth(2, 5000);
        e.setColumnWidth(3, 5000);

        try {
            // Writes and closes the file; a second export on the same writer would fail on the
            // closed stream.
            e.export();
            System.out.println(" 导出Excel文件[成功] ");
        } catch (IOException ex) {
            System.out.println(" 导出Excel文件[失败] ");
            ex.printStackTrace();
        }
    }
}
