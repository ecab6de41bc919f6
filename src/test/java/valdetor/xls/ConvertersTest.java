/*
 * Checks that Converters.convertExcelDate turns a whole Excel day serial into midnight UTC of that
 * day.
 */
package valdetor.xls;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;

import org.junit.jupiter.api.Test;

import valdetor.xls.utils.Converters;

class ConvertersTest {

    @Test
    void excelSerialDaysBecomeTheirDates() {
        assertEquals(Instant.EPOCH, Converters.convertExcelDate(25569L).toInstant());
        // 45366 is 19797 days after 25569, which is 2024-03-15.
        assertEquals(Instant.parse("2024-03-15T00:00:00Z"), Converters.convertExcelDate(45366L).toInstant());
    }

}
