/*
 * Builds a home with three profile folders, two holding a layout, and checks the window's six tabs
 * against the ActionModel tables and the profile and layout lists, including the layout shown
 * after switching profile. A second test starts with no profiles folder and expects an empty
 * profile list and a status line naming where the view looked.
 */
package garrorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garrorio.MappingPanel.PanelType;
import garrorio.model.ActionModel;

/**
 * Jobs 1 and 2: the window's six tables and its profile and layout lists.
 */
class GarroRioViewTest {

    @TempDir
    File home;

    /**
     * Collects column 0 of every row as text, heading rows included.
     */
    private static List<String> names(TableModel model) {
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < model.getRowCount(); row++) {
            names.add(model.getValueAt(row, 0).toString());
        }
        return names;
    }

    @Test
    void startShowsSixTablesAndListsProfilesWithTheirLayouts() throws Exception {
        TestViews.copyDefaultLayout(new File(TestViews.profile(home, "alpha"), "active_actionmaps_main.xml"));
        TestViews.copyDefaultLayout(new File(TestViews.profile(home, "beta"), "actionmaps_spare.xml"));
        // This folder has no layout file, and the profile list expected below leaves it out.
        TestViews.profile(home, "default");

        GarroRioView view = TestViews.createView(home);

        JTabbedPane tabs = TestViews.find(view.getComponent(), JTabbedPane.class).get(0);
        assertEquals(6, tabs.getTabCount());
        String[] titles = {"Player", "Vehicle", "Mech", "Tank", "VTOL", "Aerospace"};
        TableModel[] expected = {ActionModel.populatePlayerActions(), ActionModel.populateVehicleActions(),
            ActionModel.populateMechActions(), ActionModel.populateTankActions(),
            ActionModel.populateVtolActions(), ActionModel.populateAerospaceActions()};
        for (PanelType panelType : PanelType.values()) {
            // Tabs follow PanelType order, so the ordinal indexes the tabs, the titles and the
            // expected models alike.
            int tab = panelType.ordinal();
            assertEquals(titles[tab], tabs.getTitleAt(tab));
            JTable table = TestViews.table(view, panelType);
            assertEquals(names(expected[tab]), names(table.getModel()));
        }
        // The Player table opens with the "Movement" heading row.
        assertEquals("Movement", TestViews.table(view, PanelType.PLAYER).getValueAt(0, 0).toString());

        JComboBox<?> profileBox = TestViews.find(view.getComponent(), JComboBox.class).get(0);
        JComboBox<?> layoutBox = TestViews.find(view.getComponent(), JComboBox.class).get(1);
        List<String> profiles = new ArrayList<String>();
        for (int i = 0; i < profileBox.getItemCount(); i++) {
            profiles.add(((File) profileBox.getItemAt(i)).getName());
        }
        // Sorting makes the check independent of the order the box lists the profiles in.
        profiles.sort(null);
        assertEquals(List.of("alpha", "beta"), profiles);

        profileBox.setSelectedItem(new File(home, "My Games/Crysis Wars/Profiles/alpha"));
        // active_actionmaps_main.xml shows as "main (active)"; actionmaps_spare.xml below shows as
        // plain "spare".
        assertEquals("main (active)", layoutBox.getSelectedItem().toString());
        profileBox.setSelectedItem(new File(home, "My Games/Crysis Wars/Profiles/beta"));
        assertEquals("spare", layoutBox.getSelectedItem().toString());
        // Column 1 of row 4 holds that row's first key, read from beta's layout after the switch.
        assertEquals("w", TestViews.table(view, PanelType.PLAYER).getValueAt(4, 1));
    }

    @Test
    void withoutProfilesFolderTheListIsEmptyAndTheWindowSaysWhereItLooked() throws Exception {
        GarroRioView view = TestViews.createView(home);

        JComboBox<?> profileBox = TestViews.find(view.getComponent(), JComboBox.class).get(0);
        assertEquals(0, profileBox.getItemCount());
        // The status line carries the folder path so the user can see where profiles were
        // expected.
        assertTrue(TestViews.status(view).contains("My Games/Crysis Wars/Profiles"), TestViews.status(view));
    }
}
