package garrorio;

import javax.swing.table.DefaultTableModel;

import garrorio.ActionPanel.ActionSelection;

/**
 * The rows of an action table: column 0 holds each row's ActionSelection, the two others the text
 * of its Binding #1 and Binding #2. No cell is edited in place.
 */
public class ActionTableModel extends DefaultTableModel {

    public static final int ACTION_COLUMN = 0;
    public static final int BINDING_1_COLUMN = 1;
    public static final int BINDING_2_COLUMN = 2;

    public ActionTableModel() {
        super(new Object[]{"Action", "Binding #1", "Binding #2"}, 0);
    }

    /**
     * Adds a row for the action, with its binding columns empty.
     */
    public void addRow(ActionSelection action) {
        addRow(new Object[]{action, null, null});
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
