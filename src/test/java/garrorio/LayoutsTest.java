/*
 * Covers first use of a profile, loading a layout, Save as and Set active through the view, and an
 * export and import round trip through ActionMaps alone. LAYOUT is a small map with a "default"
 * and a "player" actionmap, each carrying a version attribute, used both as file content and as an
 * import stream.
 */
package garrorio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garrorio.MappingPanel.PanelType;

/**
 * Jobs 3, 4, 8 and 9: first use of a profile, loading, Save as and Set active; and the XML round
 * trip of ActionMaps.
 */
class LayoutsTest {

    /**
     * "use" sits in both maps with different keys; the Player table's Use row is expected to show
     * the default map's "f", not the player map's "k".
     */
    private static final String LAYOUT = "<ActionMaps>\n"
            + " <actionmap name=\"default\" version=\"22\">\n"
            + "  <action name=\"use\" onPress=\"1\"><key name=\"f\"/></action>\n"
            + " </actionmap>\n"
            + " <actionmap name=\"player\" version=\"22\">\n"
            + "  <action name=\"use\"><key name=\"k\"/></action>\n"
            + "  <action name=\"moveforward\"><key name=\"w\"/><key name=\"up\"/></action>\n"
            + " </actionmap>\n"
            + "</ActionMaps>\n";

    @TempDir
    File home;

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void firstUseBacksUpTheOriginalOrMakesTheDefault() throws Exception {
        File original = TestViews.profile(home, "original");
        write(new File(original, "actionmaps.xml"), LAYOUT);
        File fresh = TestViews.profile(home, "fresh");
        // dialogTitles is static and collects across tests, so it is emptied before this test
        // looks for its dialogs.
        TestViews.dialogTitles.clear();

        GarroRioView view = TestViews.createView(home);
        JComboBox<?> profileBox = TestViews.find(view.getComponent(), JComboBox.class).get(0);
        // The switch runs on the event dispatch thread, where first-use dialogs open and TestViews
        // closes them; 1 minus the current index picks the other of the two profiles, so both get
        // first-use handling whichever the view started on.
        TestViews.onEdt(() -> profileBox.setSelectedIndex(1 - profileBox.getSelectedIndex()));

        // A profile with a plain actionmaps.xml gets a byte-for-byte copy named after the profile:
        // "original" gives active_actionmaps_original.xml.
        assertArrayEquals(Files.readAllBytes(new File(original, "actionmaps.xml").toPath()),
                Files.readAllBytes(new File(original, "active_actionmaps_original.xml").toPath()));
        // A profile with no layout gets a new actionmaps.xml and the same bytes as
        // active_actionmaps_default.xml.
        assertTrue(new File(fresh, "actionmaps.xml").exists());
        assertArrayEquals(Files.readAllBytes(new File(fresh, "actionmaps.xml").toPath()),
                Files.readAllBytes(new File(fresh, "active_actionmaps_default.xml").toPath()));
        assertTrue(TestViews.dialogTitles.contains("First time original backup created"));
        assertTrue(TestViews.dialogTitles.contains("First time default created"));
        assertEquals("w", TestViews.table(view, PanelType.PLAYER).getValueAt(4, 1));
    }

    @Test
    void loadShowsBothKeysAndTakesDefaultActionsFromTheDefaultMap() throws Exception {
        write(new File(TestViews.profile(home, "pilot"), "active_actionmaps_mine.xml"), LAYOUT);

        GarroRioView view = TestViews.createView(home);
        JTable table = TestViews.table(view, PanelType.PLAYER);

        // Move forward shows both of its keys, "w" then "up".
        TestViews.select(table, "Move forward");
        assertEquals("w", TestViews.binding(table, 0));
        assertEquals("up", TestViews.binding(table, 1));
        // Use takes "f" from the default map and shows null for the missing second key.
        TestViews.select(table, "Use / Get in / Eject");
        assertEquals("f", TestViews.binding(table, 0));
        assertEquals(null, TestViews.binding(table, 1));
    }

    @Test
    void saveAsRefusesUnreadableNamesAndSetActiveSwitchesTheActiveLayout() throws Exception {
        File profile = TestViews.profile(home, "pilot");
        TestViews.copyDefaultLayout(new File(profile, "active_actionmaps_default.xml"));
        // Set active is expected to copy this file, named after the layout, to joystick.cfg.
        write(new File(profile, "joystick_my_layout.cfg"), "joystick\n");
        GarroRioView view = TestViews.createView(home);
        JTable table = TestViews.table(view, PanelType.PLAYER);
        // The edit makes the layout saved below differ from the active default, so reloading can
        // tell them apart.
        ActionMaps.setActionKey("player", "moveforward", 1, "up");

        // Both names are refused with false, and the listing shows no new .xml file was written.
        assertFalse(view.saveAs("active_x"));
        assertFalse(view.saveAs(""));
        assertEquals(List.of("active_actionmaps_default.xml"),
                List.of(profile.list((dir, name) -> name.endsWith(".xml"))));
        // "my_layout" is stored as actionmaps_my_layout.xml, without the active prefix.
        assertTrue(view.saveAs("my_layout"));
        File myLayout = new File(profile, "actionmaps_my_layout.xml");
        assertTrue(myLayout.exists());

        // Loading another layout and then "my_layout" again shows what was saved.
        ActionMaps.importActionMapsFromStream(new FileInputStream(new File(profile, "active_actionmaps_default.xml")));
        assertEquals(List.of("w"), ActionMaps.getActionKeys("player", "moveforward"));
        JComboBox<?> layoutBox = TestViews.find(view.getComponent(), JComboBox.class).get(1);
        // The selection is cleared first, then the entry whose text is "my_layout" is picked,
        // which loads that file into the view.
        layoutBox.setSelectedIndex(-1);
        for (int i = 0; i < layoutBox.getItemCount(); i++) {
            if ("my_layout".equals(layoutBox.getItemAt(i).toString())) {
                layoutBox.setSelectedIndex(i);
            }
        }
        TestViews.select(table, "Move forward");
        // "up" can only come from the saved file, since ActionMaps held just "w" before this load.
        assertEquals("up", TestViews.binding(table, 1));

        // Set active is expected to rename the loaded layout with the active prefix, copy it over
        // actionmaps.xml, copy the joystick cfg, drop the prefix from the old active layout and
        // relabel the box entry.
        view.setActive();
        assertFalse(myLayout.exists());
        File activeMyLayout = new File(profile, "active_actionmaps_my_layout.xml");
        assertArrayEquals(Files.readAllBytes(activeMyLayout.toPath()),
                Files.readAllBytes(new File(profile, "actionmaps.xml").toPath()));
        assertEquals("joystick\n", Files.readString(new File(profile, "joystick.cfg").toPath()));
        assertTrue(new File(profile, "actionmaps_default.xml").exists());
        assertFalse(new File(profile, "active_actionmaps_default.xml").exists());
        assertEquals("my_layout (active)", layoutBox.getSelectedItem().toString());
    }

    @Test
    void exportWritesBackAllThatTheImportReadWithTheChanges() throws Exception {
        // After the import, moveforward's first key is cleared and a second key is set on v_boost,
        // an action LAYOUT does not hold.
        ActionMaps.importActionMapsFromStream(new ByteArrayInputStream(LAYOUT.getBytes(StandardCharsets.UTF_8)));
        ActionMaps.setActionKey("player", "moveforward", 0, null);
        ActionMaps.setActionKey("vehicle", "v_boost", 1, "lshift");
        File file = new File(home, "actionmaps_out.xml");
        ActionMaps.exportActionMaps(file);

        String text = Files.readString(file.toPath());
        // version and onPress are not edited by the model yet must survive the export.
        assertTrue(text.contains("version=\"22\""), text);
        assertTrue(text.contains("onPress=\"1\""), text);
        ActionMaps.importActionMapsFromStream(new FileInputStream(file));
        assertEquals(List.of("f"), ActionMaps.getActionKeys("default", "use"));
        assertEquals(List.of("k"), ActionMaps.getActionKeys("player", "use"));
        // Clearing key 0 of ["w", "up"] leaves ["up"], so the list shrinks instead of keeping a
        // null slot.
        assertEquals(List.of("up"), ActionMaps.getActionKeys("player", "moveforward"));
        // A key set at index 1 on a new action reads back as its only key.
        assertEquals(List.of("lshift"), ActionMaps.getActionKeys("vehicle", "v_boost"));
        // An action that neither the file nor the edits hold stays absent.
        assertEquals(null, ActionMaps.getActionKeys("player", "crouch"));
    }
}
