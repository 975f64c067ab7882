/*
 * Builds a Swing panel split into two sides: an ActionPanel for the given PanelType on the left,
 * and two KeyPanels stacked on the right under a header with an info text area and an icon label.
 * The constructor must call initComponents before initPanels, because initPanels puts the new
 * panels into the split panes and header that initComponents creates. The ActionPanel is handed
 * references to both key panels, the text area and the label. The public methods only forward to
 * the ActionPanel.
 */
package garrorio;

public class MappingPanel extends javax.swing.JPanel {

    public static enum PanelType {
        PLAYER, VEHICLE, MECH, TANK, VTOL, AEROSPACE
    }
    /**
     * Kept so that initPanels can pass it to the ActionPanel constructor.
     */
    private PanelType panelType;

    private KeyPanel keyPanel_1;
    private KeyPanel keyPanel_2;
    private ActionPanel actionPanel;

    /** Creates new form MappingPanel */
    public MappingPanel(PanelType panelType) {
        // Must run first: initPanels uses topLevelSplitPane, rightSplitPane and the other form
        // fields, which stay null until this call fills them.
        initComponents();
        // Must be assigned before initPanels, or the ActionPanel would be built with a null type.
        this.panelType = panelType;
        initPanels();
    }

    private void initPanels() {
        keyPanel_1 = new KeyPanel("Binding #1");
        keyPanel_2 = new KeyPanel("Binding #2");
        actionPanel = new ActionPanel(panelType);

        // The ActionPanel keeps these references, so the key panels, text area and label placed
        // below are the same objects it works with.
        actionPanel.setKeyPanel1(keyPanel_1);
        actionPanel.setKeyPanel2(keyPanel_2);
        actionPanel.setInfoTextArea(topTextArea);
        actionPanel.setImageLabel(topLabel);

        // As the column header, topPanel stays fixed while the stacked key panels scroll
        // vertically beneath it.
        rightScrollPane.setColumnHeaderView(topPanel);
        topLevelSplitPane.setLeftComponent(actionPanel);

        rightSplitPane.setTopComponent(keyPanel_1);
        rightSplitPane.setBottomComponent(keyPanel_2);
        // Overrides the 400-pixel divider set in initComponents, giving the action list 350 pixels
        // of width.
        topLevelSplitPane.setDividerLocation(350);

        // Reapplies the look and feel after the left and right components are replaced.
        topLevelSplitPane.updateUI();
    }

    public boolean performConflictCheck() {
        // The check result is returned unchanged, and the action panel is refreshed whatever the
        // outcome.
        boolean hasConflicts = actionPanel.performConflictCheck();
        actionPanel.updateUI();
        return hasConflicts;
    }

    public void updateActionTableBinds() {
        actionPanel.updateTableBindingColumnData();
    }

    public void deselectAction() {
        actionPanel.clearSelection();
    }
    
    public void setAllActionSelectionsNotModified() {
        actionPanel.setAllActionSelectionsNotModified();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        topPanel = new javax.swing.JPanel();
        textAreaScrollPane = new javax.swing.JScrollPane();
        topTextArea = new javax.swing.JTextArea();
        topLabel = new javax.swing.JLabel();
        topLevelSplitPane = new javax.swing.JSplitPane();
        rightScrollPane = new javax.swing.JScrollPane();
        rightSplitPane = new javax.swing.JSplitPane();

        // Colours, font, icon and label text are looked up by key in the resource map for this
        // class, which is reached through the GarroRioApp application instance.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(garrorio.GarroRioApp.class).getContext().getResourceMap(MappingPanel.class);
        topPanel.setBackground(resourceMap.getColor("topPanel.background")); // NOI18N
        topPanel.setName("topPanel"); // NOI18N

        textAreaScrollPane.setBorder(null);
        textAreaScrollPane.setName("textAreaScrollPane"); // NOI18N

        topTextArea.setBackground(resourceMap.getColor("topTextArea.background")); // NOI18N
        topTextArea.setColumns(20);
        // Read-only: the text area only displays information and takes no user input.
        topTextArea.setEditable(false);
        topTextArea.setFont(resourceMap.getFont("topTextArea.font")); // NOI18N
        topTextArea.setRows(2);
        topTextArea.setTabSize(4);
        topTextArea.setName("topTextArea"); // NOI18N
        textAreaScrollPane.setViewportView(topTextArea);

        topLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        topLabel.setIcon(resourceMap.getIcon("topLabel.icon")); // NOI18N
        topLabel.setText(resourceMap.getString("topLabel.text")); // NOI18N
        topLabel.setName("topLabel"); // NOI18N
        // The 40-pixel height matches the fixed 40-pixel height the vertical layout gives the text
        // area, so the icon and the text line up.
        topLabel.setPreferredSize(new java.awt.Dimension(40, 40));

        javax.swing.GroupLayout topPanelLayout = new javax.swing.GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        // The text area takes all spare width and the label keeps its preferred width at the right
        // edge.
        topPanelLayout.setHorizontalGroup(
            topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, topPanelLayout.createSequentialGroup()
                .addComponent(textAreaScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(topLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        topPanelLayout.setVerticalGroup(
            topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(topLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(textAreaScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        setName("Form"); // NOI18N

        topLevelSplitPane.setDividerLocation(400);
        topLevelSplitPane.setName("topLevelSplitPane"); // NOI18N

        rightScrollPane.setBorder(null);
        // With horizontal scrolling off, the key panels are squeezed to the viewport width instead
        // of scrolling sideways.
        rightScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        rightScrollPane.setName("rightScrollPane"); // NOI18N

        rightSplitPane.setBorder(null);
        rightSplitPane.setDividerLocation(250);
        // The vertical split puts Binding #1 above Binding #2, with the divider 250 pixels down.
        rightSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        rightSplitPane.setName("rightSplitPane"); // NOI18N
        rightScrollPane.setViewportView(rightSplitPane);

        topLevelSplitPane.setRightComponent(rightScrollPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Sets the default size of 771 by 555 pixels, and the split pane stretches to fill any
        // extra space.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 771, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(topLevelSplitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 555, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(topLevelSplitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane rightScrollPane;
    private javax.swing.JSplitPane rightSplitPane;
    private javax.swing.JScrollPane textAreaScrollPane;
    private javax.swing.JLabel topLabel;
    private javax.swing.JSplitPane topLevelSplitPane;
    private javax.swing.JPanel topPanel;
    private javax.swing.JTextArea topTextArea;
    // End of variables declaration//GEN-END:variables

}
