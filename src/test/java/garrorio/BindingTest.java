/*
 * Drives the Player and Vehicle tabs over the bundled default layout, copied into a "pilot"
 * profile as its active layout. Selecting a row fills the key panels and the header, and loading a
 * layout through the layout box clears them. Setting a key through a key panel changes the table
 * and marks the action modified, and the saved file shows the change on both cfg actions behind
 * the row. Clearing a row's only key removes the action from ActionMaps and flags it missing.
 */
package garrorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garrorio.ActionPanel.ActionSelection;
import garrorio.MappingPanel.PanelType;
import garrorio.model.ActionModel;

/**
 * Jobs 5 and 6: selecting an action, and changing its bindings in the key panels, on the bundled
 * default layout.
 */
class BindingTest {

    @TempDir
    File home;

    /**
     * The file save writes to, read back after saving to check its contents.
     */
    private File layout;
    private GarroRioView view;

    @BeforeEach
    void start() throws Exception {
        // The "active_" prefix marks this as the profile's active layout, which the view loads at
        // start.
        layout = new File(TestViews.profile(home, "pilot"), "active_actionmaps_default.xml");
        TestViews.copyDefaultLayout(layout);
        view = TestViews.createView(home);
    }

    /**
     * The first text field inside the key panel for keyIndex: 0 is the first key, 1 the second.
     */
    private JTextField keyField(PanelType panelType, int keyIndex) {
        return TestViews.find(TestViews.keyPanel(view, panelType, keyIndex), JTextField.class).get(0);
    }

    /**
     * Types the key into a key panel and presses Set, or presses Clear for null.
     */
    private void setKey(PanelType panelType, int keyIndex, String key) {
        KeyPanel keyPanel = TestViews.keyPanel(view, panelType, keyIndex);
        // null stands for clearing the key instead of typing one.
        if (null == key) {
            TestViews.button(keyPanel, "Clear").doClick();
        } else {
            keyField(panelType, keyIndex).setText(key);
            TestViews.button(keyPanel, "Set").doClick();
        }
    }

    @Test
    void selectingShowsKeysAndDescriptionAndLoadingClearsThem() {
        JTable table = TestViews.table(view, PanelType.PLAYER);
        JTextArea header = TestViews.find(TestViews.mappingPanel(view, PanelType.PLAYER), JTextArea.class).get(0);

        TestViews.select(table, "Move forward");
        assertEquals("w", keyField(PanelType.PLAYER, 0).getText());
        assertEquals("", keyField(PanelType.PLAYER, 1).getText());
        assertNotNull(ActionModel.getProperty("moveforward"));
        // The header shows the description stored in ActionModel's properties under the cfg action
        // name.
        assertEquals(ActionModel.getProperty("moveforward"), header.getText());
        // No icon beside the header while the selected action has no conflict and is not missing.
        assertNull(TestViews.headerLabel(view, PanelType.PLAYER).getIcon());

        // The second combo box is the layout list, the first the profile list; picking index 0
        // loads a layout, which is expected to drop the row selection, empty and disable the key
        // fields and clear the header.
        JComboBox<?> layoutBox = TestViews.find(view.getComponent(), JComboBox.class).get(1);
        layoutBox.setSelectedIndex(0);
        assertEquals(-1, table.getSelectedRow());
        assertEquals("", keyField(PanelType.PLAYER, 0).getText());
        assertFalse(keyField(PanelType.PLAYER, 0).isEnabled());
        assertEquals("", header.getText());
    }

    @Test
    void aBindingChangeReachesTheMirrorsAndSaveWritesIt() throws Exception {
        JTable vehicle = TestViews.table(view, PanelType.VEHICLE);
        ActionSelection fireGroup1 = TestViews.select(vehicle, "Fire group 1");
        // Key index 1 is the second key, shown in binding column 1 because binding adds one to
        // skip the name column.
        setKey(PanelType.VEHICLE, 1, "f");
        assertEquals("f", TestViews.binding(vehicle, 1));
        assertTrue(fireGroup1.isModified());
        TestViews.select(vehicle, "(X) Fire group 3");
        setKey(PanelType.VEHICLE, 1, "xi_dpad_up");
        TestViews.select(vehicle, "Set throttle value");
        setKey(PanelType.VEHICLE, 0, "maxis_z");
        TestViews.select(TestViews.table(view, PanelType.PLAYER), "Jump");
        setKey(PanelType.PLAYER, 0, "mouse4");

        view.save();
        // A successful save resets the modified flag.
        assertFalse(fireGroup1.isModified());
        // Reimporting the saved file replaces ActionMaps' contents, so the lookups below report
        // what save wrote rather than the edits held in memory.
        ActionMaps.importActionMapsFromStream(new FileInputStream(layout));
        // Each of these rows stands for two cfg actions, and both must get the new key: Fire group
        // 1 keeps "1" first and gains "f" second.
        for (String actionName : new String[]{"Fire_Group1", "Stop_Fire_Group1"}) {
            assertEquals(List.of("1", "f"), ActionMaps.getActionKeys("vehicle", actionName));
        }
        for (String actionName : new String[]{"XI_Fire_Group3", "XI_Stop_Fire_Group3"}) {
            assertEquals(List.of("xi_x", "xi_dpad_up"), ActionMaps.getActionKeys("vehicle", actionName));
        }
        // Here key 0 was replaced and there was no second key, so each action holds exactly one
        // key.
        for (String actionName : new String[]{"SetThrottleval", "EnableThrottleval"}) {
            assertEquals(List.of("maxis_z"), ActionMaps.getActionKeys("vehicle", actionName));
        }
        for (String actionName : new String[]{"jump", "jump_jets"}) {
            assertEquals(List.of("mouse4"), ActionMaps.getActionKeys("player", actionName));
        }
    }

    @Test
    void clearingTheOnlyKeyLeavesTheActionMissing() {
        ActionSelection crouch = TestViews.select(TestViews.table(view, PanelType.PLAYER), "Crouch");
        setKey(PanelType.PLAYER, 0, null);

        // null from getActionKeys means the action is gone from the map, not that it has an empty
        // key list.
        assertNull(ActionMaps.getActionKeys("player", "crouch"));
        assertTrue(crouch.isMissing());
        assertNotNull(TestViews.headerLabel(view, PanelType.PLAYER).getIcon());
        // The status line reports the missing action and the unsaved change together.
        assertEquals("Some actions are missing. Unsaved changes.", TestViews.status(view));
    }
}
