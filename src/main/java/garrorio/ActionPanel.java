package garrorio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import garrorio.MappingPanel.PanelType;
import garrorio.model.ActionModel;
import garrorio.model.AutoexecModel;

/**
 * The table of one panel type's actions. Selecting a row shows it in the two key panels and the
 * header; a key panel changes the selected action's bindings through this panel.
 */
public class ActionPanel extends javax.swing.JPanel {

    private PanelType panelType;
    private ActionTableModel model;
    private JTable table;

    private KeyPanel keyPanel_1;
    private KeyPanel keyPanel_2;
    private JTextArea infoTextArea;
    private JLabel imageLabel;

    public ActionPanel(PanelType panelType) {
        this.panelType = panelType;
        model = createActionTableModel(panelType);

        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDefaultRenderer(Object.class, new ActionCellRenderer());
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showSelectedAction();
            }
        });

        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private static ActionTableModel createActionTableModel(PanelType panelType) {
        switch (panelType) {
            case VEHICLE:
                return ActionModel.populateVehicleActions();
            case MECH:
                return ActionModel.populateMechActions();
            case TANK:
                return ActionModel.populateTankActions();
            case VTOL:
                return ActionModel.populateVtolActions();
            case AEROSPACE:
                return ActionModel.populateAerospaceActions();
            default:
                return ActionModel.populatePlayerActions();
        }
    }

    public void setKeyPanel1(KeyPanel keyPanel) {
        keyPanel_1 = keyPanel;
        keyPanel.setActionPanel(this, 0);
    }

    public void setKeyPanel2(KeyPanel keyPanel) {
        keyPanel_2 = keyPanel;
        keyPanel.setActionPanel(this, 1);
    }

    public void setInfoTextArea(JTextArea infoTextArea) {
        this.infoTextArea = infoTextArea;
    }

    public void setImageLabel(JLabel imageLabel) {
        this.imageLabel = imageLabel;
    }

    private ActionSelection getAction(int row) {
        return (ActionSelection) model.getValueAt(row, ActionTableModel.ACTION_COLUMN);
    }

    /**
     * Returns null when no row is selected.
     */
    private ActionSelection getSelectedAction() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return null;
        }
        return getAction(row);
    }

    /**
     * Shows the selected action, or nothing, in both key panels and the header.
     */
    private void showSelectedAction() {
        int row = table.getSelectedRow();
        ActionSelection action = getSelectedAction();
        String info = null;
        Icon icon = null;

        if (null != action && !action.isCategoryHeader()) {
            info = ActionModel.getProperty(action.getActionName());
            if (action.hasConflict()) {
                info = (null == info ? "" : info + "\n") + action.getConflictText();
            }
            if (action.hasConflict() || action.isMissing()) {
                icon = UIManager.getIcon("OptionPane.warningIcon");
            }
        }

        keyPanel_1.showAction(action, null == action ? null : (String) model.getValueAt(row, ActionTableModel.BINDING_1_COLUMN));
        keyPanel_2.showAction(action, null == action ? null : (String) model.getValueAt(row, ActionTableModel.BINDING_2_COLUMN));
        infoTextArea.setText(info);
        imageLabel.setIcon(icon);
    }

    public void clearSelection() {
        table.clearSelection();
        showSelectedAction();
    }

    /**
     * Fills the binding columns from the loaded action maps, and an invert row's Binding #1 with
     * Yes or No from autoexec.cfg.
     */
    public void updateTableBindingColumnData() {
        AutoexecModel autoexecModel = GarroRioView.reference.getAutoexecModel();

        for (int row = 0; row < model.getRowCount(); row++) {
            ActionSelection action = getAction(row);
            if (action.isCategoryHeader()) {
                continue;
            }

            String binding1 = null;
            String binding2 = null;
            if (action.isAutoexecCvar()) {
                boolean isYes = AutoexecModel.YES_VALUE.equals(autoexecModel.getPropertyValue(action.getActionName()));
                binding1 = isYes ? AutoexecModel.YES_OPTION : AutoexecModel.NO_OPTION;
            } else {
                List<String> keys = ActionModel.getActionKeys(action, panelType);
                if (null != keys) {
                    binding1 = keys.get(0);
                    binding2 = keys.size() > 1 ? keys.get(1) : null;
                }
            }
            model.setValueAt(binding1, row, ActionTableModel.BINDING_1_COLUMN);
            model.setValueAt(binding2, row, ActionTableModel.BINDING_2_COLUMN);
        }
        showSelectedAction();
    }

    public boolean performConflictCheck() {
        boolean hasConflicts = ActionModel.performConflictCheck(table, panelType);
        showSelectedAction();
        table.repaint();
        return hasConflicts;
    }

    public void setAllActionSelectionsNotModified() {
        for (int row = 0; row < model.getRowCount(); row++) {
            getAction(row).setModified(false);
        }
        table.repaint();
    }

    /**
     * Sets or clears one key of the selected action, and of each of its mirrors, in the map that
     * ActionModel names for it.
     *
     * @param keyIndex 0 for Binding #1, 1 for Binding #2.
     * @param keyName The key, or empty to clear it.
     */
    public void setActionKey(int keyIndex, String keyName) {
        ActionSelection action = getSelectedAction();
        if (null == action || action.isCategoryHeader()) {
            return;
        }

        String actionName = action.getActionName();
        ActionMaps.setActionKey(ActionModel.getActionMapName(actionName, panelType), actionName, keyIndex, keyName);
        for (String mirrorName : ActionModel.getMirroredActionNames(actionName)) {
            ActionMaps.setActionKey(ActionModel.getActionMapName(mirrorName, panelType), mirrorName, keyIndex, keyName);
        }
        actionChanged(action);
    }

    /**
     * Sets the selected invert row's autoexec.cfg value to Yes or No.
     */
    public void setAutoexecOption(String option) {
        ActionSelection action = getSelectedAction();
        if (null == action || !action.isAutoexecCvar()) {
            return;
        }

        boolean isYes = AutoexecModel.YES_OPTION.equals(option);
        GarroRioView.reference.getAutoexecModel().setPropertyValue(action.getActionName(),
                isYes ? AutoexecModel.YES_VALUE : AutoexecModel.NO_VALUE);
        actionChanged(action);
    }

    private void actionChanged(ActionSelection action) {
        action.setModified(true);
        updateTableBindingColumnData();
        GarroRioView.reference.bindingChanged();
    }

    /**
     * Shows category rows as headings, modified rows in italics, rows in conflict in red with the
     * conflict text as tooltip, and missing rows on orange.
     */
    private class ActionCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            ActionSelection action = getAction(row);
            // null restores the table's own colours for rows that are not marked.
            setForeground(action.hasConflict() ? Color.RED : null);
            setBackground(action.isMissing() ? Color.ORANGE : null);
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (action.isCategoryHeader()) {
                setFont(getFont().deriveFont(Font.BOLD));
            } else if (action.isModified()) {
                setFont(getFont().deriveFont(Font.ITALIC));
            }
            setToolTipText(action.hasConflict() ? action.getConflictText() : null);
            return this;
        }
    }

    /**
     * One row of an action table: a category heading, a blank separator, an action with its
     * bindings, or an invert setting kept in autoexec.cfg.
     */
    public static class ActionSelection {

        private String displayName;
        private String actionName;
        private boolean isCategoryHeader = false;
        private boolean isOptional = false;
        private boolean isAutoexecCvar = false;
        private boolean hasConflict = false;
        private String conflictMessage = null;
        private boolean isMissing = false;
        private boolean isModified = false;

        /**
         * Creates a category heading, or a blank separator row when categoryName is null.
         */
        public ActionSelection(String categoryName) {
            this.displayName = categoryName;
            this.isCategoryHeader = true;
        }

        public ActionSelection(String displayName, String actionName) {
            this(displayName, actionName, false);
        }

        /**
         * @param isOptional An optional action is never marked missing.
         */
        public ActionSelection(String displayName, String actionName, boolean isOptional) {
            this.displayName = displayName;
            this.actionName = actionName;
            this.isOptional = isOptional;
        }

        /**
         * @param isControllerAction Set for the controller's (X) fire group rows, which show and
         * bind like any other action.
         */
        public ActionSelection(String displayName, String actionName, boolean isOptional,
                boolean isControllerAction) {
            this(displayName, actionName, isOptional);
        }

        /**
         * Creates an invert row, whose value is the autoexec.cfg setting cvarName.
         */
        public static ActionSelection createAutoexecCvarAction(String displayName, String cvarName) {
            ActionSelection action = new ActionSelection(displayName, cvarName);
            action.isAutoexecCvar = true;
            return action;
        }

        public boolean isCategoryHeader() {
            return isCategoryHeader;
        }

        public String getActionName() {
            return actionName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public boolean isOptional() {
            return isOptional;
        }

        public boolean isAutoexecCvar() {
            return isAutoexecCvar;
        }

        public boolean hasConflict() {
            return hasConflict;
        }

        public void setHasConflict(boolean hasConflict) {
            this.hasConflict = hasConflict;
        }

        /**
         * @param conflictMessage "key;text", or null.
         */
        public void setConflictMessage(String conflictMessage) {
            this.conflictMessage = conflictMessage;
        }

        /**
         * The key part of the conflict message, or null.
         */
        public String getConflictKey() {
            if (null == conflictMessage) {
                return null;
            }
            return conflictMessage.substring(0, conflictMessage.indexOf(';'));
        }

        /**
         * The text part of the conflict message, or null.
         */
        public String getConflictText() {
            if (null == conflictMessage) {
                return null;
            }
            return conflictMessage.substring(conflictMessage.indexOf(';') + 1);
        }

        public boolean isMissing() {
            return isMissing;
        }

        public void setIsMissing(boolean isMissing) {
            this.isMissing = isMissing;
        }

        public boolean isModified() {
            return isModified;
        }

        public void setModified(boolean isModified) {
            this.isModified = isModified;
        }

        @Override
        public String toString() {
            return null == displayName ? "" : displayName;
        }
    }
}
