/*
 * Writes workbooks with TableWriter and checks how XLSTableReader reads them back. Covers sheet
 * choice and counts, the typed getters, text that holds numbers or dates, decimal rounding and
 * empty cells. Parameterized tests run for .xls and .xlsx.
 */
package valdetor.xls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import valdetor.util.DateUtil;

class XLSTableReaderTest {

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void readsSheetsAndCellsFromFileAndStream(boolean bXlsx, @TempDir Path dir) throws Exception {
        Date date = DateUtil.parseStandard("2024-03-15 10:30:00");
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.setSheetName(0, "First");
        // Values written after this go to sheet 1, the sheet the reader selects below.
        tw.setCreateSheetIndex(1);
        tw.setSheetName(1, "Second");
        tw.setValue(0, 0, "abc");
        tw.setValue(1, 0, 12.5);
        tw.setValue(1, 1, new BigDecimal("7"));
        tw.setValue(2, 2, date);
        File file = dir.resolve(bXlsx ? "t.xlsx" : "t.xls").toFile();
        tw.save(file);

        try (InputStream is = new FileInputStream(file)) {
            // A reader opened on the file and one opened on the stream must give the same answers.
            for (XLSTableReader reader : new XLSTableReader[] {new XLSTableReader(file), new XLSTableReader(is)}) {
                assertEquals(2, reader.getNumberOfSheets());
                assertEquals("Second", reader.getSheetName(1));
                assertTrue(reader.setSheetIndex(1));
                assertEquals(1, reader.getSheetIndex());
                // Counts are the highest used row and column plus one: row 2 and column 2 give 3
                // each.
                assertEquals(3, reader.getRowCount());
                assertEquals(3, reader.getColumnCount());
                assertEquals("abc", reader.getStringValue(0, 0));
                assertEquals(new BigDecimal("12.5"), reader.getBigDecimalValue(1, 0));
                // The int getter gives 12 for 12.5.
                assertEquals(12, reader.getIntValue(1, 0));
                assertEquals(7, reader.getIntValue(1, 1));
                // A date cell read as text comes out in DateUtil's standard form, yyyy-MM-dd
                // HH:mm:ss.
                assertEquals("2024-03-15 10:30:00", reader.getStringValue(2, 2));
                assertEquals(date, reader.getDateValue(2, 2));
            }
        }
    }

    @Test
    void outOfRangeSheetIndexKeepsTheCurrentSheet() throws Exception {
        TableWriter tw = Workbooks.newWriter(true);
        tw.setValue(0, 0, "only");
        XLSTableReader reader = Workbooks.reread(tw);
        assertFalse(reader.setSheetIndex(1));
        assertFalse(reader.setSheetIndex(-1));
        assertEquals(0, reader.getSheetIndex());
        assertEquals("only", reader.getStringValue(0, 0));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void textCellsAreReadAsNumbersAndDatesOnlyWhenTheyHoldOne(boolean bXlsx) throws Exception {
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.setValue(0, 0, "42");
        tw.setValue(0, 1, "no number");
        tw.setValue(0, 2, "2024-03-15 10:30:00");
        tw.setValue(0, 3, "2024-03-15T10:30:00");
        XLSTableReader reader = Workbooks.reread(tw);

        // Text cells become numbers or dates only when they hold one; otherwise BigDecimal and
        // date give null and int gives 0.
        assertEquals(new BigDecimal("42"), reader.getBigDecimalValue(0, 0));
        assertEquals(42, reader.getIntValue(0, 0));
        assertNull(reader.getBigDecimalValue(0, 1));
        assertEquals(0, reader.getIntValue(0, 1));
        assertNull(reader.getDateValue(0, 1));
        Date date = DateUtil.parseStandard("2024-03-15 10:30:00");
        assertEquals(date, reader.getDateValue(0, 2));
        // Date text in the form with a 'T' between date and time parses to the same date as the
        // standard form.
        assertEquals(date, reader.getDateValue(0, 3));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void decimalsReadBackAsTheCellShowsThem(boolean bXlsx) throws Exception {
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.setValue(0, 0, 0.1);
        tw.setValue(0, 1, 1234.56);
        XLSTableReader reader = Workbooks.reread(tw);
        assertEquals(new BigDecimal("0.1"), reader.getBigDecimalValue(0, 0));
        assertEquals(new BigDecimal("1234.56"), reader.getBigDecimalValue(0, 1));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void missingCellsAndNullValuesReadAsNothing(boolean bXlsx) throws Exception {
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.setValue(0, 0, (String) null);
        tw.setCurrencyValue(0, 1, null);
        XLSTableReader reader = Workbooks.reread(tw);

        // For all three cells the numeric and date getters give null or 0, not an exception.
        for (int nCol = 0; nCol < 3; nCol++) {
            assertNull(reader.getBigDecimalValue(0, nCol));
            assertEquals(0, reader.getIntValue(0, nCol));
            assertNull(reader.getDateValue(0, nCol));
        }
        assertNull(reader.getStringValue(0, 0));
        assertEquals("", reader.getStringValue(0, 1));
        assertNull(reader.getStringValue(5, 0));
    }

}
