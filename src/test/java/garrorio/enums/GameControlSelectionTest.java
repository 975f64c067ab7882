/*
 * Calls the lookup through IControlSelection: alias "2" gives GAME_3, shown as "Button 3" with key
 * "joybut_3", so aliases count from zero while names count from one; an unknown alias gives
 * GAME_UNKNOWN and null gives null.
 */
package garrorio.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Job 11: the joystick button lookup, called through IControlSelection.
 */
class GameControlSelectionTest {

    @Test
    void looksUpButtonsByZeroBasedAlias() {
        IControlSelection controls = GameControlSelection.GAME_1;

        IControlSelection button = controls.getControlSelection("2");
        assertEquals(GameControlSelection.GAME_3, button);
        assertEquals("Button 3", button.getDisplayName());
        assertEquals("joybut_3", button.getKeyName());
        assertEquals(GameControlSelection.GAME_UNKNOWN, controls.getControlSelection("x"));
        assertNull(controls.getControlSelection(null));
    }
}
