package valdetor.iui.table2;

import java.util.List;

/**
 * A table handed in by the caller, column by column.
 */
public interface ITableModel {

    /**
     * The order of this list is the column order in the sheet.
     */
    List<ITableModelColumn> getColumns();

    int getRowCount();

}
