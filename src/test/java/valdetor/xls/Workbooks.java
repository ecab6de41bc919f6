package valdetor.xls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * Test helper: makes a writer of either format and reads back what it saved.
 */
class Workbooks {

    /**
     * Sheet 0 is already selected, so tests can write straight away.
     */
    static TableWriter newWriter(boolean bXlsx) throws Exception {
        TableWriter tw = bXlsx ? new XLSXTableWriter() : new XLSTableWriter();
        tw.setCreateSheetIndex(0);
        return tw;
    }

    /**
     * Saves to memory and reads it back on sheet 0, with no file on disk.
     */
    static XLSTableReader reread(TableWriter tw) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        tw.save(bos);
        XLSTableReader reader = new XLSTableReader(new ByteArrayInputStream(bos.toByteArray()));
        reader.setSheetIndex(0);
        return reader;
    }

    /**
     * How many files this process has open, counted in /proc/self/fd.
     */
    static int openFiles() {
        // Works only where /proc exists; elsewhere list returns null and this throws.
        return new java.io.File("/proc/self/fd").list().length;
    }

    static Cell cell(XLSTableReader reader, int nRow, int nCol) {
        // Throws NullPointerException for a row that was never written.
        return reader.sheetLast.getRow(nRow).getCell(nCol);
    }

    static String format(XLSTableReader reader, int nRow, int nCol) {
        return cell(reader, nRow, nCol).getCellStyle().getDataFormatString();
    }

    /**
     * The solid fill of a cell as red, green and blue, or null when it has none.
     */
    static String fill(XLSTableReader reader, int nRow, int nCol) {
        CellStyle style = cell(reader, nRow, nCol).getCellStyle();
        if (style.getFillPattern() != org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND) {
            return null;
        }
        org.apache.poi.ss.usermodel.Color color = style.getFillForegroundColorColor();
        // An .xls fill is a palette colour with a 16-bit triplet.
        if (color instanceof HSSFColor) {
            short[] as = ((HSSFColor) color).getTriplet();
            return as[0] + "," + as[1] + "," + as[2];
        }
        // XSSF bytes are signed, so masking with 0xff turns -1 back into 255.
        byte[] ab = ((XSSFColor) color).getRGB();
        return (ab[0] & 0xff) + "," + (ab[1] & 0xff) + "," + (ab[2] & 0xff);
    }

}
