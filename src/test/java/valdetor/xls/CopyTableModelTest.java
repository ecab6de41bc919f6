/*
 * Runs copyTableModel on three kinds of caller table: a Swing DefaultTableModel, a column-based
 * ITableModel and a web widget TableModel. Each test runs once for .xls and once for .xlsx, saves
 * to memory and rereads through Workbooks. Column names fill sheet row 0, so model row r comes
 * back at sheet row r + 1. The assertions show how each kind of column decides a cell's type and
 * format.
 */
package valdetor.xls;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import istad.swing.jtable.NumberEditor;
import valdetor.iui.table2.ITableModel;
import valdetor.iui.table2.ITableModelColumn;
import valdetor.iui.table2.ITableModelColumn.ColumnDefinition;
import valdetor.util.DateUtil;
import valdetor.web.widgets.table.TableModel;

class CopyTableModelTest {

    /**
     * Parsed as midnight in the JVM's default time zone; the reader must return exactly this Date
     * for date cells and for date text.
     */
    static final Date DATE = DateUtil.parseDateStandard("2024-03-15");

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void copiesASwingTableModel(boolean bXlsx) throws Exception {
        // The column classes steer the copy: the NumberEditor column expects format "#,#0" and the
        // Currency column "$#,#0.00". In the Object column each value keeps its own type: 7 as a
        // number, DATE as a date, TRUE as "true".
        Class<?>[] aColumnClasses = {String.class, NumberEditor.class, Currency.class, Object.class};
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
                {"two\nlines", "12.5", new BigDecimal("3.50"), 7},
                {null, "n/a", new BigDecimal("4"), DATE},
                {"x".repeat(40000), null, null, Boolean.TRUE}},
                new Object[] {"Text", "Number", "Money", "Other"}) {
            // Without this override DefaultTableModel reports Object for every column, and no
            // number or currency formats would be chosen.
            @Override
            public Class<?> getColumnClass(int nCol) {
                return aColumnClasses[nCol];
            }
        };
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.copyTableModel(model);
        XLSTableReader reader = Workbooks.reread(tw);

        assertEquals("Text", reader.getStringValue(0, 0));
        assertEquals("Other", reader.getStringValue(0, 3));
        // Text with a line break is expected to come back intact, in a cell whose style wraps
        // text.
        assertEquals("two\nlines", reader.getStringValue(1, 0));
        assertTrue(Workbooks.cell(reader, 1, 0).getCellStyle().getWrapText());
        assertEquals(new BigDecimal("12.5"), reader.getBigDecimalValue(1, 1));
        assertEquals("#,#0", Workbooks.format(reader, 1, 1));
        // A value in the number column that holds no number stays text.
        assertEquals("n/a", reader.getStringValue(2, 1));
        assertEquals("$#,#0.00", Workbooks.format(reader, 1, 2));
        assertEquals(new BigDecimal("3.5"), reader.getBigDecimalValue(1, 2));
        assertEquals(7, reader.getIntValue(1, 3));
        assertEquals(DATE, reader.getDateValue(2, 3));
        // A null value leaves the cell without content, so the reader gives null rather than "".
        assertNull(reader.getStringValue(2, 0));
        // The 40000-character text is cut to 32767 characters, the most one spreadsheet cell
        // holds.
        assertEquals(32767, reader.getStringValue(3, 0).length());
        assertEquals("true", reader.getStringValue(3, 3));
    }

    /**
     * Column values are indexed by model row, so each column needs as many values as getRowCount
     * returns, here 2.
     */
    record Column(String strName, ColumnDefinition definition, Object... aoValues) implements ITableModelColumn {
        public String getColumnName() { return strName; }
        public ColumnDefinition getColumnDefinition() { return definition; }
        public Object getValueAt(int nRow) { return aoValues[nRow]; }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void copiesATable2ModelByColumnDefinition(boolean bXlsx) throws Exception {
        List<ITableModelColumn> columns = List.of(
                new Column("Text", ColumnDefinition.TEXT, "a", 5),
                new Column("Right", ColumnDefinition.TEXT_RIGHT, "b", null),
                new Column("Centered", ColumnDefinition.TEXT_CENTERED, "c", "d"),
                new Column("Money", ColumnDefinition.CURRENCY, new BigDecimal("9.99"), "1.25"),
                new Column("Day", ColumnDefinition.DATE, DATE, "2024-03-15"),
                new Column("Share", ColumnDefinition.PERCENT, "50", 7));
        ITableModel model = new ITableModel() {
            public List<ITableModelColumn> getColumns() { return columns; }
            public int getRowCount() { return 2; }
        };
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.copyTableModel(model);
        XLSTableReader reader = Workbooks.reread(tw);

        assertEquals("Share", reader.getStringValue(0, 5));
        assertEquals("a", reader.getStringValue(1, 0));
        // An Integer in a TEXT column is written as the text "5".
        assertEquals("5", reader.getStringValue(2, 0));
        assertEquals("b", reader.getStringValue(1, 1));
        assertNull(reader.getStringValue(2, 1));
        assertEquals("d", reader.getStringValue(2, 2));
        assertEquals(new BigDecimal("9.99"), reader.getBigDecimalValue(1, 3));
        // In a CURRENCY column the text "1.25" is stored as a number with the currency format,
        // like the BigDecimal above it.
        assertEquals(new BigDecimal("1.25"), reader.getBigDecimalValue(2, 3));
        assertEquals("$#,#0.00", Workbooks.format(reader, 2, 3));
        assertEquals(DATE, reader.getDateValue(1, 4));
        // In a DATE column the text "2024-03-15" becomes the same date as the Date value.
        assertEquals(DATE, reader.getDateValue(2, 4));
        // PERCENT values are percentages: "50" is stored as 50 / 100 = 0.5 and shown as "0.00%".
        assertEquals(new BigDecimal("0.5"), reader.getBigDecimalValue(1, 5));
        assertEquals("0.00%", Workbooks.format(reader, 1, 5));
        // The Integer 7 in the PERCENT column is expected to come back as empty text, not as 0.07.
        assertEquals("", reader.getStringValue(2, 5));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void copiesAWebWidgetTableModelAsText(boolean bXlsx) throws Exception {
        Object[][] aao = {{"one\ntwo", 3}, {null, new BigDecimal("1.5")}};
        // The web widget model is copied as text: 3 reads back as "3", BigDecimal 1.5 as "1.5",
        // and null values and the null name of column 1 read back as "".
        TableModel model = new TableModel() {
            public int getColumnCount() { return 2; }
            public String getColumnName(int nCol) { return nCol == 0 ? "Name" : null; }
            public int getRowCount() { return aao.length; }
            public Object getValueAt(int nRow, int nCol) { return aao[nRow][nCol]; }
        };
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.copyTableModel(model);
        XLSTableReader reader = Workbooks.reread(tw);

        assertEquals("Name", reader.getStringValue(0, 0));
        assertEquals("", reader.getStringValue(0, 1));
        assertEquals("one\ntwo", reader.getStringValue(1, 0));
        assertTrue(Workbooks.cell(reader, 1, 0).getCellStyle().getWrapText());
        assertEquals("3", reader.getStringValue(1, 1));
        assertEquals("", reader.getStringValue(2, 0));
        assertEquals("1.5", reader.getStringValue(2, 1));
    }

}
