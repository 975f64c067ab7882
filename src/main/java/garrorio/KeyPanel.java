package garrorio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import garrorio.ActionPanel.ActionSelection;
import garrorio.model.AutoexecModel;

/**
 * A titled panel for one binding of the selected action: it shows the key and its conflict text,
 * and lets the user set or clear the key. For an invert row, the first panel offers Yes and No.
 */
public class KeyPanel extends javax.swing.JPanel {

    private JTextField keyField = new JTextField(12);
    private JComboBox<String> optionBox =
            new JComboBox<String>(new String[]{AutoexecModel.YES_OPTION, AutoexecModel.NO_OPTION});
    private JButton setButton = new JButton("Set");
    private JButton clearButton = new JButton("Clear");
    private JLabel conflictLabel = new JLabel();

    private ActionPanel actionPanel;
    /**
     * 0 for Binding #1, 1 for Binding #2.
     */
    private int keyIndex;

    public KeyPanel(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
        setLayout(new BorderLayout());

        JPanel keyRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keyRow.add(new JLabel("Key:"));
        keyRow.add(keyField);
        keyRow.add(optionBox);
        keyRow.add(setButton);
        keyRow.add(clearButton);
        add(keyRow, BorderLayout.NORTH);

        conflictLabel.setForeground(Color.RED);
        conflictLabel.setVerticalAlignment(JLabel.TOP);
        conflictLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        add(conflictLabel, BorderLayout.CENTER);

        keyField.addActionListener(e -> setKey());
        setButton.addActionListener(e -> setKey());
        clearButton.addActionListener(e -> actionPanel.setActionKey(keyIndex, null));
        showAction(null, null);
    }

    /**
     * Gives this panel the action panel whose selected action it changes.
     *
     * @param keyIndex 0 for Binding #1, 1 for Binding #2.
     */
    public void setActionPanel(ActionPanel actionPanel, int keyIndex) {
        this.actionPanel = actionPanel;
        this.keyIndex = keyIndex;
    }

    /**
     * Shows an action's binding, or nothing for no action, a category or a separator row.
     *
     * @param binding The key, or Yes or No for an invert row.
     */
    public void showAction(ActionSelection action, String binding) {
        boolean isKey = null != action && !action.isCategoryHeader() && !action.isAutoexecCvar();
        boolean isOption = null != action && action.isAutoexecCvar() && 0 == keyIndex;

        keyField.setText(isKey ? binding : null);
        keyField.setEnabled(isKey);
        keyField.setVisible(!isOption);
        optionBox.setVisible(isOption);
        if (isOption) {
            optionBox.setSelectedItem(binding);
        }
        setButton.setEnabled(isKey || isOption);
        clearButton.setEnabled(isKey);

        String conflictText = null;
        if (isKey && action.hasConflict() && null != binding) {
            // The conflict check names the key without its inv and raw designations.
            String baseKey = binding.replaceFirst("inv", "").replaceFirst("raw", "");
            if (baseKey.equals(action.getConflictKey())) {
                conflictText = action.getConflictText();
            }
        }
        conflictLabel.setText(conflictText);
    }

    private void setKey() {
        if (optionBox.isVisible()) {
            actionPanel.setAutoexecOption((String) optionBox.getSelectedItem());
        } else {
            actionPanel.setActionKey(keyIndex, keyField.getText().trim());
        }
    }
}
