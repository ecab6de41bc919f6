/*
 * Copies a web widgets TableModel into a TableWriter as plain text. Column names go on row 0 and
 * each model row on the next sheet row, and then every column is auto-sized. Every value, numbers
 * and dates included, is written as its toString text.
 */
package valdetor.xls.utils;

import valdetor.web.widgets.table.TableModel;
import valdetor.xls.TableWriter;

public class ValdetorWebWidgetsTableModelCopy {

    TableModel model;

    public ValdetorWebWidgetsTableModelCopy(TableModel model) {
        this.model = model;
    }

    public void copyTo(TableWriter xlsx) {

        int nRow = 0;

        for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {

            Object o = model.getColumnName(nCol);
            String str;

            // A null column name becomes an empty header cell.
            if (o == null) {
                str = "";
            } else {
                str = o.toString();
            }

            xlsx.setValue(nRow, nCol, str);
        }

        nRow++;

        for (int nModelRow = 0; nModelRow < model.getRowCount(); nModelRow++) {

            for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
                Object o = model.getValueAt(nModelRow, nCol);
                // A null value becomes an empty string, so every cell in the grid is written,
                // unlike the Swing copier, which skips nulls.
                String str = o == null ? "" : o.toString();

                xlsx.setValue(nRow, nCol, str);

                if (str != null && str.contains("\n")) {
                    xlsx.setWrapText(nRow, nCol, true);
                }

            }

            nRow++;
        }

        for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
            // Sizes columns on the sheet just written, the writer's current sheet.
            xlsx.autoSizeColumn(xlsx.getSheetIndex(), nCol);
        }

    }

}
