/*
 * Builds an .xls workbook with Apache POI by writing typed values, number formats and styles into
 * cells on the sheet last chosen by setCreateSheetIndex. Every cell write goes through
 * getCreateCell, which reuses an existing row and cell or creates them. Number, currency, percent
 * and date formats are built once and cached. Fill, wrap, font and border changes clone the cell's
 * current style and cache the result in styleMap under a name that chains the old style's name
 * with the new attribute, so cells styled the same way share one CellStyle. The finished workbook
 * is written out with save.
 */
package valdetor.xls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Types;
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

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@SuppressWarnings("deprecation")
public class XLSTableWriter extends XLSTableReader implements TableWriter 
{
   /**
    * Holds one CellStyle per DateStyle, filled by getDateStyle.
    */
   HashMap<DateStyle,CellStyle> dateStyleMap = new HashMap<DateStyle, CellStyle>();
   /**
    * The three format styles below stay null until their getter first builds them, and are reused
    * for every cell after that.
    */
   CellStyle dollarStyle = null;
   CellStyle numberStyle = null;
   CellStyle percentStyle = null;
   /**
    * Scratch reference to the last style built by a style setter; each setter overwrites it and
    * reads it only within the same call.
    */
   CellStyle style = null;
   /**
    * Scratch reference to the last font built by a setFontAttributes overload; fontMap keeps the
    * fonts for reuse.
    */
   Font font = null;
   
   /**
    * Next free custom palette index; getCustomColor starts at 10 and advances it once for each new
    * colour.
    */
   private short sColorIndex = 10;
   /**
    * Keys are "R,G,B" strings; values are the palette colours stored at their assigned indexes.
    */
   HashMap<String,Color> colorMap = new HashMap<String, Color>();
   /**
    * Keys are the FONT: attribute strings built by the setFontAttributes overloads.
    */
   HashMap<String,Font> fontMap = new HashMap<String, Font>();
   /**
    * Maps style names to styles: either a base format (NUMBER, CURRENCY, PERCENT, DATE:...) or a
    * chain joined by + from createStyleName, such as NUMBER+FILL:255,0,0+Border:Top.
    */
   HashMap<String,CellStyle> styleMap = new HashMap<String, CellStyle>();
   
   public XLSTableWriter(File file) throws Exception
   {
      super(file);
   }
   public XLSTableWriter(InputStream is) throws Exception
   {
      super(is);
   }
   public XLSTableWriter() throws Exception
   {
      // Starts from an empty workbook, which has no sheet until setCreateSheetIndex creates one.
      super(new HSSFWorkbook());  
   }
   /*
    * @see valdetor.xls.TableWriter#setCreateSheetIndex(int)
    */
   @Override
   public void setCreateSheetIndex(int nSheet)
   {
      Sheet sheet = null;
      // Past the end, sheets are appended until one exists at nSheet; with one sheet and nSheet 3,
      // indexes 1, 2 and 3 are created and sheetLast ends as sheet 3.
      if (nSheet < wb.getNumberOfSheets())
      {
         sheet = wb.getSheetAt(nSheet);
      }
      else
      {
         for (int nNS=wb.getNumberOfSheets(); nNS <= nSheet; nNS++)
            sheet = wb.createSheet();
      }
      // Later row and cell writes go to sheetLast, so this must be called before any setValue or
      // style setter.
      sheetLast = sheet;
      nSheetLast = nSheet;          
   }
   /*
    * @see valdetor.xls.TableWriter#setSheetName(int, java.lang.String)
    */
   @Override
   public void setSheetName(int nSheet, String str)
   {
      // Removes "/" characters before naming the sheet; the sheet at nSheet should already exist,
      // for example through setCreateSheetIndex.
      str = NString.removeChars(str, "/");
      wb.setSheetName(nSheet, str);
   }
   public Row getCreateRow(int nRow)
   {
      Row row = null;
            
      // Reusing an existing row keeps the cells written to it earlier; createRow runs only when
      // the row is missing.
      row = sheetLast.getRow(nRow);
      if (row == null)
         row = sheetLast.createRow(nRow);
      
      // Records the row last touched in rowLast and nRowLast.
      rowLast = row;
      nRowLast = nRow;
      
      return row;
   }
   public Cell getCreateCell(int nRow, int nCell)
   {   
      Row row = getCreateRow(nRow);
      
      Cell cell = row.getCell(nCell);
      if (cell == null)
         cell = row.createCell(nCell);
      
      return cell;
   }
   
   /*
    * @see valdetor.xls.TableWriter#setValue(int, int, double)
    */
   @Override
   public void setValue(int nRow, int nCell, double dValue)
   {
      Cell cell = getCreateCell(nRow, nCell);
      // The cell's style is left as it is, so a format set earlier still applies to the new
      // number.
      cell.setCellValue(dValue);        
   }
   String getCurrentStyleName(CellStyle cellStyle)
   {
      // Looks up a name by its style, using equals over every entry; returns the first name found,
      // or null when the style was never registered here, such as the workbook default.
      for (Map.Entry<String, CellStyle> entry : styleMap.entrySet())
      {
         if (entry.getValue().equals(cellStyle))
            return entry.getKey();            
      }
      return null;
   }
   CellStyle getNumberStyle()
   {
      if (numberStyle == null)
      {      
         DataFormat df = wb.createDataFormat();
         numberStyle = wb.createCellStyle();
         numberStyle.setDataFormat(df.getFormat("#,#0"));
         // Registered under NUMBER so that later style changes on such a cell chain from this
         // name.
         styleMap.put("NUMBER", numberStyle);
      }
      return numberStyle;
   }
   /*
    * @see valdetor.xls.TableWriter#setValue(int, int, java.math.BigDecimal)
    */
   @Override
   public void setValue(int nRow, int nCell, BigDecimal bdValue)
   {
      // A null value writes nothing and does not create the cell, whereas the currency, percent
      // and date setters write an empty string.
      if (bdValue != null)
      {
         Cell cell = getCreateCell(nRow, nCell);         
         cell.setCellStyle(getNumberStyle());        
         cell.setCellValue(bdValue.doubleValue());  
      }
   }
   
   CellStyle getCurrencyStyle()
   {
      if (dollarStyle == null)
      {      
         DataFormat df = wb.createDataFormat();
         dollarStyle = wb.createCellStyle();
         dollarStyle.setDataFormat(df.getFormat("$#,#0.00"));
         styleMap.put("CURRENCY", dollarStyle);
      }
      return dollarStyle;
   }   
   @Override
   public void setCurrencyValue(int nRow, int nCell, BigDecimal bdValue)
   {        
      Cell cell = getCreateCell(nRow, nCell);
      // A null amount becomes an empty string and leaves the cell's style unchanged.
      if (bdValue == null)
         cell.setCellValue("");
      else
      {
         cell.setCellStyle(getCurrencyStyle());        
         cell.setCellValue(bdValue.doubleValue());
      }
   }
   private CellStyle getDateStyle(DateStyle ds)
   {
      CellStyle dateStyle = dateStyleMap.get(ds);
      if (dateStyle == null)
      {      
         DataFormat df = wb.createDataFormat();
         dateStyle = wb.createCellStyle();
         // Each DateStyle gets its own style, built on first use and reused after.
         dateStyle.setDataFormat(df.getFormat(ds.strFormat));
         styleMap.put("DATE:" + ds, dateStyle);
         dateStyleMap.put(ds, dateStyle);
      }
      return dateStyle;
   }
   @Override
   public void setValue(int nRow, int nCell, Date dateValue)
   {
      Cell cell = getCreateCell(nRow, nCell);
      if (dateValue == null)
         cell.setCellValue("");
      else
      {
         // Dates written without a DateStyle always use US_DATE_FORMAT.
         cell.setCellStyle(getDateStyle(DateStyle.US_DATE_FORMAT));        
         cell.setCellValue(dateValue);
      }
   }
   
   @Override
   public void setValue(int nRow, int nCell, Date dateValue, DateStyle dateStyle)
   {
      Cell cell = getCreateCell(nRow, nCell);
      if (dateValue == null)
         cell.setCellValue("");
      else
      {
         // A null DateStyle falls back to US_DATE_FORMAT, the same as the setter without a style.
         if (dateStyle != null)
            cell.setCellStyle(getDateStyle(dateStyle));        
         else
            cell.setCellStyle(getDateStyle(DateStyle.US_DATE_FORMAT)); 
         
         cell.setCellValue(dateValue);
      }
   }
   
   @Override
   public void setValue(int nRow, int nCell, String strValue)
   {
      Cell cell = getCreateCell(nRow, nCell);
      cell.setCellValue(strValue);
   }
   public void setValueBySQLType(int nRow, int nCell, Object oValue, int sqlType)
   {
      // oValue must have the Java type that matches sqlType, or the cast throws
      // ClassCastException; a null with a numeric or boolean type throws NullPointerException when
      // it is unboxed.
      switch (sqlType)
      {
         // Integer and floating SQL types are all written as plain numbers, with no number format
         // applied.
         case Types.BIGINT :
            setValue(nRow, nCell, ((Long)oValue).longValue());
            break;         
         case Types.SMALLINT :
         case Types.INTEGER :
         case Types.TINYINT :
            setValue(nRow, nCell, ((Integer)oValue).intValue());
            break;         
         case Types.DECIMAL :
         case Types.DOUBLE :
         case Types.FLOAT :      
         case Types.NUMERIC :
            setValue(nRow, nCell, ((Number)oValue).doubleValue());
            break;
         case Types.BOOLEAN:
            // Booleans are stored as the text Y or N, not as spreadsheet booleans.
            if ((Boolean)oValue == true) 
               setValue(nRow, nCell, "Y");
            else
               setValue(nRow, nCell, "N");
            break;
         case Types.DATE :
            // java.sql.Date is a java.util.Date, so this goes to the Date setter with
            // US_DATE_FORMAT, as timestamps do below.
            setValue(nRow, nCell, (java.sql.Date)oValue);
            break;
         case Types.TIMESTAMP :
            setValue(nRow, nCell, (Date)oValue);
            break;
         case Types.NULL:
            setValue(nRow, nCell, "");
         // Every other SQL type, including CHAR and VARCHAR, is cast to String.
         default :
            setValue(nRow, nCell, (String)oValue);
            break;
      }
   }
   private CellStyle getPercentStyle()
   {
      if (percentStyle == null)
      {      
         DataFormat df = wb.createDataFormat();
         percentStyle = wb.createCellStyle();
         percentStyle.setDataFormat(df.getFormat("0.00%"));
         styleMap.put("PERCENT", percentStyle);
      }
      return percentStyle;
   }
   @Override
   public void setPercentValue(int nRow, int nCell, BigDecimal bdValue)
   {
      Cell cell = getCreateCell(nRow, nCell);
      if (bdValue == null)
         cell.setCellValue("");
      else
      {
         // The input is a percentage and is scaled to a fraction for the 0.00% format, so 12.5
         // becomes 0.125 and shows as 12.50%. Dividing by 100 always terminates, so divide without
         // a MathContext cannot throw.
         bdValue = bdValue.divide(new BigDecimal(100));
         cell.setCellStyle(getPercentStyle());        
         cell.setCellValue(bdValue.doubleValue());
      }
   }
   
   String createStyleName(Cell cell, String str)
   {
      // Puts the cell's registered style name and a + in front of str, unless that name is null or
      // equal to str. With current NUMBER and str Border:Top this gives NUMBER+Border:Top, and a
      // second Border:Top call on that cell gives NUMBER+Border:Top+Border:Top, a new name.
      StringBuilder sb = new StringBuilder();
      
      String curStyleName = getCurrentStyleName(cell.getCellStyle());
      if (curStyleName != null && !curStyleName.equals(str))
      {
         sb.append(curStyleName);
         sb.append("+");
      }
      sb.append(str);
      
      return sb.toString();
   }
   private short getCustomColor(HSSFWorkbook hwb, java.awt.Color c)  throws Exception
   {
      // The index assigned to a new colour, kept because sColorIndex is advanced before the
      // return.
      Short sCurColor = sColorIndex;
      // The key is the decimal R, G and B values separated by commas, for example 255, 0, 0
      // gives "255,0,0".
      StringBuilder sb = new StringBuilder();
      sb.append(c.getRed()).append(',');
      sb.append(c.getGreen()).append(',');
      sb.append(c.getBlue());
      // Only indexes 10 through 63 are used, which gives 54 distinct colours per writer. After
      // that a new colour makes the method throw, and setBackgroundColor logs the error and
      // leaves the cell unchanged; a colour already registered is still returned.
      if (sColorIndex < 64 || colorMap.containsKey(sb.toString())) // stay within the custom palette index range
      {
         if (!colorMap.containsKey(sb.toString()))
         {            
            HSSFPalette palette = hwb.getCustomPalette();
            // The byte casts keep the low eight bits, so channel values from 128 to 255 pass their
            // bit pattern unchanged.
            palette.setColorAtIndex(sColorIndex, (byte)c.getRed(), (byte)c.getGreen(), (byte)c.getBlue());
            colorMap.put(sb.toString(), palette.getColor(sColorIndex));
            sColorIndex++;
         } 
         else
            return ((HSSFColor) colorMap.get(sb.toString())).getIndex();
         return sCurColor;
      }
      else
         throw new IllegalStateException("Maximum number of custom colors exceeded");
   }
   @Override
   public void setBackgroundColor(int nRow, int nCell, java.awt.Color c)
   {
      // Only HSSF workbooks get fills; a null colour or another workbook type leaves the cell
      // untouched and does not create it.
      if (c != null && (wb instanceof HSSFWorkbook))
      {
         HSSFWorkbook hwb = (HSSFWorkbook)wb;
         
         Cell cell = getCreateCell(nRow, nCell);
         
         String strStyleName = null;
         
         if (cell instanceof HSSFCell)
         {
            HSSFCell hCell = (HSSFCell) cell;
            
            String strAttributeName = "FILL:" + 
                                      c.getRed() + "," +
                                      c.getGreen() + "," +
                                      c.getBlue();
                           
            // When the cell's style is not in styleMap the name is just FILL:r,g,b, so all such
            // cells receive the style cloned from whichever of them was filled first.
            strStyleName = createStyleName(cell, strAttributeName);
                  
            // One style is built for each combined name. It is cloned from the current style so
            // its number format, font and borders are kept, then given a solid fill.
            if (!styleMap.keySet().contains(strStyleName))
            {       
               try
               {                 
                  // Runs before createCellStyle, so a palette overflow throws before any style is
                  // added.
                  short sIndex = getCustomColor(hwb, c);  
                  
                  style = wb.createCellStyle();
                  style.cloneStyleFrom(cell.getCellStyle());
                  style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                  style.setFillForegroundColor(sIndex);
                  
                  styleMap.put(strStyleName, style);
               }
               catch (Exception ex)
               {
                  Debug.getInstance().log(ex);
               }
            }
                        
            // Checked again because a failed getCustomColor adds no entry, and the cell then keeps
            // its old style.
            if (styleMap.keySet().contains(strStyleName))
               hCell.setCellStyle(styleMap.get(strStyleName));
         }
      }
   }
   @Override
   public void setWrapText(int nRow, int nCell, boolean b)
   {

      // As in setBackgroundColor, only HSSF workbooks and cells are handled here.
      if (wb instanceof HSSFWorkbook)
      {
         Cell cell = getCreateCell(nRow, nCell);
         
         String strStyleName = null;
         
         if (cell instanceof HSSFCell)
         {
            HSSFCell hCell = (HSSFCell) cell;
            
            // Names are WRAP:true or WRAP:false, so turning wrapping off also builds a chained
            // style.
            String strAttributeName = "WRAP:" + b;
                           
            strStyleName = createStyleName(cell, strAttributeName);
                  
            if (!styleMap.keySet().contains(strStyleName))
            {       
               try
               {                 
                  
                  style = wb.createCellStyle();
                  style.cloneStyleFrom(cell.getCellStyle());
                  style.setWrapText(b);
                  
                  styleMap.put(strStyleName, style);
               }
               catch (Exception ex)
               {
                  Debug.getInstance().log(ex);
               }
            }
                        
            if (styleMap.keySet().contains(strStyleName))
               hCell.setCellStyle(styleMap.get(strStyleName));
         }
      }
   }
   @Override
   public void setFontAttributes(int nRow, int nCell, String strName, short sSize, boolean bBold, boolean bItalic)
   {
      Cell cell = getCreateCell(nRow, nCell);
      // The key joins name, size and flags with no separator; Arial, 12, bold and not italic give
      // FONT:Arial12truefalse.
      String strAttributeName = "FONT:" + strName + sSize + bBold + bItalic;
      
      String strStyleName = null;
      
      if (!fontMap.containsKey(strAttributeName))
      {
         font = wb.createFont();
         
         if (strName != null)
         {
            // Only three names are recognised and any other becomes Arial; a null name leaves the
            // new font's default name.
            switch (strName)
            {
               case "Arial":
                  font.setFontName("Arial");
                  break;
               case "Times New Roman":
                  font.setFontName("Times New Roman");
                  break;
               case "Courier New":
                  font.setFontName("Courier New");
                  break;
               default:
                  font.setFontName("Arial");
                  break;
            }
         }
         
         // A size of zero or less keeps the default height.
         if (sSize > 0)
            font.setFontHeightInPoints(sSize);
   
         font.setBold(bBold);
         
         if (bItalic)
            font.setItalic(true);
         else
            font.setItalic(false);
            
         fontMap.put(strAttributeName, font);
      }
      
      strStyleName = createStyleName(cell, strAttributeName);   
   
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         // The new font fully replaces the cell's previous font, so attributes set by an earlier
         // setFontAttributes call on the same cell are not merged in, though the style name still
         // lists both.
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
     
      cell.setCellStyle(styleMap.get(strStyleName));
   }
   @Override
   public void setFontAttributes(int nRow, int nCell, String strName)
   {
      Cell cell = getCreateCell(nRow, nCell);
      // Sets only the font name; size, bold and italic stay at the defaults of a new font.
      String strAttributeName = "FONT:" + strName;
      
      String strStyleName = null;
      
      if (!fontMap.containsKey(strAttributeName))
      {
         font = wb.createFont();
         
         if (strName != null)
         {
            switch (strName)
            {
               case "Arial":
                  font.setFontName("Arial");
                  break;
               case "Times New Roman":
                  font.setFontName("Times New Roman");
                  break;
               case "Courier New":
                  font.setFontName("Courier New");
                  break;
               default:
                  font.setFontName("Arial");
                  break;
            }
         }
               
         fontMap.put(strAttributeName, font);
      }
      
      strStyleName = createStyleName(cell, strAttributeName);   
   
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
     
      cell.setCellStyle(styleMap.get(strStyleName));
   }
   @Override
   public void setFontAttributes(int nRow, int nCell, short sSize)
   {
      Cell cell = getCreateCell(nRow, nCell);
      // Sets only the height; a size of zero or less gives a default font under a key such as
      // FONT:0.
      String strAttributeName = "FONT:" + sSize;
      
      String strStyleName = null;
      
      if (!fontMap.containsKey(strAttributeName))
      {
         font = wb.createFont();
         
         if (sSize > 0)
            font.setFontHeightInPoints(sSize);
        
         fontMap.put(strAttributeName, font);
      }
      
      strStyleName = createStyleName(cell, strAttributeName);
   
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
     
      cell.setCellStyle(styleMap.get(strStyleName));
   }
   @Override
   public void setFontAttributes(int nRow, int nCell, boolean bBold, boolean bItalic)
   {
      Cell cell = getCreateCell(nRow, nCell);
      // The key is FONT: followed by the two flags, such as FONT:truefalse for bold and not
      // italic.
      String strAttributeName = "FONT:" + bBold + bItalic;
      
      String strStyleName = null;
      
      if (!fontMap.containsKey(strAttributeName))
      {
         font = wb.createFont();
         
         font.setBold(bBold);
         
         if (bItalic)
            font.setItalic(true);
         else
            font.setItalic(false);
            
         fontMap.put(strAttributeName, font);
      }
      
      strStyleName = createStyleName(cell, strAttributeName);

      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setFont(fontMap.get(strAttributeName));
         styleMap.put(strStyleName, style);
      }
     
      cell.setCellStyle(styleMap.get(strStyleName));
   }
   /* (non-Javadoc)
    * @see valdetor.xls.TableWriter#setCellTopBorder(int, int)
    */
   @Override
   public void setCellTopBorder(int nRow, int nCell)
   {
      Cell cell = getCreateCell(nRow, nCell);
      // Adds a medium top border to a clone of the current style, cached under a chained name such
      // as CURRENCY+Border:Top.
      String strAttributeName = "Border:Top";
      
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);      
      
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderTop(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }

      cell.setCellStyle(styleMap.get(strStyleName));       
   }
   /* (non-Javadoc)
    * @see valdetor.xls.TableWriter#setCellRightBorder(int, int)
    */
   @Override
   public void setCellRightBorder(int nRow, int nCell)
   {
      
      Cell cell = getCreateCell(nRow, nCell);
      // Same scheme for the right edge; a cell that first had no registered style and then gets
      // top and right borders ends up as Border:Top+Border:Right.
      String strAttributeName = "Border:Right";
      
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);
            
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderRight(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }

      cell.setCellStyle(styleMap.get(strStyleName));    
   }

   /* (non-Javadoc)
    * @see valdetor.xls.TableWriter#setCellBottomBorder(int, int)
    */
   @Override
   public void setCellBottomBorder(int nRow, int nCell)
   {      
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:Bottom";
      
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);
      
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderBottom(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }    

      cell.setCellStyle(styleMap.get(strStyleName));  
   }
   /* (non-Javadoc)
    * @see valdetor.xls.TableWriter#setCellLeftBorder(int, int)
    */
   @Override
   public void setCellLeftBorder(int nRow, int nCell)
   {
      Cell cell = getCreateCell(nRow, nCell);
      String strAttributeName = "Border:Left";
      
      String strStyleName = null;

      strStyleName = createStyleName(cell, strAttributeName);
               
      if (!styleMap.keySet().contains(strStyleName))
      {
         style = wb.createCellStyle();
         style.cloneStyleFrom(cell.getCellStyle());
         style.setBorderLeft(BorderStyle.MEDIUM);
         styleMap.put(strStyleName, style);
      }
     
      cell.setCellStyle(styleMap.get(strStyleName));  
   }
   
   /*
    * @see valdetor.xls.TableWriter#setColumnSize(int, int, int)
    */
   @Override
   public void setColumnSize(int nSheet, int nCol, int nSize)
   {
      // nSize is in POI's units of 1/256 of a character width, so 20 * 256 = 5120 gives about 20
      // characters.
      Sheet sheet = wb.getSheetAt(nSheet);
      sheet.setColumnWidth(nCol, nSize);          
   }
   @Override
   public void setColumnSize(int nCol, int nSize)
   {
      // Uses the sheet index last passed to setCreateSheetIndex.
      Sheet sheet = wb.getSheetAt(nSheetLast);
      sheet.setColumnWidth(nCol, nSize);          
   }
   /*
    * @see valdetor.xls.TableWriter#autoSizeColumn(int, int)
    */
   @Override
   public void autoSizeColumn(int nSheet, int nCol)
   {
      Sheet sheet = wb.getSheetAt(nSheet);
      // Sizes from the cells now present in the column, so it belongs after the data is written.
      sheet.autoSizeColumn(nCol);
   }
   /*
    * @see valdetor.xls.TableWriter#save(java.io.File)
    */
   @Override
   public void save(File file) throws Exception
   {
      // The stream opened here is closed by save(OutputStream).
      save(new FileOutputStream(file));                   
   }
   /*
    * @see valdetor.xls.TableWriter#save(java.io.OutputStream)
    */
   @Override
   public void save(OutputStream os) throws Exception
   {
      // The caller's stream is always closed after writing, even when writing fails, so nothing
      // more can be written to it.
      try
      {
         wb.write(os);
      }
      finally
      {
         os.close();
      }
   }
   public static void main(String[] args)
   {
      try
      {
         // Demo that fills a 100 by 100 block with labels such as R3, C7 and writes Test.xls to
         // the working directory.
         File file = new File("Test.xls");
         
         XLSTableWriter xls = new XLSTableWriter();
         
         xls.setCreateSheetIndex(0);
         for (int nRow=0; nRow < 100; nRow++)
         {
            for (int nCell=0; nCell < 100; nCell++)
               xls.setValue(nRow, nCell, "R" + nRow + ", C" + nCell);
         }
         xls.save(file);
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }
   }
   /*
    * @see valdetor.xls.TableWriter#setFormula(valdetor.xls.utils.IFormula)
    */
   @Override
   public void setFormula(IFormula formula) throws Exception
   {
      // A null formula is ignored; the target cell comes from the formula object, not from
      // sheetLast.
      if (formula != null)
         formula.getFormulaCell().setCellFormula(formula.getFormula());      
   }
   
   @Override
   public void writeBulkDataToSheet(int nSheetIndex,
                                    String strSheetName,
                                    Object[][] rows,
                                    String[] astrColumnNames)
   {      
      // Column names go in row 0, and data row i goes in sheet row i + 1.
      setCreateSheetIndex(nSheetIndex);
      
      setSheetName(nSheetIndex, strSheetName);
      
      for (int i=0; i<astrColumnNames.length; i++)
         setValue(0, i, astrColumnNames[i]);
            
      for (int nRow=0; nRow < rows.length; nRow++)
      {
         // Each row is written to its own length, so rows of different lengths are accepted.
         for (int nColumn=0; nColumn < rows[nRow].length; nColumn++)
         {
          
            Object o = rows[nRow][nColumn];
            
            // Only Date and Double keep their type; anything else is cast to String, so an Integer
            // or BigDecimal value throws ClassCastException.
            if (o instanceof java.util.Date)
               setValue(nRow+1, nColumn, (java.util.Date) o);
            else if (o instanceof Double)
               setValue(nRow+1, nColumn, ((Double)o).doubleValue());
            else 
               setValue(nRow+1, nColumn, (String)o);
         }         
      }      
   }
   
   @Override
   public void copyTableModel(ITableModel model)
   {
      // Each overload hands the model to a matching copier, whose copyTo writes back into this
      // writer.
      ValdetorTable2ModelCopy cp = new ValdetorTable2ModelCopy(model);
      cp.copyTo(this);
   }
   @Override
   public void copyTableModel(TableModel model)
   {
      JTableModelCopy cp = new JTableModelCopy(model);
      cp.copyTo(this);
   }
   @Override
   public void copyTableModel(valdetor.web.widgets.table.TableModel model)
   {
      ValdetorWebWidgetsTableModelCopy cp = new ValdetorWebWidgetsTableModelCopy(model);
      cp.copyTo(this);
   }
}
