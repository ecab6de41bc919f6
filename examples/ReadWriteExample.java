import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableModel;

import org.apache.poi.ss.util.CellReference;

import valdetor.xls.XLSTableReader;
import valdetor.xls.XLSXTableWriter;
import valdetor.xls.utils.SumFormula;

/**
 * A caller of the library: copies a Swing table into a new .xlsx workbook, adds a currency value,
 * a date and a sum under the number column, saves it, reads it back and prints each cell.
 */
public class ReadWriteExample {

    public static void main(String[] args) throws Exception {

        // Two header names and three rows; copyTableModel writes the names in sheet row 0 and the
        // rows in sheet rows 1 to 3.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Item", "Quantity"}, 0);
        model.addRow(new Object[] {"Apples", 12});
        model.addRow(new Object[] {"Pears", 30});
        model.addRow(new Object[] {"Plums", 8});

        XLSXTableWriter xlsx = new XLSXTableWriter();
        // Creates sheet 0 and makes it the target of every write below.
        xlsx.setCreateSheetIndex(0);
        xlsx.setSheetName(0, "Fruit");
        xlsx.copyTableModel(model);

        // A SUM of B2:B4 in B5, the row below the last quantity.
        SumFormula sum = new SumFormula(SumFormula.SumType.END_OF_COLUMN, xlsx);
        // Model rows 0 to 2 sit in sheet rows 1 to 3, so the loop starts at 1.
        for (int nRow = 1; nRow <= model.getRowCount(); nRow++) {
            sum.addCell(nRow, 1);
        }
        xlsx.setFormula(sum);

        // Row 4 holds the sum, so row 5 stays empty.
        xlsx.setValue(6, 0, "Price");
        xlsx.setCurrencyValue(6, 1, new BigDecimal("19.95"));
        xlsx.setValue(7, 0, "Delivered");
        xlsx.setValue(7, 1, new GregorianCalendar(2024, Calendar.MARCH, 15).getTime());

        File file = new File(args.length > 0 ? args[0] : "example.xlsx");
        xlsx.save(file);
        System.out.println("Wrote " + file.getAbsolutePath());

        XLSTableReader reader = new XLSTableReader(file);
        reader.setSheetIndex(0);
        System.out.println("Sheet " + reader.getSheetName(0));
        for (int nRow = 0; nRow < reader.getRowCount(); nRow++) {
            for (int nCol = 0; nCol < reader.getColumnCount(); nCol++) {
                String str = reader.getStringValue(nRow, nCol);
                // Cells never written read as null and are skipped.
                if (str != null) {
                    System.out.println(new CellReference(nRow, nCol).formatAsString() + " = " + str);
                }
            }
        }
    }

}
