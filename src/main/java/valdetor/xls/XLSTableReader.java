/*
 * Reads cell values out of an Excel workbook through Apache POI, evaluating formulas so that
 * callers see computed results. A caller must pick a sheet with setSheetIndex before any row,
 * column or cell query, because those all read the sheet it caches. Every cell read goes through
 * getCellValue, which also caches the last row it fetched, so consecutive reads on one row skip
 * the lookup. The typed getters convert the evaluated value, and getStringValue and getDateValue
 * reuse that cached row to inspect the cell's style.
 */
package valdetor.xls;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import valdetor.math.BDMath;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.IOUtils;

/**
 * The XLSTableReader class exposes an easy interface to read through a Microsoft Excel file and extract
 * the data.  The Apache POI library is used to parse through the cells
 *
 */
public class XLSTableReader {

	  Workbook wb;
	  FormulaEvaluator evaluator;

	  /**
	   * Cached state for the selected sheet, where -1 means no sheet selected, no row cached, or
	   * column count not yet computed.
	   */
	  int nSheetLast = -1;
	  Sheet sheetLast;
	  int nSheetColumnCount = -1;
	  Row rowLast;
	  int nRowLast = - 1;

	  /**
	   * Wraps an already open workbook and builds the evaluator that getCellValue uses for
	   * formulas.
	   */
	  protected XLSTableReader(Workbook wb)
	  {
	    this.wb = wb;
	    evaluator = wb.getCreationHelper().createFormulaEvaluator();
	  }

	  /**
	   * The file is read whole and closed here; its bytes go to the InputStream constructor.
	   */
	  public XLSTableReader(File f) throws Exception
	  {
		  this(new ByteArrayInputStream(Files.readAllBytes(f.toPath())));
	  }
	  public XLSTableReader(final InputStream is) throws Exception
	  {
		  // setByteArrayMaxOverride is a static POI setting, so raising the cap to 250,000,000
		  // bytes lets large workbooks parse and also applies to every later POI read in the
		  // process.
		  IOUtils.setByteArrayMaxOverride(250000000);
		  this.wb = WorkbookFactory.create(is);
		  evaluator = wb.getCreationHelper().createFormulaEvaluator();
	  }

	  public int getNumberOfSheets()
	  {
	    return wb.getNumberOfSheets();
	  }

	  public boolean setSheetIndex(int n)
	  {
	    boolean bValid = false;
	    // An out-of-range index leaves the previous sheet and its caches in place and returns
	    // false.
	    if ((n >= 0) && (n < this.wb.getNumberOfSheets()))
	    {
	      this.sheetLast = this.wb.getSheetAt(n);
	      this.nSheetLast = n;
	      // The row and column caches belong to the previous sheet and must be cleared, or a
	      // cached row from the old sheet would answer reads on the new one.
	      this.rowLast = null;
	      this.nRowLast = -1;
	      this.nSheetColumnCount = -1;
	      bValid = true;
	    }
	    return bValid;
	  }

	  public int getSheetIndex()
	  {
	    return this.nSheetLast;
	  }

	  public int getRowCount()
	  {
	    // getLastRowNum is 0-based, so a sheet whose last row is 9 reports 10 rows.
	    return this.sheetLast.getLastRowNum() + 1;
	  }

	  public String getSheetName(int nSheet)
	  {
	    return this.wb.getSheetName(nSheet);
	  }

	  public int getColumnCount()
	  {
	    // Computed once per sheet as the widest row; getLastCellNum is one past the last cell, so
	    // a row ending at column index 2 counts as 3. Rows that are absent are skipped.
	    if (nSheetColumnCount < 0)
	    {
	      nSheetColumnCount = 0;
	      for (int nRow = 0; nRow <= this.sheetLast.getLastRowNum(); nRow++)
	      {
	        Row row = this.sheetLast.getRow(nRow);
	        if (row == null) {
	          continue;
	        }
	        int nThis = row.getLastCellNum();
	        if (nThis > nSheetColumnCount) {
	          nSheetColumnCount = nThis;
	        }
	      }
	    }
	    return nSheetColumnCount;
	  }

	  public CellValue getCellValue(int nRow, int nCol)
	  {
	    CellValue cv = null;
	    // The row is refetched only when the row number changes; a missing row stores -1 so the
	    // next call looks it up again.
	    if (nRow != this.nRowLast)
	    {
	      this.rowLast = this.sheetLast.getRow(nRow);
	      if (this.rowLast == null) {
	        this.nRowLast = -1;
	      } else {
	        this.nRowLast = nRow;
	      }
	    }
	    if (this.rowLast != null)
	    {
	      Cell cell = this.rowLast.getCell(nCol);
	      if (cell != null) {
	        cv = this.evaluator.evaluate(cell);
	      }
	    }
	    return cv;
	  }

	  public String getStringValue(int nRow, int nCol)
	  {
	    String str = null;

	    CellValue cv = getCellValue(nRow, nCol);
	    if (cv != null)
	    {
	      // Numeric text depends on the cell's built-in format index.
	      if (cv.getCellType() == CellType.NUMERIC)
	      {
	        // rowLast is the row just cached by getCellValue, and a non-null value means this cell
	        // exists.
	        Cell cell = this.rowLast.getCell(nCol);

	        if (cell.getCellStyle() != null)
	        {
	          int nFormat = cell.getCellStyle().getDataFormat();
	          String strFormat = cell.getCellStyle().getDataFormatString();
	          switch (nFormat)
	          {
	          case 0:
	          case 1:
	          case 4:
	          case 49:
	            // For these formats a whole number loses its trailing ".0", so 3.0 becomes "3"
	            // while 3.5 stays "3.5".
	            str = "" + cv.getNumberValue();
	            if (str.endsWith(".0")) {
	              str = str.substring(0, str.length() - 2);
	            }
	            break;
	          case 8:
	          case 164:
	            // These formats keep the raw double text, so 3.0 stays "3.0".
	            str = "" + cv.getNumberValue();
	            break;
	          case 9:
	            NumberFormat pf = NumberFormat.getPercentInstance();
	            // Uses the default locale's percent format, so 0.25 becomes "25%" in a US locale.
	            str = pf.format(cv.getNumberValue());
	            break;
	          default:
	            // Any other format gives the standard date string when the style marks a date,
	            // otherwise the raw double with a console message.
	            if (DateUtil.isCellDateFormatted(cell))
	            {
	              Date date = DateUtil.getJavaDate(cell.getNumericCellValue());
	              str = valdetor.util.DateUtil.getStandard(date);
	            }
	            else
	            {
	              str = "" + cv.getNumberValue();
	              System.out.println("Unknown Excel Format " + nFormat + " with " + strFormat);
	            }
	            break;
	          }
	        }
	        else
	        {
	          str = "" + cv.getNumberValue();
	        }
	      }
	      else if (cv.getCellType() == CellType.STRING)
	      {
	        str = cv.getStringValue();
	      }
	      else if (cv.getCellType() == CellType.FORMULA)
	      {
	        // no value
	      }
	      else if (cv.getCellType() == CellType.BOOLEAN)
	      {
	        // Booleans read as "Y" or "N".
	        str = cv.getBooleanValue() ? "Y" : "N";
	      }
	      else if (cv.getCellType() == CellType.BLANK)
	      {
	        // no value
	      }
	      else
	      {
	        str = cv.getStringValue();
	      }
	    }
	    return str;
	  }

	  public BigDecimal getBigDecimalValue(int nRow, int nCol)
	  {
	    BigDecimal bd = null;

	    CellValue cv =  getCellValue(nRow, nCol);
	    if (cv != null)
	    {
	      if (cv.getCellType() == CellType.NUMERIC)
	      {
	        // Built from the double's shortest text, so a cell holding 0.1 yields 0.1.
	        bd = BigDecimal.valueOf(cv.getNumberValue());
	      }
	      else if (cv.getCellType() == CellType.STRING)
	      {
	        bd = BDMath.convert(cv.getStringValue());
	      }
	      else if (cv.getCellType() == CellType.FORMULA)
	      {
	        // no value
	      }
	      else if (cv.getCellType() == CellType.BOOLEAN)
	      {
	        // no value
	      }
	      else if (cv.getCellType() == CellType.BLANK)
	      {
	        // no value
	      }
	      else
	      {
	        bd = BDMath.convert(cv.getStringValue());
	      }
	    }
	    return bd;
	  }

	  public int getIntValue(int nRow, int nCol)
	  {
	    // A missing, blank or boolean cell returns 0, the same as a cell holding zero.
	    int n = 0;

	    CellValue cv =  getCellValue(nRow, nCol);
	    if (cv != null)
	    {
	      if (cv.getCellType() == CellType.NUMERIC)
	      {
	        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; values beyond the
	        // int range become Integer.MAX_VALUE or Integer.MIN_VALUE.
	        n = (int)cv.getNumberValue();
	      }
	      else if (cv.getCellType() == CellType.STRING)
	      {
	        n = valdetor.math.Integer.parse(cv.getStringValue());
	      }
	      else if (cv.getCellType() == CellType.FORMULA)
	      {
	        // no value
	      }
	      else if (cv.getCellType() == CellType.BOOLEAN)
	      {
	        // no value
	      }
	      else if (cv.getCellType() == CellType.BLANK)
	      {
	        // no value
	      }
	      else
	      {
	    	  n = valdetor.math.Integer.parse(cv.getStringValue());
	      }
	    }
	    return n;
	  }

	public Date getDateValue(int nRow, int nCol) {
		Date date = null;

		// The text form is tried first, which for a date-formatted numeric cell is the standard
		// string that getStringValue builds.
		String str = getStringValue(nRow, nCol);
		if (str != null) {
			date = valdetor.util.DateUtil.parseStandard(str);
			if (date == null) {
				try {
					date = valdetor.util.DateUtil.parseOasisDateStandard(str);
				}
				catch (ParseException px) {
					// not an OASIS date; fall back to the cell's numeric value below
				}
			}
		}

		// When the text parses as neither form, a numeric cell whose style marks a date is
		// converted straight from its serial number.
		if (date == null) {
			final CellValue cv = getCellValue(nRow, nCol);
			if (cv != null) {
				if (cv.getCellType() == CellType.NUMERIC) {
					// rowLast was set by the getCellValue call just above.
					final Cell cell = this.rowLast.getCell(nCol);
					if (DateUtil.isCellDateFormatted(cell)) {
						date = DateUtil.getJavaDate(cell.getNumericCellValue());
					}
				}
			}
		}
		return date;
	}

}
