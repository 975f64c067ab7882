package garrorio.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Keeps autoexec.cfg as key-value settings plus the line order they were read in, so an export
 * rewrites the file with the same order.
 */
public class AutoexecModel {

    /*****************************************************
     * 	STATIC VARIABLES
     *****************************************************/
    private static String CRYSIS_AUTOEXEC_LOCATION;
    private static final String AUTOEXEC_FILENAME = "autoexec.cfg";

    /*****************************************************
     * 	MEMBER VARIABLES
     *****************************************************/
    // container to store all config settings loaded from autoexec.cfg
    private Properties autoexecSettings;
    private List<String> autoexecOrder;

    /*****************************************************
     * 	AUTOEXEC.CFG CONSTANTS
     *****************************************************/
    public static final String invertAeroPitch = "v_invertAeroPitchControl";
    public static final String invertAeroYaw = "v_invertAeroYawControl";
    public static final String invertAeroRoll = "v_invertAeroRollControl";
    public static final String invertVTOLPitch = "v_invertVTOLPitchControl";
    public static final String invertVTOLYaw = "v_invertVTOLYawControl";
    public static final String invertVTOLRoll = "v_invertVTOLRollControl";

    public static final String YES_OPTION = "Yes";
    public static final String YES_VALUE = "1";
    public static final String NO_OPTION = "No";
    public static final String NO_VALUE = "0";

    /**
     * Must run before import or export, since both build the file path from this location.
     */
    public static void init_CRYSIS_AUTOEXEC_LOCATION() {
        CRYSIS_AUTOEXEC_LOCATION = "";

        String launchDir = System.getProperty("user.dir");
        if (launchDir.endsWith("\\")) {
            launchDir = launchDir.substring(0, launchDir.length() - 1);
        }
        // when launched from the IDE use a fixed install path
        if (launchDir.contains("NetBeans")) {
            launchDir = "c:\\games\\Crysis Wars\\Mods\\MWLL\\Actionmapper\\dist";
        }
        // keep all path parts except the last four
        StringTokenizer tokenizer = new StringTokenizer(launchDir, "\\");
        // Keeps every path part except the last four, each followed by a backslash, so
        // "c:\games\Crysis Wars\Mods\MWLL\Actionmapper\dist" (7 parts) gives "c:\games\Crysis
        // Wars\". A path of four or fewer parts leaves the location empty.
        while (tokenizer.countTokens() > 4) {
            CRYSIS_AUTOEXEC_LOCATION += tokenizer.nextToken() + "\\";
        }
    }

    /**
     * Returns null until importAutoexecCfgFile has run.
     */
    public String getPropertyValue(String propertyKey) {
        // no settings loaded yet
        if (autoexecSettings == null) {
            return null;
        }

        return autoexecSettings.getProperty(propertyKey);
    }

    /**
     * Ignored until importAutoexecCfgFile has run.
     */
    public void setPropertyValue(String propertyKey, String propertyValue) {
        // no settings loaded yet
        if (autoexecSettings == null) {
            return;
        }

        autoexecSettings.put(propertyKey, propertyValue);
    }

    public void importAutoexecCfgFile() {
        File autoexecFile = new File(CRYSIS_AUTOEXEC_LOCATION, AUTOEXEC_FILENAME);
        // Each import starts from empty settings, so values set before a re-import are dropped.
        autoexecSettings = new Properties();

        // autoexec.cfg exists, so load values from it
        if (autoexecFile.exists() && autoexecFile != null) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(autoexecFile));

                loadAutoexecSettings(reader);

            } catch (Exception e) {
                e.printStackTrace();
            }

        // autoexec.cfg does not exist, so create new default one
        } else {
            // create default settings for autoexec.cfg
            createNewAutoexecCfgFile(autoexecFile);
        }
    }

    private void loadAutoexecSettings(BufferedReader reader) {
        autoexecOrder = new ArrayList<String>();

        // reader and settings container need to exist
        if (reader == null || autoexecSettings == null) {
            return;
        }

        try {
            // read first line from autoexec
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
            }

            // read until EOF
            while (line != null) {
                // lines without '=', and comment lines, are kept whole as key only
                int equalIndex = line.indexOf("=");
                String keyStr = line;

                if (equalIndex > 0 && !line.startsWith(";")) {
                    keyStr = line.substring(0, equalIndex);
                }

                // save load settings order
                autoexecOrder.add(keyStr);

                // ignore empty and comment lines, and lines kept as key only
                if (equalIndex > 0 && !keyStr.startsWith(";")) {
                    // For "v_invertVTOLRollControl=1" the key is "v_invertVTOLRollControl" and the
                    // value "1".
                    String valueStr = line.substring(equalIndex+1);

                    // save key-value pair into settings
                    autoexecSettings.put(keyStr, valueStr);
                }

                // read next line
                line = reader.readLine();
            }

            // close reader
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNewAutoexecCfgFile(File autoexecFile) {
        // output file must be given
        if (autoexecFile == null) {
            return;
        }

        // set up settings order
        autoexecOrder = new ArrayList<String>();
        autoexecOrder.add(invertAeroPitch);
        autoexecOrder.add(invertAeroYaw);
        autoexecOrder.add(invertAeroRoll);
        autoexecOrder.add(invertVTOLPitch);
        autoexecOrder.add(invertVTOLYaw);
        autoexecOrder.add(invertVTOLRoll);

        // set default values
        for (String property : autoexecOrder) {
            // All six invert options default to "0", the NO_VALUE.
            autoexecSettings.setProperty(property, NO_VALUE);
        }
    }

    public void exportAutoexecCfg() {
        File autoexecFile = new File(CRYSIS_AUTOEXEC_LOCATION, AUTOEXEC_FILENAME);

        // settings container must exist
        if (autoexecSettings == null) {
            return;
        }

        try {
            // FileWriter replaces the existing file. Errors are printed, not rethrown.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(autoexecFile)));

            StringBuffer writeStrBuffer = new StringBuffer();

            // write all keys in their loaded order
            for (String key : autoexecOrder) {
                // save value of key
                String value = autoexecSettings.getProperty(key);

                // key has a value assigned
                if (value != null) {
                    writeStrBuffer.append(key + "=" + value + "\n");
                // no value exists, so only write key
                } else {
                    // Keys without a setting, such as comment lines, are written back unchanged.
                    // Blank lines come back as blank lines.
                    writeStrBuffer.append(key + "\n");
                }
            }

            // write settings that were added after loading
            for (String key : autoexecSettings.stringPropertyNames()) {
                // only write keys not already written above
                if (!autoexecOrder.contains(key)) {
                    // save value of key
                    String value = autoexecSettings.getProperty(key);

                    // only write keys with a value
                    if (value != null) {
                        writeStrBuffer.append(key + "=" + value + "\n");
                    }
                }
            }

            // write text
            out.write(writeStrBuffer.toString());

            // close IO stream
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
