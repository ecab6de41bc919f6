/*
 * Builds a column sum and a row sum with SumFormula, writes each with setFormula and rereads the
 * workbook in both formats. addCell returns false for a cell off the sum's column or row.
 */
package valdetor.xls;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import valdetor.xls.utils.SumFormula;
import valdetor.xls.utils.SumFormula.SumType;

class SumFormulaTest {

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void sumsGoBelowTheColumnAndRightOfTheRow(boolean bXlsx) throws Exception {
        TableWriter tw = Workbooks.newWriter(bXlsx);
        tw.setValue(0, 0, "Header A");
        tw.setValue(0, 1, "Header B");
        tw.setValue(0, 2, "Header C");
        // END_OF_COLUMN puts the formula one row below the last added cell: rows 1 to 4 of column
        // 2 are C2:C5, so SUM lands in C6 and gives 10 + 20 + 30 + 40 = 100.
        SumFormula column = new SumFormula(SumType.END_OF_COLUMN, tw);
        for (int nRow = 1; nRow <= 4; nRow++) {
            tw.setValue(nRow, 0, "Label " + nRow);
            tw.setValue(nRow, 2, nRow * 10.0);
            assertTrue(column.addCell(nRow, 2));
        }
        assertFalse(column.addCell(1, 0));
        tw.setFormula(column);

        // With the extra 2, the formula lands two columns right of the last added column 2, in
        // column 4 (E8), leaving column 3 empty; the sum is 1 + 2 + 3 = 6.
        SumFormula row = new SumFormula(SumType.END_OF_ROW, tw, 2);
        for (int nCol = 0; nCol < 3; nCol++) {
            tw.setValue(7, nCol, nCol + 1.0);
            assertTrue(row.addCell(7, nCol));
        }
        assertFalse(row.addCell(6, 0));
        tw.setFormula(row);
        XLSTableReader reader = Workbooks.reread(tw);

        assertEquals("Header A", reader.getStringValue(0, 0));
        assertEquals("Header C", reader.getStringValue(0, 2));
        assertEquals("SUM(C2:C5)", Workbooks.cell(reader, 5, 2).getCellFormula().toUpperCase());
        assertEquals(100, reader.getIntValue(5, 2));
        // Nothing but the formula is written on the sum row.
        assertNull(reader.getStringValue(5, 0));
        assertEquals("SUM(A8:C8)", Workbooks.cell(reader, 7, 4).getCellFormula().toUpperCase());
        assertEquals(6, reader.getIntValue(7, 4));
        assertNull(reader.getStringValue(7, 3));
    }

}
