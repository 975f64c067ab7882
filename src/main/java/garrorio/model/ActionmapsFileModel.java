package garrorio.model;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import garrorio.ActionMaps;
import garrorio.GarroRioView;

/**
 * File model methods.
 */
public class ActionmapsFileModel {

    /**
     * Stays null until init_MWLL_PROFILES_LOCATION runs. If it is used before that, the documents
     * path ends in "null" and lookups find nothing.
     */
    public static String MWLL_PROFILES_LOCATION = null;
    public static final String sep = System.getProperties().getProperty("file.separator");
    public static final String ACTIVE_PREPEND = "active";
    public static final String ACTIONMAPS = "actionmaps";
    public static final String JOYSTICK = "joystick";
    public static final String ORIGINAL = "original";
    public static final String DEFAULT = "default";
    public static final String XML_EXTENSION = ".xml";
    public static final String CFG_EXTENSION = ".cfg";

    public static void init_MWLL_PROFILES_LOCATION() {
        // default to Crysis Wars
        String launchDir = System.getProperty("user.dir").toLowerCase();

        // Compared against the lowercased working directory. "c:\games\crysis\bin32" selects
        // Crysis; anything containing "wars", or lacking "crysis", selects Crysis Wars.
        boolean isCrysisLocation = launchDir.contains("crysis") && !launchDir.contains("wars");

        if (isCrysisLocation) {
            MWLL_PROFILES_LOCATION = "My Games" + sep + "Crysis" + sep + "Profiles";
        } else {
            MWLL_PROFILES_LOCATION = "My Games" + sep + "Crysis Wars" + sep + "Profiles";
        }
    }

    /**
     * This method does some ops if ActionMapper is detecting the first time it
     * is used for a profile.
     *
     * @param profileDir The profile's directory.
     * @return The actionmaps files created, or an empty list if none.
     */
    public static List<ActionmapsFile> performFirstTimeActionmapsOps(File profileDir) {
        // Holds at most one file, either the 'original' or the 'default' copy.
        List<ActionmapsFile> actionmaps = new ArrayList<ActionmapsFile>(1);

        if (profileDir == null) {
            return actionmaps;
        }

        // if no action maps file exists in this profile then copy base template
        File origActionmapsFile = new File(profileDir, ACTIONMAPS + XML_EXTENSION);
        // An existing actionmaps.xml is kept and backed up as active_actionmaps_original.xml.
        // Otherwise actionmaps.xml is written from the bundled default and copied to
        // active_actionmaps_default.xml.
        if (origActionmapsFile.exists()) {
            // backup original
            File newActionmapsFile =
                    new File(profileDir, createActionmapsFileName(true, ORIGINAL));
            try {
                FileCopy.copy(origActionmapsFile.getAbsolutePath(), newActionmapsFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copy errors are only printed. The file is reported, and the dialog shown, whenever
            // it exists at this point, even if it existed before this call.
            if (newActionmapsFile.exists()) {
                actionmaps.add(new ActionmapsFile(newActionmapsFile));
                // show a dialog informing the user what has happened
                JOptionPane.showMessageDialog(GarroRioView.reference.getFrame(),
                        "Since this appears to be the first time using Actionmapper for this profile\n"
                        + "the orignal actionmaps has been backed up and named 'original'.",
                        "First time original backup created",
                        JOptionPane.INFORMATION_MESSAGE);
            }

        } else {
            // create a new actionmaps.xml from the bundled default

            ActionMaps.importActionMapsFromStream(
                    GarroRioView.reference.getClass().getResourceAsStream(
                    "resources/actionmaps_default.xml"));
            // Must run before the copy below, which reads origActionmapsFile.
            ActionMaps.exportActionMaps(origActionmapsFile);

            // also export this as a 'default' profile
            File newActionmapsFile =
                    new File(profileDir, createActionmapsFileName(true, DEFAULT));
            try {
                FileCopy.copy(origActionmapsFile.getAbsolutePath(), newActionmapsFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (newActionmapsFile.exists()) {
                actionmaps.add(new ActionmapsFile(newActionmapsFile));
                // show a dialog informing the user what has happened
                JOptionPane.showMessageDialog(GarroRioView.reference.getFrame(),
                        "Since this appears to be the first time using Actionmapper for this profile\n"
                        + "a new default actionmaps has been created and named 'default'.",
                        "First time default created",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
        
        return actionmaps;
    }

    /**
     * Generate a file name given if its the active file and the actionmaps's
     * profile name.
     *
     * @param isActiveFile true if this file will be the active profile.
     * @param name The profie name.
     * @return The generated file name.
     */
    public static String createActionmapsFileName(boolean isActiveFile, String name) {
        // (true, "mylayout") gives "active_actionmaps_mylayout.xml"; (false, "mylayout") gives
        // "actionmaps_mylayout.xml".
        String fileName = "";
        if (isActiveFile) {
            fileName += (ACTIVE_PREPEND + "_");
        }
        fileName += (ACTIONMAPS + "_" + name + XML_EXTENSION);
        return fileName;
    }

    /**
     * Set the given ActionmapsFile as the active file in this profile.
     *
     * @param actionmaps The file to set active. If null then nothing happens.
     * @param profileDir The profile's directory to set the active ActionmapsFile in.
     */
    public static void setActiveActionmaps(ActionmapsFile actionmaps, File profileDir) {

        if (actionmaps == null) {
            return;
        }

        // The list is read once, before any rename. The File objects keep their old paths after
        // renameTo, which is why the copies below read from newFile.
        List<ActionmapsFile> files = getProfileActionmapsFiles(profileDir);
        for (ActionmapsFile thisFile : files) {
            if (actionmaps.equals(thisFile)) {
                String newFileName = thisFile.getFile().getName();
                // An already active file keeps its name instead of getting a second prefix.
                if (!newFileName.startsWith(ACTIVE_PREPEND)) {
                    newFileName = ACTIVE_PREPEND + "_" + newFileName;
                }
                // switch the selected profile to the active
                File newFile = new File(profileDir, newFileName);
                thisFile.getFile().renameTo(newFile);
                try {
                    FileCopy.copy(newFile.getAbsolutePath(),
                            new File(profileDir, ACTIONMAPS + XML_EXTENSION).getAbsolutePath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // A missing or failed joystick_<name>.cfg copy is printed and does not stop the
                // loop.
                try {
                    FileCopy.copy(
                            new File(profileDir, JOYSTICK + "_" +
                            thisFile.getActionmapsName() + CFG_EXTENSION).getAbsolutePath(),
                            new File(profileDir, JOYSTICK + CFG_EXTENSION).getAbsolutePath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } else if (thisFile.getFile().getName().startsWith(ACTIVE_PREPEND)) {
                // remove the active prepend to make it a normal file
                String newFileName = thisFile.getFile().getName();
                // Drops "active" plus its underscore, 7 characters: "active_actionmaps_x.xml"
                // becomes "actionmaps_x.xml".
                newFileName = newFileName.substring(ACTIVE_PREPEND.length() + 1,
                        newFileName.length());
                thisFile.getFile().renameTo(new File(profileDir, newFileName));
            }
        }
    }

    /**
     * Get the ActionmapsFile with the given ActionmapsName in the given profileDir.
     *
     * @param actionmapsName The ActionmapsName to match. If null then null is
     * returned.
     * @param profileDir The profile's directory to look in for theActionmapsFile.
     * @return The matching ActionmapsFile or null if not found.
     */
    public static ActionmapsFile getActionmapsFile(String actionmapsName, File profileDir) {
        if (actionmapsName == null) {
            return null;
        }
        List<ActionmapsFile> actionmaps = getProfileActionmapsFiles(profileDir);
        for (ActionmapsFile thisActionmaps : actionmaps) {
            // Returns the first file in listing order whose parsed name matches.
            if (actionmapsName.equals(thisActionmaps.getActionmapsName())) {
                return thisActionmaps;
            }
        }
        return null;
    }

    /**
     * Get the MWLL Documents folder with the profiles in it, or null if not
     * found.
     *
     * @return The MWLL Documents folder or null if not found or cannot read.
     */
    public static File getMWLLDocumentsFolder() {
        File documentsFolder = new JFileChooser().getFileSystemView().getDefaultDirectory();
        try {
            // try getting the profiles folder inside the documents folder
            File cryDoc = new File(documentsFolder + sep + MWLL_PROFILES_LOCATION);
            // Returns null if the folder is missing or unreadable; any exception is swallowed and
            // also yields null.
            if (!cryDoc.exists() || !cryDoc.canRead()) {
                return null;
            } else {
                // return profiles folder
                return cryDoc;
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Get a list of MWLL Profile folders contained in the MWLL Documents Folder.
     * Returns an empty list if no folders found.
     *
     * @return All the MWLL Profile folders.
     */
    public static List<File> getMWLLProfiles() {
        File cryDocsFolder = getMWLLDocumentsFolder();
        if (cryDocsFolder == null) {
            return new ArrayList<File>(0);
        }
        FileFilter fileFilter = new FileFilter() {

            public boolean accept(File file) {
                return file.isDirectory();
            }
        };
        File profileDirs[] = cryDocsFolder.listFiles(fileFilter);
        List<File> profiles = new ArrayList<File>(profileDirs.length);

        for (File thisProfile : profileDirs) {
            // Case-sensitive; only a folder named exactly "default" is skipped.
            if (thisProfile.getName().equals(DEFAULT)) {
                continue;
            }
            profiles.add(thisProfile);
        }

        return profiles;
    }

    /**
     * Get all the ActionmapsFiles in the given profile directory.
     *
     * @param profileDir The profile directory to get ActionmapsFiles for.
     * @return All the ActionmapsFile for this profile or an empty list
     * if non found.
     */
    public static List<ActionmapsFile> getProfileActionmapsFiles(File profileDir) {

        List<ActionmapsFile> files = new ArrayList<ActionmapsFile>();

        if (profileDir == null) {
            return files;
        }

        FileFilter fileFilter = new FileFilter() {

            // Accepts any non-directory whose name ends in ".xml" and contains "actionmaps"
            // anywhere, so "myactionmaps.xml" also passes.
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                }

                if (!file.getName().endsWith(XML_EXTENSION)) {
                    return false;
                }

                return file.getName().contains(ACTIONMAPS);
            }
        };

        // listFiles gives no guaranteed order, so the returned list order can vary.
        File fileArr[] = profileDir.listFiles(fileFilter);

        for (File thisFile : fileArr) {
            // actionmaps.xml is never listed; setActiveActionmaps overwrites it with the active
            // file.
            if (thisFile.getName().equals(ACTIONMAPS + XML_EXTENSION)) {
                // we do not include this default file name as it is the working templat that MWLL uses
                continue;
            }

            ActionmapsFile thisActionmaps = new ActionmapsFile(thisFile);
            files.add(thisActionmaps);
        }

        return files;
    }

    /**
     * A model of MWLL actionmaps file - a simple wrapper that has metadata from
     * the underlying File for the actionmaps file. A actionmaps file can be an
     * 'active' file in the profile which is to be loaded by MWLL when in the
     * game. This file is named 'active_actionmaps_'.
     *
     */
    public static class ActionmapsFile {

        private File actionmaps;
        private boolean isActive = false;
        /**
         * isModified is an in-memory flag only; nothing in this file reads or writes it when
         * handling files.
         */
        private boolean isModified = false;

        public boolean isModified() {
            return isModified;
        }

        public long lastModified() {
            if (actionmaps != null) {
                return actionmaps.lastModified();
            }

            // Matches what File.lastModified reports for a missing file.
            return 0L;
        }

        public void setModified(boolean isModified) {
            this.isModified = isModified;
        }

        public ActionmapsFile(File actionmaps) {
            this.actionmaps = actionmaps;
            // Active status is fixed from the file name at construction and does not follow later
            // renames.
            setActive(actionmaps != null && actionmaps.getName().startsWith(ACTIVE_PREPEND));
        }

        public void setActive(boolean active) {
            this.isActive = active;
        }

        public boolean isActive() {
            return isActive;
        }

        public File getFile() {
            return actionmaps;
        }

        /**
         * Gets the actionmaps profile name. For instance,
         * 'active_actionmaps_mylayout.xml'
         * returns 'mylayout'.
         */
        public String getActionmapsName() {
            String name = "";
            if (actionmaps == null) {
                return name;
            }

            // Splits on '_' and skips "active" and "actionmaps". The first other token and the
            // rest of the name, up to ".xml", are the name: "actionmaps_my_layout.xml" yields
            // "my_layout".
            StringTokenizer tk = new StringTokenizer(actionmaps.getName(), "_");
            while (tk.hasMoreTokens()) {
                String thisToken = tk.nextToken();
                if (ACTIVE_PREPEND.equals(thisToken) || ACTIONMAPS.equals(thisToken)) {
                    continue;
                }
                thisToken += tk.hasMoreTokens() ? tk.nextToken("") : "";
                // now it should get the name of the underlying profile
                int extIndex = thisToken.indexOf(XML_EXTENSION);
                // Greater than zero, so a bare ".xml" token, as in "actionmaps_.xml", also yields
                // "".
                if (extIndex > 0) {
                    name = thisToken.substring(0, extIndex);
                }
                break;
            }
            return name;
        }

        /**
         * Equals() is based on the actionmapsName() only.
         *
         * @param object The object to compare this with.
         * @return true if the objects are the same.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof ActionmapsFile)) {
                return false;
            }
            // Two files with the same parsed name are equal even in different folders, and all
            // files whose name parses to "" are equal to each other.
            return ((ActionmapsFile) object).getActionmapsName().equals(getActionmapsName());
        }

        // append " (active)" to the profile name if this is the active one
        @Override
        public String toString() {
            String str = getActionmapsName();
            if (isActive()) {
                str += " (active)";
            }
            return str;
        }
    }
}
