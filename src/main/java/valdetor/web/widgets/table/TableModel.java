package valdetor.web.widgets.table;

/**
 * A web widget table handed in by the caller.
 */
public interface TableModel {

    int getColumnCount();

    /**
     * May return null; copyTableModel then writes an empty header cell.
     */
    String getColumnName(int nCol);

    int getRowCount();

    Object getValueAt(int nRow, int nCol);

}
