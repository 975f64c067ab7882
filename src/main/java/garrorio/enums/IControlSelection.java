package garrorio.enums;

import java.util.Set;

/**
 * A game control as named in the cfg files: its display name, its cfg key name and the strings
 * it may appear as.
 */
public interface IControlSelection {

    String getDisplayName();

    /**
     * What the key is called in the cfg file.
     */
    String getKeyName();

    /**
     * The known aliases of this control in the cfg file.
     */
    Set<String> getAliases();

    /**
     * Gets the control for the config string passed in: null for null, an unknown control for a
     * string that no control knows.
     *
     * @param alias The alias name of the control. Can be null.
     * @return The control.
     */
    IControlSelection getControlSelection(String alias);
}
