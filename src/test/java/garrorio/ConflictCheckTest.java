/*
 * Replaces the loaded layout with a small player map built to trip each conflict rule, reruns the
 * check and reads the results from the Player rows, the header text, its icon and the status line.
 * Reimporting the bundled default and checking again is expected to clear every flag and restore
 * the clean status.
 */
package garrorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garrorio.ActionPanel.ActionSelection;
import garrorio.MappingPanel.PanelType;

/**
 * Job 7: the conflict check's rules as the tables hold them, and the window's report.
 */
class ConflictCheckTest {

    @TempDir
    File home;

    @Test
    void marksConflictsAndMissingActionsAndReportsThem() throws Exception {
        TestViews.copyDefaultLayout(new File(TestViews.profile(home, "pilot"), "active_actionmaps_default.xml"));
        GarroRioView view = TestViews.createView(home);
        assertEquals("No action is in conflict or missing.", TestViews.status(view));

        // moveforward and moveback share "w"; moveleft holds "a" and "inva"; moveright holds
        // "rawq" and leanleft "q"; no other action is present.
        ActionMaps.importActionMapsFromStream(new ByteArrayInputStream(("<ActionMaps>"
                + "<actionmap name=\"player\">"
                + "<action name=\"moveforward\"><key name=\"w\"/></action>"
                + "<action name=\"moveback\"><key name=\"w\"/></action>"
                + "<action name=\"moveleft\"><key name=\"a\"/><key name=\"inva\"/></action>"
                + "<action name=\"moveright\"><key name=\"rawq\"/></action>"
                + "<action name=\"leanleft\"><key name=\"q\"/></action>"
                + "</actionmap></ActionMaps>").getBytes(StandardCharsets.UTF_8)));
        // The flags are read only after performConflictCheck, which is called after each import
        // here.
        view.performConflictCheck();

        JTable player = TestViews.table(view, PanelType.PLAYER);
        ActionSelection moveForward = TestViews.select(player, "Move forward");
        ActionSelection moveBack = TestViews.select(player, "Move backward");
        assertTrue(moveForward.hasConflict());
        // Each side of a conflict names the other by its display name.
        assertEquals("Conflicts with 'Move backward'.", moveForward.getConflictText());
        assertEquals("Conflicts with 'Move forward'.", moveBack.getConflictText());
        JTextArea header = TestViews.find(TestViews.mappingPanel(view, PanelType.PLAYER), JTextArea.class).get(0);
        // Move backward was selected last, so the header ends with its conflict text.
        assertTrue(header.getText().endsWith("Conflicts with 'Move forward'."), header.getText());
        assertNotNull(TestViews.headerLabel(view, PanelType.PLAYER).getIcon());

        // With "a" and "inva" on the same action, Strafe left reports its key as already assigned
        // to itself.
        assertEquals("Key is already assigned to this action.", TestViews.select(player, "Strafe left").getConflictText());
        assertTrue(TestViews.select(player, "Strafe right").hasConflict());
        assertTrue(TestViews.select(player, "Rotate suit left").hasConflict());

        // Crouch is absent from the imported map and counts as missing, while Aim left/right and
        // the VTOL invert row, also absent, are not reported missing.
        assertTrue(TestViews.select(player, "Crouch").isMissing());
        assertFalse(TestViews.select(player, "Aim left/right").isMissing());
        assertFalse(TestViews.select(TestViews.table(view, PanelType.VTOL), "Invert Pitch").isMissing());
        assertEquals("Some actions are in conflict and some are missing.", TestViews.status(view));

        // moveForward is the same row object as before, so its flag shows the new check's result.
        ActionMaps.importActionMapsFromStream(TestViews.class.getResourceAsStream("resources/actionmaps_default.xml"));
        view.performConflictCheck();
        assertFalse(moveForward.hasConflict());
        assertEquals("No action is in conflict or missing.", TestViews.status(view));
    }
}
