/*
 * Builds a SUM formula over cells collected along one column or one row, and locates the cell
 * where the formula goes. addCell accepts a cell only if it shares the column (END_OF_COLUMN) or
 * row (END_OF_ROW) of the cells already held, and widens the first/last row and column bounds.
 * getFormula renders those bounds as a range, and getFormulaCell fetches or creates the target
 * cell offset from that range. Rows come only from XLSTableWriter or XLSXTableWriter; for any
 * other writer, addCell(int,int) returns false and getFormulaCell returns null.
 */
package valdetor.xls.utils;

import java.util.ArrayList;
import java.util.List;

import valdetor.xls.TableWriter;
import valdetor.xls.XLSTableWriter;
import valdetor.xls.XLSXTableWriter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;

public class SumFormula implements IFormula {

    public enum SumType {
        END_OF_COLUMN,
        END_OF_ROW
    }

    private final SumType type;
    private final List<Cell> cells;
    private final TableWriter tw;
    /**
     * Offset from the last summed row (column sums) or last summed column (row sums) to the
     * formula cell.
     */
    private int nFormulaDisplacement;
    /**
     * Zero-based bounds of the summed range; they stay 0 until the first cell is added.
     */
    private int nFirstRow;
    private int nLastRow;
    private int nFirstColumn;
    private int nLastColumn;

    public SumFormula(SumType type, TableWriter tw) {
        this(type, tw, 1); // default one row below or one column to the right
    }

    public SumFormula(SumType type, TableWriter tw, int nFormulaLocationDisplacement) {
        this.type = type;
        this.cells = new ArrayList<>();
        this.nFormulaDisplacement = nFormulaLocationDisplacement;
        this.tw = tw;
    }

     public Boolean addCell(Cell cell) {

        switch (type) {
            case END_OF_COLUMN:
                return addCellToColumn(cell);
            case END_OF_ROW:
                return addCellToRow(cell);
        }

        return false;

    }

    /**
     * x is the row index, passed to getCreateRow; y is the column index, passed to
     * CellUtil.getCell, which returns the existing cell or creates it.
     */
    public Boolean addCell(int x, int y) {

        Row row;

        if (tw instanceof XLSTableWriter) {
            row = ((XLSTableWriter) tw).getCreateRow(x);
        } else if (tw instanceof XLSXTableWriter) {
            row = ((XLSXTableWriter) tw).getCreateRow(x);
        } else {
            return false;
        }

        Cell cell = CellUtil.getCell(row, y);

        return addCell(cell);
    }

    public void setDisplacement(int nNewDisplacement) {
        this.nFormulaDisplacement = nNewDisplacement;
    }

    private void updateIndices(Cell cell) {

        int nCurrentColumn = cell.getColumnIndex();
        int nCurrentRow = cell.getRowIndex();

        // the first cell starts the range
        if (cells.isEmpty()) {
            nFirstColumn = nLastColumn = nCurrentColumn;
            nFirstRow = nLastRow = nCurrentRow;
            return;
        }

        // Later cells only widen the bounds, so cells added in rows 5, 2 and 9 give a range from
        // row 2 to row 9, including the rows between them.
        if (nCurrentColumn < nFirstColumn) {
            nFirstColumn = nCurrentColumn;
        }

        if (nCurrentColumn > nLastColumn) {
            nLastColumn = nCurrentColumn;
        }

        if (nCurrentRow < nFirstRow) {
            nFirstRow = nCurrentRow;
        }

        if (nCurrentRow > nLastRow) {
            nLastRow = nCurrentRow;
        }

    }

    private Boolean addCellToColumn(Cell cell) {

        // The first cell is always accepted because the list is empty. Adding the same cell twice
        // stores it twice but leaves the bounds unchanged.
        for (Cell c : cells) {
            if (c.getColumnIndex() != cell.getColumnIndex()) {
                return false;
            }
        }

        updateIndices(cell);
        cells.add(cell);

        return true;

    }

    private Boolean addCellToRow(Cell cell) {

        for (Cell c : cells) {
            if (c.getRowIndex() != cell.getRowIndex()) {
                return false;
            }
        }

        updateIndices(cell);
        cells.add(cell);
        return true;
    }

    @Override
    public String getFormula() {

        // With column 1 and rows 1 to 9 (zero-based), the range formats as B2:B10, giving
        // "Sum(B2:B10)".
        CellRangeAddress car = new CellRangeAddress(
                nFirstRow,
                nLastRow,
                nFirstColumn,
                nLastColumn
        );

        return "Sum(" + car.formatAsString() + ")";

    }

    @Override
    public Cell getFormulaCell() {

        Row row;
        // Column sums go below the range: a last row of 9 with displacement 1 puts the formula on
        // row 10. Row sums stay on the summed row.
        int nRow = type == SumType.END_OF_COLUMN ? nLastRow + nFormulaDisplacement : nLastRow;

        if (tw instanceof XLSTableWriter) {
            row = ((XLSTableWriter) tw).getCreateRow(nRow);
        } else if (tw instanceof XLSXTableWriter) {
            row = ((XLSXTableWriter) tw).getCreateRow(nRow);
        } else {
            return null;
        }

        switch (type) {
            case END_OF_COLUMN:
                // The formula lands in the summed column, displacement rows below the last one.
                return CellUtil.getCell(row, nLastColumn);
            case END_OF_ROW:
                // For row sums, the summed row is used with the column placed after the last summed
                // column.
                return CellUtil.getCell(row, nLastColumn + nFormulaDisplacement);
        }

        return null;

    }

}
