package garrorio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import garrorio.MappingPanel.PanelType;
import garrorio.model.ActionModel;
import garrorio.model.ActionmapsFileModel;
import garrorio.model.ActionmapsFileModel.ActionmapsFile;
import garrorio.model.AutoexecModel;

/**
 * The application's main frame: the profile and layout choosers with Save, Save as and Set
 * active, one tab of actions per panel type, and a status line for the conflict check.
 */
public class GarroRioView extends FrameView {

    /**
     * The view of this run, set as it is created.
     */
    public static GarroRioView reference = null;

    private static final String[] TAB_TITLES = {"Player", "Vehicle", "Mech", "Tank", "VTOL", "Aerospace"};

    private AutoexecModel autoexecModel = new AutoexecModel();
    private List<MappingPanel> mappingPanels = new ArrayList<MappingPanel>();
    private JComboBox<File> profileBox;
    private JComboBox<ActionmapsFile> layoutBox = new JComboBox<ActionmapsFile>();
    private JLabel statusLabel = new JLabel();

    private File profile = null;
    private ActionmapsFile actionmapsFile = null;
    /**
     * True while the layout list is refilled, so that the refill loads nothing.
     */
    private boolean isFillingLayouts = false;
    private boolean workingHasMissingActions = false;
    private boolean workingHasConflicts = false;

    public GarroRioView(SingleFrameApplication app) {
        super(app);
        reference = this;

        ActionmapsFileModel.init_MWLL_PROFILES_LOCATION();
        AutoexecModel.init_CRYSIS_AUTOEXEC_LOCATION();
        ActionModel.loadProperties();
        autoexecModel.importAutoexecCfgFile();

        JTabbedPane tabbedPane = new JTabbedPane();
        for (PanelType panelType : PanelType.values()) {
            MappingPanel mappingPanel = new MappingPanel(panelType);
            mappingPanel.updateActionTableBinds();
            mappingPanels.add(mappingPanel);
            tabbedPane.addTab(TAB_TITLES[panelType.ordinal()], mappingPanel);
        }

        List<File> profiles = ActionmapsFileModel.getMWLLProfiles();
        profileBox = new JComboBox<File>(profiles.toArray(new File[profiles.size()]));
        profileBox.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                Object name = null == value ? null : ((File) value).getName();
                return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
            }
        });
        profileBox.addActionListener(e -> chooseProfile((File) profileBox.getSelectedItem()));
        layoutBox.addActionListener(e -> {
            if (!isFillingLayouts) {
                loadActionmaps((ActionmapsFile) layoutBox.getSelectedItem());
            }
        });

        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(e -> save());
        JButton saveAsButton = new JButton("Save as...");
        saveAsButton.addActionListener(e -> askSaveAs());
        JButton setActiveButton = new JButton("Set active");
        setActiveButton.addActionListener(e -> setActive());

        JPanel choosersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choosersPanel.add(new JLabel("Profile:"));
        choosersPanel.add(profileBox);
        choosersPanel.add(new JLabel("Layout:"));
        choosersPanel.add(layoutBox);
        choosersPanel.add(saveButton);
        choosersPanel.add(saveAsButton);
        choosersPanel.add(setActiveButton);

        statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(choosersPanel, BorderLayout.NORTH);
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        mainPanel.add(statusLabel, BorderLayout.SOUTH);
        // Wide enough for the header of a tab to show its label beside the text area.
        mainPanel.setPreferredSize(new Dimension(1100, 700));
        setComponent(mainPanel);

        if (profiles.isEmpty()) {
            statusLabel.setText("No profiles found in "
                    + new JFileChooser().getFileSystemView().getDefaultDirectory()
                    + ActionmapsFileModel.sep + ActionmapsFileModel.MWLL_PROFILES_LOCATION);
        } else {
            chooseProfile(profiles.get(0));
        }
    }

    public AutoexecModel getAutoexecModel() {
        return autoexecModel;
    }

    /**
     * Set by the conflict check when an action that must have a key has none.
     */
    public void setWorkingHasMissingActions(boolean workingHasMissingActions) {
        this.workingHasMissingActions = workingHasMissingActions;
    }

    /**
     * Lists the profile's layouts, making the first ones if it has none, and loads its active
     * layout, or its first.
     */
    private void chooseProfile(File profile) {
        this.profile = profile;
        List<ActionmapsFile> layouts = ActionmapsFileModel.getProfileActionmapsFiles(profile);
        if (null != profile && layouts.isEmpty()) {
            layouts = ActionmapsFileModel.performFirstTimeActionmapsOps(profile);
        }

        ActionmapsFile layout = layouts.isEmpty() ? null : layouts.get(0);
        for (ActionmapsFile thisLayout : layouts) {
            if (thisLayout.isActive()) {
                layout = thisLayout;
            }
        }
        showLayouts(layout);
        loadActionmaps(actionmapsFile);
    }

    /**
     * Refills the layout list from the profile folder and chooses the layout named as the given
     * one, without loading it.
     */
    private void showLayouts(ActionmapsFile layout) {
        isFillingLayouts = true;
        layoutBox.removeAllItems();
        actionmapsFile = null;
        for (ActionmapsFile thisLayout : ActionmapsFileModel.getProfileActionmapsFiles(profile)) {
            layoutBox.addItem(thisLayout);
            if (thisLayout.equals(layout)) {
                actionmapsFile = thisLayout;
            }
        }
        layoutBox.setSelectedItem(actionmapsFile);
        isFillingLayouts = false;
    }

    /**
     * Loads the layout into the tables, clears their selections and modified marks, and checks
     * them. Does nothing for null.
     */
    private void loadActionmaps(ActionmapsFile layout) {
        actionmapsFile = layout;
        if (null == layout) {
            return;
        }

        try {
            ActionMaps.importActionMapsFromStream(new FileInputStream(layout.getFile()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (MappingPanel mappingPanel : mappingPanels) {
            mappingPanel.updateActionTableBinds();
            mappingPanel.deselectAction();
            mappingPanel.setAllActionSelectionsNotModified();
        }
        performConflictCheck();
    }

    /**
     * Checks every table and says in the status line what is in conflict or missing.
     */
    public void performConflictCheck() {
        // The check only ever sets the missing flag, so each full run starts it anew.
        workingHasMissingActions = false;
        workingHasConflicts = false;
        for (MappingPanel mappingPanel : mappingPanels) {
            workingHasConflicts |= mappingPanel.performConflictCheck();
        }
        showStatus();
    }

    private void showStatus() {
        String status;
        if (workingHasConflicts && workingHasMissingActions) {
            status = "Some actions are in conflict and some are missing.";
        } else if (workingHasConflicts) {
            status = "Some actions are in conflict.";
        } else if (workingHasMissingActions) {
            status = "Some actions are missing.";
        } else {
            status = "No action is in conflict or missing.";
        }
        if (null != actionmapsFile && actionmapsFile.isModified()) {
            status += " Unsaved changes.";
        }
        statusLabel.setText(status);
        statusLabel.setIcon(workingHasConflicts || workingHasMissingActions
                ? UIManager.getIcon("OptionPane.warningIcon") : null);
    }

    /**
     * Called by an action panel after the user changed a binding.
     */
    public void bindingChanged() {
        if (null != actionmapsFile) {
            actionmapsFile.setModified(true);
        }
        performConflictCheck();
    }

    /**
     * Writes the loaded maps to the chosen layout's file and the settings to autoexec.cfg, and
     * clears the modified marks.
     */
    public void save() {
        if (null != actionmapsFile) {
            ActionMaps.exportActionMaps(actionmapsFile.getFile());
            actionmapsFile.setModified(false);
        }
        for (MappingPanel mappingPanel : mappingPanels) {
            mappingPanel.setAllActionSelectionsNotModified();
        }
        autoexecModel.exportAutoexecCfg();
        showStatus();
    }

    private void askSaveAs() {
        if (null == profile) {
            return;
        }
        String name = JOptionPane.showInputDialog(getFrame(), "Name of the new layout:", "Save as",
                JOptionPane.QUESTION_MESSAGE);
        if (null != name && !saveAs(name.trim())) {
            JOptionPane.showMessageDialog(getFrame(),
                    "The layout list could not read this name back; choose another.", "Save as",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Saves the loaded maps as a new layout of the chosen profile, and chooses it.
     *
     * @return false, with nothing written, for a name that the layout list could not read back.
     */
    public boolean saveAs(String name) {
        if (null == profile) {
            return false;
        }

        ActionmapsFile layout = new ActionmapsFile(
                new File(profile, ActionmapsFileModel.createActionmapsFileName(false, name)));
        if (0 == name.length() || !name.equals(layout.getActionmapsName())) {
            return false;
        }

        actionmapsFile = layout;
        save();
        showLayouts(ActionmapsFileModel.getActionmapsFile(name, profile));
        return true;
    }

    /**
     * Makes the chosen layout the profile's active one.
     */
    public void setActive() {
        if (null == actionmapsFile) {
            return;
        }

        boolean isModified = actionmapsFile.isModified();
        ActionmapsFileModel.setActiveActionmaps(actionmapsFile, profile);
        showLayouts(actionmapsFile);
        if (null != actionmapsFile) {
            actionmapsFile.setModified(isModified);
        }
    }
}
