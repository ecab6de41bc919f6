package valdetor.xls;

import java.awt.Color;
import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.table.TableModel;

import valdetor.iui.table2.ITableModel;
import valdetor.xls.utils.IFormula;

/**
 * Interface describing an object that can write itself to an xls file.
 */
public interface TableWriter
{
	/**
	 * Font names accepted by the setFontAttributes overloads that take a font name.
	 */
	String FONT_ARIAL = "Arial";
	String FONT_COURIER_NEW = "Courier New";
	String FONT_TIMES_NEW_ROMAN = "Times New Roman";

	/**
	 * Sets the sheet index that will be used for create sheet.
	 * @param sheet
	 */
	void setCreateSheetIndex(int sheet);

	/**
	 * Returns the current sheet index being used.
	 * @return
	 */
	int getSheetIndex();

	/**
	 * Sets the name of the sheet at the sheet index provided.
	 * @param indx
	 * @param nameOfSheet
	 */
	void setSheetName(int indx, String nameOfSheet);

	/**
	 * Writes a double at the specified spreadsheet coordinates.  Rows and Columns are 0 based.
	 * @param intRow
	 * @param intCol
	 * @param dbl
	 */
	void setValue(int intRow, int intCol, double dbl);

	/**
	 * Writes a BigDecimal as a currency value at the specified spreadsheet coordinates.  Rows and Columns are 0 based.
	 * @param intRow
	 * @param intCol
	 * @param bd
	 */
	void setCurrencyValue(int intRow, int intCol, BigDecimal bd);

	/**
	 * Writes a Date at the specified spreadsheet coordinates.  Rows and Columns are 0 based.
	 * @param intRow
	 * @param intCol
	 * @param dtV
	 */
	void setValue(int intRow, int intCol, Date dtV);

	/**
	 * Writes a Date at the specified spreadsheet coordinates using a selected date style.  Rows and Columns are 0 based.
	 * @param intRow
	 * @param intCol
	 * @param dtV
	 * @param df
	 */
	public void setValue(int intRow, int intCol, Date dtV, DateStyle df);

	/**
	 * Writes a String at the specified spreadsheet coordinates.  Rows and Columns are 0 based.
	 * @param intRow
	 * @param intCol
	 * @param strV
	 */
	void setValue(int intRow, int intCol, String strV);

	/**
	 * Writes a BigDecimal at the specified spreadsheet coordinates. Rows and Columns are 0 based.
	 * @param intRow
	 * @param intCol
	 * @param bd
	 */
	void setValue(int intRow, int intCol, BigDecimal bd);

	/**
	 * Copies all the values from the TableModel to the Excel document.  Only the values are copied, not
	 * the pixel sizes, background colors or foreground colors.
	 * @param model
	 */
	void copyTableModel(ITableModel model);
	/**
	 * Copies all the values from the Swing TableModel to the Excel document.
	 * @param model
	 */
	void copyTableModel(TableModel model);

	/**
	 * Copies all the values from the web widget TableModel to the Excel document.
	 * @param model
	 */
	void copyTableModel(valdetor.web.widgets.table.TableModel model);// WebTableModel

	/**
	 * Writes a BigDecimal as a percent value at the specified spreadsheet coordinates. Rows and Columns are 0 based.
	 * @param rowNum
	 * @param colNum
	 * @param num
	 */
	public void setPercentValue(int rowNum, int colNum, BigDecimal num);

	/**
	 * Changes the background color for a particular cell.
	 * @param intRow
	 * @param intCol
	 * @param color
	 */
	public void setBackgroundColor(int intRow, int intCol, Color color);

	/**
	 * Turns text wrapping on or off.
	 * @param intRow
	 * @param intCol
	 * @param isWrapText
	 */
	public void setWrapText(int intRow, int intCol, boolean isWrapText);

	/**
	 * Sets the top border for a particular cell.
	 * @param rowNum
	 * @param colNum
	 */
	public void setCellTopBorder(int rowNum, int colNum);

	/**
	 * Sets the right border for a particular cell.
	 * @param rowNum
	 * @param colNum
	 */
	public void setCellRightBorder(int rowNum, int colNum);

	/**
	 * Sets the bottom border for a particular cell.
	 * @param rowNum
	 * @param colNum
	 */
	public void setCellBottomBorder(int rowNum, int colNum);

	/**
	 * Sets the left border for a particular cell.
	 * @param rowNum
	 * @param colNum
	 */
	public void setCellLeftBorder(int rowNum, int colNum);

	/**
	 * Sets the font attributes for a particular cell.
	 * @param rowNum
	 * @param colNum
	 * @param fontName
	 * @param fontSize
	 * @param isBold
	 * @param isItalic
	 */
	void setFontAttributes(int rowNum, int colNum, String fontName,
			short fontSize, boolean isBold, boolean isItalic);

	/**
	 * Sets the font name for a particular cell.
	 * @param rowNum
	 * @param colNum
	 * @param fontName
	 */
	void setFontAttributes(int rowNum, int colNum, String fontName);

	/**
	 * Sets the font size for a particular cell.
	 * @param rowNum
	 * @param colNum
	 * @param fontSize
	 */
	void setFontAttributes(int rowNum, int colNum, short fontSize);

	/**
	 * Sets the font style for a particular cell.
	 * @param rowNum
	 * @param colNum
	 * @param isBold
	 * @param isItalic
	 */
	void setFontAttributes(int rowNum, int colNum, boolean isBold,
			boolean isItalic);

	/**
	 * Sets the column size for specific columns on a sheet
	 * @param sheet
	 * @param col
	 * @param width
	 */
	public void setColumnSize(int sheet, int col, int width);

	/**
	 * Sets the column size for specific columns
	 * @param col
	 * @param width
	 */
	public void setColumnSize(int col, int width);

	/**
	 * Auto-sizes a particular column on a specific sheet
	 * @param sheet
	 * @param col
	 */
	public void autoSizeColumn(int sheet, int col);

	/**
	 * Writes the xls object to file.
	 * @param file
	 * @throws Exception
	 */
	void save(File file) throws Exception;

	/**
	 * Writes the xls object to an OutputStream.
	 * @param os
	 * @throws Exception
	 */
	void save(OutputStream os) throws Exception;

	/**
	 * Writes a bulk set of data rows to the spreadsheet at the specified starting cell.
	 * @param sheet
	 * @param startCell	the starting cell we are writing at
	 * @param data		the data to write
	 * @param headers
	 * @throws Exception
	 */
	void writeBulkDataToSheet(int sheet, String startCell, Object[][] data, String[] headers) throws Exception;

	/**
	 * Sets a cell to contain a formula (for Excel).
	 * @param ifx
	 * @throws Exception
	 */
	public void setFormula(IFormula ifx) throws Exception;

	/**
	 * Enum that specifies which format to use when writing dates
	 *
	 */
	enum DateStyle {
		/**
		 * Patterns are spreadsheet number-format strings rather than SimpleDateFormat patterns, so
		 * lowercase mm is read as a month here and not as minutes.
		 */
		US_DATE_FORMAT("mm/dd/yyyy"),
		INTERNATIONAL_DATE_FORMAT("dd/mm/yyyy"),
		ISO_DATE_FORMAT("yyyy-mm-dd");
		/**
		 * Package-private so writers in this package can turn a style into the cell's format
		 * string.
		 */
		final String strFormat;

		/**
		 * Each constant fixes its pattern once; changing a pattern changes how every date written
		 * with that style appears.
		 */
		private DateStyle(String strFormat) {
			this.strFormat = strFormat;
		}
	}

}
