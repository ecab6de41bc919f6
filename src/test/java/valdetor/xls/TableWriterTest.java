/*
 * Exercises TableWriter through XLSTableWriter and XLSXTableWriter: kinds of value and their
 * formats, adding to existing workbooks, cell styles, xlsx page setup, bulk data, SQL-typed values
 * and the xls colour palette. Most tests run once per format and read the result back with
 * XLSTableReader, either from a temporary file or from memory through Workbooks.reread.
 */
package valdetor.xls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import valdetor.util.DateUtil;

class TableWriterTest {

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void writesEveryKindOfValueToANewWorkbook(boolean bXlsx, @TempDir Path dir) throws Exception {
        Date date = DateUtil.parseDateStandard("2024-03-15");
        TableWriter tw = Workbooks.newWriter(bXlsx);
        // Asking for sheet 1 on a new writer yields two sheets, so sheet 0 is created as well.
        tw.setCreateSheetIndex(1);
        // A slash is not allowed in a sheet name; "Q1/Q2" is expected back as "Q1Q2".
        tw.setSheetName(1, "Q1/Q2");
        tw.setValue(0, 0, "text");
        tw.setValue(0, 1, 1.5);
        // A whole BigDecimal gets the "#,#0" format.
        tw.setValue(0, 2, new BigDecimal("1234"));
        tw.setCurrencyValue(0, 3, new BigDecimal("9.99"));
        // 12.5 is a percentage: stored as 0.125 and shown as "0.00%".
        tw.setPercentValue(0, 4, new BigDecimal("12.5"));
        // Without a DateStyle the date still reads back as a date; the three styles give
        // mm/dd/yyyy, yyyy-mm-dd and dd/mm/yyyy.
        tw.setValue(1, 0, date);
        tw.setValue(1, 1, date, TableWriter.DateStyle.US_DATE_FORMAT);
        tw.setValue(1, 2, date, TableWriter.DateStyle.ISO_DATE_FORMAT);
        tw.setValue(1, 3, date, TableWriter.DateStyle.INTERNATIONAL_DATE_FORMAT);
        File file = dir.resolve("new").toFile();
        // Counts the process's open descriptors before and after saving; save(File) must not leave
        // its output stream open.
        int nOpenFiles = Workbooks.openFiles();
        tw.save(file);
        assertTrue(Workbooks.openFiles() <= nOpenFiles);

        XLSTableReader reader = new XLSTableReader(file);
        assertEquals(2, reader.getNumberOfSheets());
        assertEquals("Q1Q2", reader.getSheetName(1));
        // setSheetIndex returns true when the index names an existing sheet.
        assertTrue(reader.setSheetIndex(1));
        assertEquals("text", reader.getStringValue(0, 0));
        assertEquals(new BigDecimal("1.5"), reader.getBigDecimalValue(0, 1));
        assertEquals(1234, reader.getIntValue(0, 2));
        assertEquals("#,#0", Workbooks.format(reader, 0, 2));
        assertEquals(new BigDecimal("9.99"), reader.getBigDecimalValue(0, 3));
        assertEquals("$#,#0.00", Workbooks.format(reader, 0, 3));
        assertEquals(new BigDecimal("0.125"), reader.getBigDecimalValue(0, 4));
        assertEquals("0.00%", Workbooks.format(reader, 0, 4));
        for (int nCol = 0; nCol < 4; nCol++) {
            assertEquals(date, reader.getDateValue(1, nCol));
        }
        assertEquals("mm/dd/yyyy", Workbooks.format(reader, 1, 1));
        assertEquals("yyyy-mm-dd", Workbooks.format(reader, 1, 2));
        assertEquals("dd/mm/yyyy", Workbooks.format(reader, 1, 3));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void addsToAnExistingWorkbook(boolean bXlsx, @TempDir Path dir) throws Exception {
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.setValue(0, 0, "old");
        File file = dir.resolve("old").toFile();
        tw.save(file);

        File fileNew = dir.resolve("new").toFile();
        // A writer opened on a saved file or stream keeps its cells and takes new ones;
        // setCreateSheetIndex(0) reuses the existing sheet 0.
        TableWriter twFile = bXlsx ? new XLSXTableWriter(file) : new XLSTableWriter(file);
        twFile.setCreateSheetIndex(0);
        twFile.setValue(1, 0, "from file");
        twFile.save(fileNew);
        try (InputStream is = new FileInputStream(fileNew)) {
            TableWriter twStream = bXlsx ? new XLSXTableWriter(is) : new XLSTableWriter(is);
            twStream.setCreateSheetIndex(0);
            twStream.setValue(2, 0, "from stream");
            // reread saves to memory, so fileNew is only read here, inside the stream's try block.
            XLSTableReader reader = Workbooks.reread(twStream);
            assertEquals("old", reader.getStringValue(0, 0));
            assertEquals("from file", reader.getStringValue(1, 0));
            assertEquals("from stream", reader.getStringValue(2, 0));
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void formatsCells(boolean bXlsx) throws Exception {
        TableWriter tw = Workbooks.newWriter(bXlsx);
        // A background colour on a cell without a value keeps "General"; on the currency cell, set
        // afterwards, the money format survives.
        tw.setBackgroundColor(0, 0, Color.RED);
        tw.setCurrencyValue(0, 2, new BigDecimal("9.99"));
        tw.setBackgroundColor(0, 2, Color.RED);
        tw.setWrapText(0, 1, true);
        // The setFontAttributes overloads set name, size, bold and italic; name only; size only;
        // or bold and italic.
        tw.setFontAttributes(1, 0, TableWriter.FONT_COURIER_NEW, (short) 14, true, true);
        tw.setFontAttributes(1, 1, TableWriter.FONT_TIMES_NEW_ROMAN);
        tw.setFontAttributes(1, 2, (short) 20);
        tw.setFontAttributes(1, 3, true, false);
        // Border calls on one cell add up: all four sides end up MEDIUM.
        tw.setCellTopBorder(2, 0);
        tw.setCellRightBorder(2, 0);
        tw.setCellBottomBorder(2, 0);
        tw.setCellLeftBorder(2, 0);
        // Widths are in 1/256 of a character, as the sheet stores them, so 5000 and 3000 read back
        // unchanged.
        tw.setColumnSize(0, 1, 5000);
        tw.setColumnSize(2, 3000);
        tw.setValue(0, 3, "a rather long text for auto-sizing");
        // Auto-sizing after the long text is written must widen column 3 past the default width,
        // which is counted in whole characters, hence times 256.
        tw.autoSizeColumn(0, 3);
        XLSTableReader reader = Workbooks.reread(tw);

        assertEquals("255,0,0", Workbooks.fill(reader, 0, 0));
        assertEquals("General", Workbooks.format(reader, 0, 0));
        assertEquals("255,0,0", Workbooks.fill(reader, 0, 2));
        assertEquals("$#,#0.00", Workbooks.format(reader, 0, 2));
        assertTrue(Workbooks.cell(reader, 0, 1).getCellStyle().getWrapText());
        Font font = font(reader, 1, 0);
        assertEquals("Courier New", font.getFontName());
        assertEquals(14, font.getFontHeightInPoints());
        assertTrue(font.getBold() && font.getItalic());
        assertEquals("Times New Roman", font(reader, 1, 1).getFontName());
        assertEquals(20, font(reader, 1, 2).getFontHeightInPoints());
        assertTrue(font(reader, 1, 3).getBold());
        assertFalse(font(reader, 1, 3).getItalic());
        CellStyle style = Workbooks.cell(reader, 2, 0).getCellStyle();
        assertEquals(BorderStyle.MEDIUM, style.getBorderTop());
        assertEquals(BorderStyle.MEDIUM, style.getBorderRight());
        assertEquals(BorderStyle.MEDIUM, style.getBorderBottom());
        assertEquals(BorderStyle.MEDIUM, style.getBorderLeft());
        assertEquals(5000, reader.sheetLast.getColumnWidth(1));
        assertEquals(3000, reader.sheetLast.getColumnWidth(2));
        assertTrue(reader.sheetLast.getColumnWidth(3) > reader.sheetLast.getDefaultColumnWidth() * 256);
    }

    /**
     * Looks up the cell style's font index in the workbook's font table.
     */
    private static Font font(XLSTableReader reader, int nRow, int nCol) {
        return reader.wb.getFontAt(Workbooks.cell(reader, nRow, nCol).getCellStyle().getFontIndex());
    }

    /**
     * Page setup for xlsx only; settings belong to the sheet current when they are made.
     */
    @Test
    void setsUpXlsxPages() throws Exception {
        XLSXTableWriter xlsx = new XLSXTableWriter();
        xlsx.setCreateSheetIndex(0);
        // Fits the sheet to one page wide; a fit height of 0 leaves the number of pages down the
        // sheet free.
        xlsx.setFitWidth();
        xlsx.setLandscape();
        // The standard page count is expected as "Page &P of &N", the header codes for page number
        // and page total.
        xlsx.setHeaderCenter(xlsx.getStandardPagePageCount());
        xlsx.setFooterRight("Footer");
        // Arguments run first column, last column, first row, last row from 0: columns 0 to 3 and
        // rows 0 to 9 give $A$1:$D$10.
        xlsx.setPrintArea(0, 3, 0, 9);
        // All sides come out THIN here, unlike the MEDIUM of the single-side border calls.
        xlsx.setCellAllSidesBorder(0, 0);
        // Switching to sheet 1 first makes setFitHeight apply there: 0 wide and 1 high, with sheet
        // 0 unchanged.
        xlsx.setCreateSheetIndex(1);
        xlsx.setFitHeight();
        XLSTableReader reader = Workbooks.reread(xlsx);

        Sheet sheet = reader.wb.getSheetAt(0);
        PrintSetup ps = sheet.getPrintSetup();
        assertTrue(sheet.getFitToPage());
        assertEquals(1, ps.getFitWidth());
        assertEquals(0, ps.getFitHeight());
        assertTrue(ps.getLandscape());
        assertEquals("Page &P of &N", sheet.getHeader().getCenter());
        assertEquals("Footer", sheet.getFooter().getRight());
        assertTrue(reader.wb.getPrintArea(0).endsWith("!$A$1:$D$10"));
        CellStyle style = Workbooks.cell(reader, 0, 0).getCellStyle();
        assertEquals(BorderStyle.THIN, style.getBorderTop());
        assertEquals(BorderStyle.THIN, style.getBorderLeft());
        ps = reader.wb.getSheetAt(1).getPrintSetup();
        assertEquals(0, ps.getFitWidth());
        assertEquals(1, ps.getFitHeight());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void writesBulkDataUnderAHeaderRow(boolean bXlsx) throws Exception {
        Date date = DateUtil.parseDateStandard("2024-03-15");
        // No setCreateSheetIndex here: writeBulkDataToSheet creates sheet 0 named "Bulk", puts the
        // headers in row 0 and the data from row 1.
        TableWriter tw = bXlsx ? new XLSXTableWriter() : new XLSTableWriter();
        tw.writeBulkDataToSheet(0, "Bulk", new Object[][] {{"a", 1.5, date}, {"b", null, null}},
                new String[] {"Name", "Amount", "Day"});
        XLSTableReader reader = Workbooks.reread(tw);

        assertEquals("Bulk", reader.getSheetName(0));
        assertEquals("Amount", reader.getStringValue(0, 1));
        assertEquals("a", reader.getStringValue(1, 0));
        assertEquals(new BigDecimal("1.5"), reader.getBigDecimalValue(1, 1));
        assertEquals(date, reader.getDateValue(1, 2));
        assertEquals("b", reader.getStringValue(2, 0));
        // A null value leaves the cell without content.
        assertNull(reader.getStringValue(2, 1));
    }

    @Test
    void mainMethodsWriteTestWorkbooks() throws Exception {
        XLSTableWriter.main(new String[0]);
        XLSXTableWriter.main(new String[0]);
        for (String strName : new String[] {"Test.xls", "Test.xlsx"}) {
            File file = new File(strName);
            XLSTableReader reader = new XLSTableReader(file);
            reader.setSheetIndex(0);
            assertEquals(100, reader.getRowCount());
            assertEquals(100, reader.getColumnCount());
            assertEquals("R0, C0", reader.getStringValue(0, 0));
            assertEquals("R99, C99", reader.getStringValue(99, 99));
            assertTrue(file.delete());
        }
    }

    /**
     * setValueBySQLType picks the cell type from the java.sql.Types code; BOOLEAN true reads back
     * as "Y" and TIMESTAMP keeps its time of day.
     */
    @Test
    void writesXlsValuesBySqlType() throws Exception {
        XLSTableWriter xls = new XLSTableWriter();
        xls.setCreateSheetIndex(0);
        xls.setValueBySQLType(0, 0, 5, Types.INTEGER);
        xls.setValueBySQLType(0, 1, 6L, Types.BIGINT);
        xls.setValueBySQLType(0, 2, 1.5, Types.DOUBLE);
        xls.setValueBySQLType(0, 3, new BigDecimal("12.34"), Types.DECIMAL);
        xls.setValueBySQLType(0, 4, true, Types.BOOLEAN);
        xls.setValueBySQLType(0, 5, java.sql.Date.valueOf("2024-03-15"), Types.DATE);
        xls.setValueBySQLType(0, 6, Timestamp.valueOf("2024-03-15 10:30:00"), Types.TIMESTAMP);
        xls.setValueBySQLType(0, 7, "text", Types.VARCHAR);
        XLSTableReader reader = Workbooks.reread(xls);

        assertEquals(5, reader.getIntValue(0, 0));
        assertEquals(6, reader.getIntValue(0, 1));
        assertEquals(new BigDecimal("1.5"), reader.getBigDecimalValue(0, 2));
        assertEquals(new BigDecimal("12.34"), reader.getBigDecimalValue(0, 3));
        assertEquals("Y", reader.getStringValue(0, 4));
        assertEquals(DateUtil.parseDateStandard("2024-03-15"), reader.getDateValue(0, 5));
        assertEquals(DateUtil.parseStandard("2024-03-15 10:30:00"), reader.getDateValue(0, 6));
        assertEquals("text", reader.getStringValue(0, 7));
    }

    /**
     * 255,0,0 and 25,50,0 both read 25500 when their parts are run together; each must still keep
     * its own palette colour.
     */
    @Test
    void xlsFillColoursWithTheSameDigitsStayApart() throws Exception {
        TableWriter tw = Workbooks.newWriter(false);
        tw.setBackgroundColor(0, 0, new Color(255, 0, 0));
        tw.setBackgroundColor(0, 1, new Color(25, 50, 0));
        XLSTableReader reader = Workbooks.reread(tw);
        assertEquals("255,0,0", Workbooks.fill(reader, 0, 0));
        assertEquals("25,50,0", Workbooks.fill(reader, 0, 1));
    }

    /**
     * Columns 0 to 53 get their exact colours; column 54, the 55th colour, gets no solid fill at
     * all.
     */
    @Test
    void xlsFillsUseAtMost54PaletteColours() throws Exception {
        TableWriter tw = Workbooks.newWriter(false);
        for (int nCol = 0; nCol < 55; nCol++) {
            tw.setBackgroundColor(0, nCol, new Color(nCol, 100, 200));
        }
        XLSTableReader reader = Workbooks.reread(tw);
        assertEquals("53,100,200", Workbooks.fill(reader, 0, 53));
        assertNull(Workbooks.fill(reader, 0, 54));
    }

}
