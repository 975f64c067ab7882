package garrorio;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import garrorio.ActionPanel.ActionSelection;
import garrorio.MappingPanel.PanelType;

/**
 * Builds the program's view over a home folder made for a test, finds its widgets, and answers
 * each dialog as it opens, so that no test waits on one.
 */
final class TestViews {

    /** The titles of the dialogs answered so far. */
    static final List<String> dialogTitles = new ArrayList<String>();

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (WindowEvent.WINDOW_OPENED == event.getID() && event.getSource() instanceof Dialog) {
                Dialog dialog = (Dialog) event.getSource();
                dialogTitles.add(dialog.getTitle());
                dialog.dispose();
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    static File profile(File home, String name) {
        File profile = new File(home, "My Games/Crysis Wars/Profiles/" + name);
        profile.mkdirs();
        return profile;
    }

    /**
     * Where the view reads and writes autoexec.cfg: the program is started four folders below
     * the game's folder, which is named with the backslash the location keeps.
     */
    static File autoexec(File home) {
        File gameFolder = new File(home, "Crysis Wars\\");
        gameFolder.mkdirs();
        return new File(gameFolder, "autoexec.cfg");
    }

    static void copyDefaultLayout(File to) throws IOException {
        try (InputStream in = TestViews.class.getResourceAsStream("resources/actionmaps_default.xml")) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Runs on the event dispatch thread, where a modal dialog opens and is answered in turn.
     */
    static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    static GarroRioView createView(File home) throws Exception {
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", autoexec(home).getParent() + "\\Mods\\Mod\\Tool\\dist");
        GarroRioView[] view = new GarroRioView[1];
        onEdt(() -> view[0] = new GarroRioView(Application.getInstance(GarroRioApp.class)));
        return view[0];
    }

    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * The status line, the one label directly in the view's panel.
     */
    static String status(GarroRioView view) {
        for (Component child : view.getComponent().getComponents()) {
            if (child instanceof JLabel) {
                return ((JLabel) child).getText();
            }
        }
        throw new AssertionError("no status line");
    }

    static MappingPanel mappingPanel(GarroRioView view, PanelType panelType) {
        return find(view.getComponent(), MappingPanel.class).get(panelType.ordinal());
    }

    static JTable table(GarroRioView view, PanelType panelType) {
        return find(mappingPanel(view, panelType), JTable.class).get(0);
    }

    static KeyPanel keyPanel(GarroRioView view, PanelType panelType, int keyIndex) {
        return find(mappingPanel(view, panelType), KeyPanel.class).get(keyIndex);
    }

    /**
     * The label beside the header text area of a tab.
     */
    static JLabel headerLabel(GarroRioView view, PanelType panelType) {
        JTextArea header = find(mappingPanel(view, panelType), JTextArea.class).get(0);
        return find(SwingUtilities.getAncestorOfClass(JScrollPane.class, header).getParent(), JLabel.class).get(0);
    }

    static JButton button(Container root, String text) {
        for (JButton button : find(root, JButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Selects the row with the display name and returns it.
     */
    static ActionSelection select(JTable table, String displayName) {
        for (int row = 0; row < table.getRowCount(); row++) {
            ActionSelection action = (ActionSelection) table.getValueAt(row, 0);
            if (displayName.equals(action.getDisplayName())) {
                table.setRowSelectionInterval(row, row);
                return action;
            }
        }
        throw new AssertionError("no row " + displayName);
    }

    static Object binding(JTable table, int keyIndex) {
        return table.getValueAt(table.getSelectedRow(), 1 + keyIndex);
    }

    private TestViews() {
    }
}
