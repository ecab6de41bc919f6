package valdetor.iui.table2;

/**
 * One column of an ITableModel: its name, how its values are shown, and its values by row.
 */
public interface ITableModelColumn {

    /**
     * PERCENT writes the text "50" as 0.5; CURRENCY and DATE parse text values.
     */
    enum ColumnDefinition {
        TEXT,
        TEXT_RIGHT,
        TEXT_CENTERED,
        CURRENCY,
        DATE,
        PERCENT
    }

    String getColumnName();

    ColumnDefinition getColumnDefinition();

    Object getValueAt(int nRow);

}
