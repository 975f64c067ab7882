/*
 * Checks the invert rows of the VTOL and Aerospace tabs against autoexec.cfg in the game folder
 * that TestViews derives from the test's home. One test starts without the file and expects every
 * invert row to read "No" and save to write six "=0" lines. The other seeds the file with
 * unrelated lines and one VTOL setting, switches an Aerospace row through its key panel, and
 * expects save to keep the seeded lines in place.
 */
package garrorio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garrorio.MappingPanel.PanelType;

/**
 * Job 10: the invert rows, read from and written to autoexec.cfg through the view's model.
 */
class AutoexecTest {

    /**
     * JUnit makes a fresh folder for each test; createView uses it as user.home, so no test sees
     * another's autoexec.cfg.
     */
    @TempDir
    File home;

    @Test
    void withoutTheFileEveryInvertRowShowsNoAndSaveWritesThem() throws Exception {
        GarroRioView view = TestViews.createView(home);

        // Both tabs carry the same three invert rows, and binding column 0 holds their Yes/No
        // value.
        for (PanelType panelType : new PanelType[]{PanelType.VTOL, PanelType.AEROSPACE}) {
            JTable table = TestViews.table(view, panelType);
            for (String name : new String[]{"Invert Pitch", "Invert Yaw (turn)", "Invert Roll"}) {
                TestViews.select(table, name);
                assertEquals("No", TestViews.binding(table, 0));
            }
        }
        view.save();
        // Aerospace keys come before the VTOL ones, and pitch, yaw, roll within each group.
        assertEquals(List.of("v_invertAeroPitchControl=0", "v_invertAeroYawControl=0", "v_invertAeroRollControl=0",
                "v_invertVTOLPitchControl=0", "v_invertVTOLYawControl=0", "v_invertVTOLRollControl=0"),
                Files.readAllLines(TestViews.autoexec(home).toPath()));
    }

    @Test
    void switchingAnInvertRowWritesTheFileBackLineForLine() throws Exception {
        // The comment, blank and unrelated lines let the check see that save leaves foreign lines
        // unchanged and in order.
        List<String> lines = List.of("; my settings", "", "con_restricted 0", "v_invertVTOLPitchControl=1", "sys_spec=3");
        Files.write(TestViews.autoexec(home).toPath(), lines);
        GarroRioView view = TestViews.createView(home);

        JTable vtol = TestViews.table(view, PanelType.VTOL);
        TestViews.select(vtol, "Invert Pitch");
        // The seeded "=1" reads as "Yes".
        assertEquals("Yes", TestViews.binding(vtol, 0));
        JTable aerospace = TestViews.table(view, PanelType.AEROSPACE);
        TestViews.select(aerospace, "Invert Roll");
        KeyPanel keyPanel = TestViews.keyPanel(view, PanelType.AEROSPACE, 0);
        // An invert row's key panel offers a combo box; picking "Yes" takes effect only when Set
        // is pressed.
        TestViews.find(keyPanel, JComboBox.class).get(0).setSelectedItem("Yes");
        TestViews.button(keyPanel, "Set").doClick();
        assertEquals("Yes", TestViews.binding(aerospace, 0));

        view.save();
        // Save appends one line for the changed row only; the other invert rows, still "No", add
        // no line here, unlike the first test where the file was missing.
        List<String> expected = new ArrayList<String>(lines);
        expected.add("v_invertAeroRollControl=1");
        assertEquals(expected, Files.readAllLines(TestViews.autoexec(home).toPath()));
    }
}
