/*
 * Fills an Apache POI XLSX workbook with values, formats and print settings, and then writes it
 * out as a file or stream. The workbook comes from the inherited constructors: a file, a stream or
 * a fresh empty workbook. Callers must first call setCreateSheetIndex, which sets the current
 * sheet; most value, style, header, footer and print calls then act on that sheet. getCreateCell
 * finds or creates cells through a cached last row. Number, currency, percent and date styles are
 * built lazily and only once. Every formatting call clones the cell's current style, adds one
 * attribute and stores the result in styleMap under a composite name, so each distinct combination
 * of attributes becomes one shared CellStyle.
 */
package valdetor.xls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

import valdetor.iui.table2.ITableModel;
import valdetor.util.Debug;
import valdetor.util.NString;
import valdetor.xls.utils.IFormula;
import valdetor.xls.utils.JTableModelCopy;
import valdetor.xls.utils.ValdetorTable2ModelCopy;
import valdetor.xls.utils.ValdetorWebWidgetsTableModelCopy;

import org.apache.poi.hssf.usermodel.HeaderFooter;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXTableWriter extends XLSTableReader implements TableWriter {

   /**
    * One cached style per DateStyle, filled by getDateStyle, so all date cells of one format share
    * a single workbook style.
    */
   HashMap<DateStyle, CellStyle> dateStyleMap = new HashMap<>();
   CellStyle   dollarStyle = null;
   CellStyle   numberStyle = null;
  CellStyle   percentStyle = null;

  /**
   * Working variable for the most recently created derived style; each formatting method
   * overwrites it before storing the style in styleMap.
   */
  CellStyle   style = null;
    /**
     * Working variable for the most recently created font; the cached copy lives in fontMap.
     */
    Font      font = null;

    // Caches keyed by attribute / style name so identical styles are reused
    HashMap<String, Color> colorMap = new HashMap<>();
    HashMap<String, Font> fontMap = new HashMap<>();
    /**
     * Maps a style name to its CellStyle. The base styles are stored as CURRENCY, NUMBER, PERCENT
     * and DATE:<style>. Derived styles are stored as chains joined by "+", such as
     * CURRENCY+FILL:255,0,0.
     */
    HashMap<String,CellStyle> styleMap = new HashMap<String,CellStyle>();

   public XLSXTableWriter(File file) throws Exception {
      super(file);
   }

   public XLSXTableWriter(InputStream is) throws Exception {
      super(is);
   }

   public XLSXTableWriter() throws Exception {
      super(new XSSFWorkbook());
   }


   /***
    * Selects the sheet at the given index, creating it (and any missing sheets before it) if needed
    */
   @Override
   public void setCreateSheetIndex(int nSheet) {
      // If nSheet is past the end, sheets are appended from the current count up to nSheet. For
      // example, with one sheet and nSheet 3, indices 1, 2 and 3 are created, and the last one
      // becomes current. Only newly created sheets get A4 paper here.
      Sheet sheet = null;
      if (nSheet < wb.getNumberOfSheets()) {
         sheet = wb.getSheetAt(nSheet);
      } else {
         for (int nNS = wb.getNumberOfSheets(); nNS <= nSheet; ++nNS) {
            sheet = wb.createSheet();
            sheet.getPrintSetup().setPaperSize(PrintSetup.A4_PAPERSIZE);
         }
      }
      sheetLast = sheet;
      nSheetLast = nSheet;
      // The row cache belongs to the previous sheet, so it is cleared here; otherwise getCreateRow
      // could return a row of the wrong sheet.
      rowLast = null;
      nRowLast = -1;
   }

   /**
    * Prints the current sheet one page wide; a fit height of 0 leaves the number of pages down
    * unconstrained. Needs a current sheet from setCreateSheetIndex.
    */
   public void setFitWidth() {
      sheetLast.getPrintSetup().setPaperSize(PrintSetup.A4_PAPERSIZE);
      sheetLast.setFitToPage(true);
      sheetLast.getPrintSetup().setFitWidth((short)1);
      sheetLast.getPrintSetup().setFitHeight((short)0);
      sheetLast.setAutobreaks(true);
   }

   /**
    * Mirror of setFitWidth: one page tall, with the page count across left open.
    */
   public void setFitHeight() {
      sheetLast.getPrintSetup().setPaperSize(PrintSetup.A4_PAPERSIZE);
      sheetLast.setFitToPage(true);
      sheetLast.getPrintSetup().setFitHeight((short)1);
      sheetLast.getPrintSetup().setFitWidth((short)0);
   }

   public void setLandscape() {
      sheetLast.getPrintSetup().setLandscape(true);
   }

   /**
    * Returns the header/footer field code that the spreadsheet replaces with the current page
    * number when printing.
    */
   public String getHeaderFooterPageNumberCode() {
      return HeaderFooter.page();
   }
   public String getHeaderFooterPageCountCode() {
      return HeaderFooter.numPages();
   }

   /**
    * Builds text such as "Page 2 of 5" at print time by embedding the page-number and page-count
    * field codes in literal text; pass it to any header or footer setter.
    */
   public String getStandardPagePageCount() {
      return "Page " + getHeaderFooterPageNumberCode() + " of " +
         getHeaderFooterPageCountCode();
   }

   public void setHeaderLeft(String strText) {
      sheetLast.getHeader().setLeft(strText);
   }

   public void setHeaderCenter(String strText) {
      sheetLast.getHeader().setCenter(strText);
   }
   public void setHeaderRight(String strText) {
      sheetLast.getHeader().setRight(strText);
   }

   public void setFooterLeft(String strText) {
      sheetLast.getFooter().setLeft(strText);
   }
   public void setFooterCenter(String strText) {
      sheetLast.getFooter().setCenter(strText);
   }
   public void setFooterRight(String strText) {
      sheetLast.getFooter().setRight(strText);
   }

   @Override
   public void setSheetName(int nSheet, String strSheetName) {
      // Excel rejects "/" in sheet names, so it is stripped before renaming.
      strSheetName = NString.removeChars(strSheetName, "/");
      wb.setSheetName(nSheet, strSheetName);
   }

   @Override
   public String getSheetName(int nSheet) {
      return wb.getSheetName(nSheet);
   }

   /***
    * returns reference to row of interest and sets up information necessary to 
    * indicate this was last row used
    */
   public Row getCreateRow(int nRow) {
      Row row = null;
      // Repeated calls for the same row number skip the sheet lookup and reuse the cached row.
      // Writing a row left to right, as writeBulkDataToSheet does, hits the cache for every cell
      // after the first.
      if (nRow != nRowLast) {
         row = sheetLast.getRow(nRow);
         if (row == null) {
            row = sheetLast.createRow(nRow);
         }
         rowLast = row;
         nRowLast = nRow;
      } else {
         row = rowLast;
      }
      return row;
   }

   public Cell getCreateCell(int nRow, int nCell) {
      Row row = getCreateRow(nRow);
      // Cells are created on demand, so any setter can address a cell that does not exist yet.
      Cell cell = row.getCell(nCell);
      if (cell == null) {
         cell = row.createCell(nCell);
      }
      return cell;
   }

   @Override
   public void setValue(int nRow, int nCell, double dValue) {
      Cell cell = getCreateCell(nRow, nCell);
      cell.setCellValue(dValue);
   }

   /***
    * returns the name of the cell style passed in.
     * @param cellStyle
    */
   String getCurrentStyleName(CellStyle cellStyle) {
      for (Map.Entry<String, CellStyle> entry : styleMap.entrySet()) {
         if (entry.getValue().equals(cellStyle)) {
            return entry.getKey();
         }
      }
      return null;
   }

   /****
    * Set cell format for dollars
    * @return
    */
   CellStyle getCurrencyStyle() {
      // Lazily creates the currency style. Its format shows 1234.5 as $1,234.50.
      if (dollarStyle == null) {
         DataFormat df = wb.createDataFormat();
         dollarStyle = wb.createCellStyle();
         dollarStyle.setDataFormat(df.getFormat("$#,#0.00"));
         styleMap.put("CURRENCY", dollarStyle);
      }
      return dollarStyle;
   }

   @Override
   public void setCurrencyValue(int nRow, int nCell, BigDecimal bdValue) {
      Cell cell = getCreateCell(nRow, nCell);
      // A null amount becomes an empty string cell, and the cell style is left unchanged.
      if (bdValue == null) {
         cell.setCellValue("");
      } else {
         cell.setCellStyle(getCurrencyStyle());
         cell.setCellValue(bdValue.doubleValue());
      }
   }

   CellStyle getNumberStyle() {
      // Lazily creates the integer style with grouping. For example, 1234567.8 displays as
      // 1,234,568, while the stored value keeps its fraction.
      if (numberStyle == null) {
         DataFormat df = wb.createDataFormat();
         numberStyle = wb.createCellStyle();
         numberStyle.setDataFormat(df.getFormat("#,#0"));
         styleMap.put("NUMBER", numberStyle);
      }
      return numberStyle;
   }

   /*****
    * Sets cell to a number value
    * @param nRow
    * @param nCell
    * @param bdValue
    */
   @Override
   public void setValue(int nRow, int nCell, BigDecimal bdValue) {
      Cell cell = getCreateCell(nRow, nCell);
      if (bdValue == null) {
         cell.setCellValue("");
      } else {
         cell.setCellStyle(getNumberStyle());
         cell.setCellValue(bdValue.doubleValue());
      }
   }

   /**
    * Each DateStyle's style is built on its first call and then reused for every later date cell
    * of that style.
    */
   private CellStyle getDateStyle(DateStyle dateFormat) {
      // The DateStyle object is the cache key, and its strFormat text is what POI turns into the
      // number format.
      CellStyle dateStyle = dateStyleMap.get(dateFormat);
      if (dateStyle == null) {
         DataFormat df = wb.createDataFormat();
         dateStyle = wb.createCellStyle();
         dateStyle.setDataFormat(df.getFormat(dateFormat.strFormat));
         // The style is also registered under a name so that later formatting calls can chain onto
         // it through createStyleName.
         styleMap.put("DATE:" + dateFormat, dateStyle);
         dateStyleMap.put(dateFormat, dateStyle);
      }
      return dateStyle;
   }

   /****
    * Sets cell to a date value. Multiple flavors
    * @param nRow
    * @param nCell
    * @param dateValue
    */
   @Override
   public void setValue(int nRow, int nCell, Date dateValue) {
      Cell cell = getCreateCell(nRow, nCell);
      if (dateValue == null) {
         cell.setCellValue("");
      } else {
         // Without an explicit DateStyle, dates use US_DATE_FORMAT.
         cell.setCellStyle(getDateStyle(DateStyle.US_DATE_FORMAT));
         cell.setCellValue(dateValue);
      }
   }

   @Override
   public void setValue(int nRow, int nCell, Date dateValue, DateStyle dateStyle) {
      Cell cell = getCreateCell(nRow, nCell);
      if (dateValue == null) {
         cell.setCellValue("");
      } else {
         // A null DateStyle falls back to the same US default as the three-argument overload.
         if (dateStyle != null) {
            cell.setCellStyle(getDateStyle(dateStyle));
         } else {
            cell.setCellStyle(getDateStyle(DateStyle.US_DATE_FORMAT));
         }
         cell.setCellValue(dateValue);
      }
   }

   @Override
   public void setValue(int nRow, int nCell, String strValue) {
      Cell cell = getCreateCell(nRow, nCell);
      cell.setCellValue(strValue);
      // Text containing a line break also gets wrap enabled; otherwise the break would not show as
      // separate lines in the cell.
      if (strValue != null) {
         if (strValue.contains("\n")) {
            setWrapText(nRow, nCell, true);
         }
      }
   }

   private CellStyle getPercentStyle() {
      if (percentStyle == null) {
         DataFormat df = wb.createDataFormat();
         percentStyle = wb.createCellStyle();
         percentStyle.setDataFormat(df.getFormat("0.00%"));
         styleMap.put("PERCENT", percentStyle);
      }
      return percentStyle;
   }


   @Override
   public void setPercentValue(int nRow, int nCell, BigDecimal bdValue) {
      Cell cell = getCreateCell(nRow, nCell);
      if (bdValue == null) {
         cell.setCellValue("");
      } else {
         // Callers pass whole percents, and the 0.00% format multiplies by 100 for display. For
         // example, 12.5 is stored as 0.125 and shows as 12.50%. Division by 100 always
         // terminates, so no rounding context is needed.
         bdValue = bdValue.divide(new BigDecimal(100));
         cell.setCellStyle(getPercentStyle());
         cell.setCellValue(bdValue.doubleValue());
      }
   }

   /****
    * Returns a style name given the parameters. Appends new value to end of name
    * @param cell Pointer to cell we're dealing with
    * @param strAttributeName Appended to name: OLD name + "+" + New name
    * @return
    */
   String createStyleName(Cell cell, String strAttributeName) {
      // Builds the name as the cell's current registered style name, a "+", and the new attribute.
      // For example, a CURRENCY cell given a red fill yields CURRENCY+FILL:255,0,0. A cell whose
      // style is not in styleMap yields just the attribute, such as FILL:255,0,0. Because the name
      // encodes the whole chain, the same sequence of calls on different cells resolves to one
      // shared style.
      StringBuilder sb = new StringBuilder();

      String curStyleName = getCurrentStyleName(cell.getCellStyle());
      if (curStyleName != null) {
         sb.append(curStyleName);
         sb.append("+");
      }
      sb.append(strAttributeName);
      return sb.toString();
   }

   /*****
    * Sets a solid background fill on the cell, keeping its other style settings
    * @param nRow
    * @param nCell
    * @param color
    */
   @Override
   public void setBackgroundColor(int nRow, int nCell, java.awt.Color color) {
      // A null color is ignored, and the cell is not even created.
      if (color != null) {
         // translate java color to POI color then apply to cell style.
         Cell cell = getCreateCell(nRow, nCell);
         String strAttributeName = "FILL:" + color.getRed() + "," +
            color.getGreen() + "," + color.getBlue();

         String strStyleName = createStyleName(cell, strAttributeName);

         // A new style is made only for an unseen name. Cloning keeps the cell's existing number
         // format, font and borders, and the fill is added on top.
         if (!styleMap.keySet().contains(strStyleName)) {
            style = wb.createCellStyle();
            style.cloneStyleFrom(cell.getCellStyle());

            // POI colors are cached by RGB key so that each distinct color is built once.
            if (!colorMap.containsKey(strAttributeName)) {
               XSSFColor newColor = new XSSFColor(color, null);
               colorMap.put(strAttributeName, newColor);
            }

            // The solid foreground pattern is what makes the foreground color visible as the cell
            // background.
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

            style.setFillForegroundColor(colorMap.get(strAttributeName));
            styleMap.put(strStyleName, style);
         }
         cell.setCellStyle(styleMap.get(strStyleName));
      }
   }

   @Override
   public void setWrapText(int nRow, int nCell, boolean bWrap) {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "WRAP:"  + bWrap;
      String strStyleName = createStyleName(cell, strAttributeName);
      // Wrap is cached like the other attributes. Wrapping the same cell again appends another
      // WRAP segment to the name, which produces a new style.
      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setWrapText(bWrap);
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setFontAttributes(int nRow, int nCell, String strName,	short sSize, boolean bBold, boolean bItalic) {
      Cell cell = getCreateCell(nRow, nCell);
      // The font key concatenates all attributes without separators. For example, Arial, 12, bold
      // and not italic gives FONT:Arial12truefalse.
      String strAttributeName = "FONT:" + strName + sSize + bBold + bItalic;
      String strStyleName = null;
      // Fonts are cached separately from styles, so different base styles can share one font
      // object.
      if (!fontMap.containsKey(strAttributeName)) {
         font = wb.createFont();
         if (strName != null) {
         // Only Arial, Courier New and Times New Roman are kept; any other name falls back to
         // Arial. A null name leaves the workbook's default font name.
         switch(strName) {
            case "Arial" :
                  font.setFontName("Arial");
            break;
            case "Courier New" :
                  font.setFontName("Courier New");
            break;
            case "Times New Roman" :
                  font.setFontName("Times New Roman");
            break;
            default :
                  font.setFontName("Arial");
            break;
         }
         }
         // A size of zero or less keeps the default height.
         if (sSize > 0) {
            font.setFontHeightInPoints(sSize);
         }
         font.setBold(bBold);
         if (bItalic) {
            font.setItalic(true);
         }
         else {
            font.setItalic(false);
         }
         fontMap.put(strAttributeName, font);
      }
      strStyleName = createStyleName(cell, strAttributeName);
      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         // setFont replaces the whole font of the cloned style, so earlier font settings on the
         // cell do not carry over.
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setFontAttributes(int nRow, int nCell, String strName) {
      Cell cell = getCreateCell(nRow, nCell);
      // Name-only variant: the font is built from the name alone and keeps the default size and
      // weight.
      String strAttributeName = "FONT:" + strName;
      if (!fontMap.containsKey(strAttributeName)) {
         font = wb.createFont();
         if (strName != null) {
            switch(strName) {
               case "Arial" :
                  font.setFontName("Arial");
                  break;
               case "Courier New" :
                  font.setFontName("Courier New");
                  break;
               case "Times New Roman" :
                  font.setFontName("Times New Roman");
                  break;
               default :
                  font.setFontName("Arial");
                  break;
            }
         }
         fontMap.put(strAttributeName, font);
      }
      String strStyleName = createStyleName(cell, strAttributeName);
      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setFontAttributes(int nRow, int nCell, short sSize) {
      Cell cell = getCreateCell(nRow, nCell);
      // Size-only variant: the new font carries only the height, so it does not keep a name, bold
      // or italic from the cell's previous font.
      String strAttributeName = "FONT:" + sSize;
      String strStyleName = null;
      if (!fontMap.containsKey(strAttributeName)) {
         font = wb.createFont();
         if (sSize > 0) {
            font.setFontHeightInPoints(sSize);
         }
         fontMap.put(strAttributeName, font);
      }
      strStyleName = createStyleName(cell, strAttributeName);
      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }


   @Override
   public void setFontAttributes(int nRow, int nCell, boolean bBold, boolean bItalic) {
      Cell cell = getCreateCell(nRow, nCell);
      // Bold/italic-only variant, with keys such as FONT:truefalse; size and name stay at the
      // defaults.
      String strAttributeName = "FONT:" + bBold + bItalic;
      String strStyleName = null;
      if (!fontMap.containsKey(strAttributeName)) {
         font = wb.createFont();
         font.setBold(bBold);
         if (bItalic) {
            font.setItalic(true);
         }
         else {
            font.setItalic(false);
         }
         fontMap.put(strAttributeName, font);
      }
      strStyleName = createStyleName(cell, strAttributeName);
      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setCellTopBorder(int nRow, int nCell) {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:Top";
      String strStyleName = null;

      // The four single-side border methods share this pattern: clone the current style and add a
      // medium line on one side, keyed as Border:<side>.
      strStyleName = createStyleName(cell, strAttributeName);

      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderTop(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setCellRightBorder(int nRow, int nCell) {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:Right";
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);

      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderRight(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setCellBottomBorder(int nRow, int nCell) {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:Bottom";
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);

      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderBottom(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   @Override
   public void setCellLeftBorder(int nRow, int nCell) {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:Left";
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);

      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderLeft(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   /**
    * Unlike the single-side methods, this draws thin lines on all four sides.
    */
   public void setCellAllSidesBorder(int nRow, int nCell) {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:all";
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);

      if (!styleMap.keySet().contains(strStyleName)) {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderLeft(BorderStyle.THIN);
         style.setBorderRight(BorderStyle.THIN);
         style.setBorderTop(BorderStyle.THIN);
         style.setBorderBottom(BorderStyle.THIN);
         styleMap.put(strStyleName, style);
      }
      cell.setCellStyle(styleMap.get(strStyleName));
   }

   public void setPrintArea(int nStartCol, int nEndCol, int nStartRow, int nEndRow) {

      // Applies to the current sheet. The argument order is columns first, then rows, all as
      // 0-based indices.
      wb.setPrintArea(
         nSheetLast,
         nStartCol, //start column
         nEndCol, //end column
         nStartRow, //start row
         nEndRow  //end row
      );
   }


   /************************
    * Sets the width of a column on the given sheet
     * @param nSheet
     * @param nCol
     * @param nSize
     */
   @Override
   public void setColumnSize(int nSheet, int nCol, int nSize) {
      // Width is in POI units of 1/256 of a character width; for example, 5120 is about 20
      // characters. This overload ignores the current sheet and uses the given index.
      Sheet sheet = wb.getSheetAt(nSheet);
      sheet.setColumnWidth(nCol, nSize);
   }

   @Override
   public void setColumnSize(int nCol, int nSize) {
      // Uses the current sheet from setCreateSheetIndex rather than an explicit index.
      Sheet sheet = wb.getSheetAt(nSheetLast);
      sheet.setColumnWidth(nCol, nSize);
   }


   @Override
   public void autoSizeColumn(int nSheet, int nCol) {
      // Sizing is based on the cells present at call time, so call it after the column's data is
      // written.
      Sheet sheet = wb.getSheetAt(nSheet);
      sheet.autoSizeColumn(nCol);
   }


   @Override
   public void save(File file) throws Exception {
      // try-with-resources closes the file stream even if writing fails.
      try (FileOutputStream fos = new FileOutputStream(file)) {
         save(fos);
      }
   }

   @Override
   public void save(OutputStream os) throws Exception {
      wb.write(os);
   }

   /**
    * Demo that writes a 100 by 100 grid of labels such as "R3, C7" to Test.xlsx in the working
    * directory. The loop overwrites the "none" written at A1, and any exception is logged, not
    * thrown.
    */
   public static void main(String[] args) {
      try {
         File file = new File("Test.xlsx");

         XLSXTableWriter xlsx = new XLSXTableWriter();
         xlsx.setCreateSheetIndex(0);

         xlsx.setValue(0, 0, "none");

         for (int nRow = 0; nRow < 100; ++nRow) {
            for (int nCell = 0; nCell < 100; ++nCell) {
               xlsx.setValue(nRow, nCell, "R" + nRow + ", C" + nCell);
            }
         }
         xlsx.save(file);
      } catch (Exception ex) {
         Debug.getInstance().log(ex);
      }
   }

   @Override
   public void setFormula(IFormula formula) throws Exception {
      // The formula object carries its own target cell, so the current sheet plays no part. A null
      // formula is ignored.
      if (formula != null) {
         formula.getFormulaCell().setCellFormula(formula.getFormula());
      }
   }

////////////////////////////////////////////////////////////////////
// Code to write data to XLS file from Object Array

   @Override
   public void writeBulkDataToSheet(int nSheetIndex, String strSheetName,
                                    Object[][] rows, String[] astrColumnNames) {
       // Selecting and naming the sheet first makes it current, which every following setValue
       // relies on.
       setCreateSheetIndex(nSheetIndex);
       setSheetName(nSheetIndex, strSheetName);

       // Column names fill row 0, so each data row i is written to sheet row i + 1.
       for (int i = 0; i < astrColumnNames.length; ++i) {
          setValue(0, i, astrColumnNames[i]);
       }
       int nRow, nColumn;
       // for each row
       for (nRow = 0; nRow < rows.length; ++nRow) {
          // for each column
          for (nColumn =0; nColumn < rows[nRow].length; ++nColumn) {
             Object o = rows[nRow][nColumn];
             // Dates get the US date style and Doubles are written as plain numbers with no style.
             // Any other value is cast to String, so a non-String, non-null object throws
             // ClassCastException. Rows may differ in length.
             if (o instanceof Date) {
                setValue(nRow + 1, nColumn, (Date)o);
             }
             else if (o instanceof Double) {
                setValue(nRow + 1, nColumn, ((Double) o).doubleValue());
             }
             else
                setValue(nRow + 1, nColumn, (String)o);
          }
       }
   }

   @Override
   public void copyTableModel(ITableModel model) {
      // The copy helper reads the model and writes it back through this writer's methods, so it
      // uses the current-sheet state set up here.
      ValdetorTable2ModelCopy cp = new ValdetorTable2ModelCopy(model);
      cp.copyTo(this);
   }

   @Override
   public void copyTableModel(TableModel model) {
      // Same delegation for a Swing TableModel.
      JTableModelCopy cp = new JTableModelCopy(model);
      cp.copyTo(this);
   }

   @Override
   public void copyTableModel(valdetor.web.widgets.table.TableModel model) {
      // Same delegation for the web widgets table model.
      ValdetorWebWidgetsTableModelCopy cp = new ValdetorWebWidgetsTableModelCopy(model);
      cp.copyTo(this);
   }

}
