/*
 * Exposes a formula string together with the cell it belongs in.
 */
package valdetor.xls.utils;

import org.apache.poi.ss.usermodel.Cell;

public interface IFormula {

    String getFormula();

    Cell getFormulaCell();

}
