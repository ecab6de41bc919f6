/*
 * Copies a Swing table model into a TableWriter. Column names go to sheet row 0, each model row
 * goes to the next sheet row, and then every column is auto-sized. Each value is written according
 * to its runtime type: strings, BigDecimals, Integers, Dates, and anything else as its toString
 * text. A null model value is skipped, so its sheet cell is left unwritten.
 */
package valdetor.xls.utils;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.table.TableModel;

import valdetor.math.BDMath;
import valdetor.xls.TableWriter;

public class JTableModelCopy {

    TableModel model;

    public JTableModelCopy(TableModel model) {
        this.model = model;
    }

    public void copyTo(TableWriter xlsx) {

        int nRow = 0;

        for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {

            Object o = model.getColumnName(nCol);
            String str;

            // A null column name still writes an empty header cell, so every column gets a header.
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

                if (o != null) {

                    if (o instanceof String) {

                        String str = o.toString();

                        // In a column whose class is named istad.swing.jtable.NumberEditor, text
                        // is parsed with BDMath.convert. When that gives null, the raw text is
                        // written instead, with wrapping if it holds a line break.
                        if (model.getColumnClass(nCol).getName().equals("istad.swing.jtable.NumberEditor")) {

                            BigDecimal bd = BDMath.convert(str);

                            if (bd != null) {
                                xlsx.setValue(nRow, nCol, bd);
                            } else {
                                xlsx.setValue(nRow, nCol, str);

                                if (str != null && str.contains("\n")) {
                                    xlsx.setWrapText(nRow, nCol, true);
                                }

                            }
                        } else {

                            // an Excel cell holds at most 32767 characters
                            if (str != null && str.length() > 32767) {
                                // The first 32767 characters are kept, so a 40000-character string
                                // is cut to 32767.
                                str = str.substring(0, 32767);
                            }

                            xlsx.setValue(nRow, nCol, str);

                            // Wrapping is switched on only for text containing a line feed; other
                            // cells keep the writer's default.
                            if (str != null && str.contains("\n")) {
                                xlsx.setWrapText(nRow, nCol, true);
                            }
                            

                        }

                    } else if (o instanceof BigDecimal) {

                        BigDecimal bd = (BigDecimal) o;

                        Class c = model.getColumnClass(nCol);
                        // Class.toString gives "class " plus the full class name, so the match
                        // runs over the whole qualified name after upper-casing it.
                        String strC = c == null ? "" : c.toString();

                        if (strC.toUpperCase().contains("CURRENCY")) {
                            xlsx.setCurrencyValue(nRow, nCol, bd);
                        } else {
                            xlsx.setValue(nRow, nCol, bd);
                        }

                    } else if (o instanceof Integer) {
                        Integer i = (Integer) o;

                        xlsx.setValue(nRow, nCol, i.intValue());

                    } else if (o instanceof Date) {

                        Date date = (Date) o;

                        xlsx.setValue(nRow, nCol, date);

                    } else {
                        String str = o.toString();
                        xlsx.setValue(nRow, nCol, str);
                    }

                }

            }

            // The row counter advances once per model row, even when every value is null, so model
            // row n always lands on sheet row n+1.
            nRow++;
        }

        for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
            // Sizes columns on the sheet just written, the writer's current sheet.
            xlsx.autoSizeColumn(xlsx.getSheetIndex(),nCol);
        }

    }

}
