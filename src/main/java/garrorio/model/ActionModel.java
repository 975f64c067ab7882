/*
 * Builds the default action tables shown for each control panel (player, vehicle, mech, tank, VTOL
 * and aerospace) as ActionTableModel rows grouped under category header rows, and answers
 * questions about individual actions: which action map holds an action, which paired action
 * mirrors it, and which keys ActionMaps has bound to it. performConflictCheck walks a table's
 * rows, resolves each action's map through getActionMapName, fetches its keys from ActionMaps, and
 * marks rows as missing or conflicting. A properties file is read lazily by loadProperties, and
 * getProperty answers null until that has run. All state here is static and shared by every
 * caller.
 */
package garrorio.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import garrorio.ActionMaps;
import garrorio.ActionPanel;
import garrorio.ActionPanel.ActionSelection;
import garrorio.ActionTableModel;
import garrorio.GarroRioView;
import garrorio.MappingPanel.PanelType;

/**
 * Action Model
 * <p>
 * This is the model that creates the standard actions list. It also provides action metadata extracted
 * from the Action Maps model.
 */
public class ActionModel {

  /**
   * Stays null until loadProperties runs; getProperty treats null as "no properties available".
   */
  private static Properties actionModelProperties = null;

  /**
   * Idempotent: the first call creates the Properties and reads the resource, and later calls
   * return at once. The object is assigned before loading, so a failed read leaves an empty or
   * partial Properties in place and is never retried. Requires GarroRioView.reference to be set
   * already.
   */
  public static void loadProperties() {

    if (null != actionModelProperties) {
      return;
    }

    actionModelProperties = new Properties();
    // The relative path is resolved against the package of the runtime class of
    // GarroRioView.reference, and try-with-resources closes the stream whether or not loading
    // succeeds.
    try (InputStream stream = GarroRioView.reference.getClass().getResourceAsStream("resources/ActionModel.properties")) {
      actionModelProperties.load(stream);
    }
    catch (IOException ex) {
      // The IOException is only printed. Whatever was loaded before the failure stays, and absent
      // keys then read as null through getProperty.
      ex.printStackTrace();
    }
  }

  /**
   * Returns null both before loadProperties has run and for keys absent from the file, so a caller
   * cannot tell those two cases apart.
   */
  public static String getProperty(String key) {
    if (null == actionModelProperties) {
      return null;
    }
    return actionModelProperties.getProperty(key);
  }

  /**
   * Actions that live in the shared "default" action map rather than in a panel's own map.
   * getActionMapName checks this list before the panel type, so "attack1" resolves to "default"
   * even on the player panel.
   */
  public static final String defaultActions[] = new String[]{
      "hud_night_vision",
      "hud_thermal_vision",
      "attack1",
      "zoom",
      "xi_zoom",
      "use",
      "xi_use",
      "buyammo",
      "hud_show_pda_map",
      "hud_buy_weapons",
      "hud_openteamchat",
      "hud_openchat",
      "voice_chat_talk",
      "toggle_radar_mode",
      "track_previous_enemy",
      "track_next_enemy",
      "track_nearest_enemy",
      "track_previous_friendly",
      "track_next_friendly",
      "track_reticule",
      "cycle_spectator_mode",
      "prev_spectator_target",
      "next_spectator_target",
      "specmoveup",
      "specmovedown",
      "specmovez"
  };

  /**
   * Firing actions that have a paired stop action. getMirroredActionNames derives that stop name
   * from any entry here.
   */
  public static final String[] startStopActions = {
      "Fire_Current_Group",
      "Fire_Group1",
      "Fire_Group2",
      "Fire_Group3",
      "Fire_Group4",
      "Fire_Group5",
      "Fire_Group6",
      "XI_Fire_Current_Group",
      "XI_Fire_Group1",
      "XI_Fire_Group2",
      "XI_Fire_Group3",
      "XI_Fire_Group4",
      "XI_Fire_Group5",
      "XI_Fire_Group6"
  };

  /**
   * Linear, case-sensitive exact match against startStopActions, so "fire_group1" gives false. A
   * null name gives false without scanning.
   */
  public static boolean isStartStopAction(String actionName) {

    if (null == actionName) {
      return false;
    }

    for (String chkAction : startStopActions) {
      if (chkAction.equals(actionName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same exact, case-sensitive scan as isStartStopAction, but over defaultActions. A null name
   * gives false.
   */
  public static boolean isDefaultAction(String actionName) {
    if (null == actionName) {
      return false;
    }

    for (String chkAction : defaultActions) {
      if (chkAction.equals(actionName)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Appends a header row for a category. With preSeparator set, a blank separator row goes in
   * first, so each category after the first is set apart. A null model or null name adds nothing.
   */
  private static void addCategoryRow(String categoryName, ActionTableModel model, boolean preSeparator) {
    if (null == model || null == categoryName) {
      return;
    }

    if (preSeparator) {
      addSeparatorRow(model);
    }

    // The single-argument form built from the category name is the row that performConflictCheck
    // recognises and skips as a header.
    model.addRow(new ActionSelection(categoryName));
  }

  private static void addSeparatorRow(ActionTableModel model) {
    if (null == model) {
      return;
    }

    // A separator is a row built from a null name, unlike the named header rows that
    // addCategoryRow builds.
    model.addRow(new ActionSelection(null));
  }

  /**
   * Populates player action map to match game defaults.
   *
   * @return Default player action map table model.
   */
  public static ActionTableModel populatePlayerActions() {

    // A fresh model is built on every call, so a caller may edit the rows without affecting tables
    // returned earlier.
    ActionTableModel model = new ActionTableModel();

    // The first category passes false so the table does not open with a blank separator row.
    addCategoryRow("Movement", model, false);
    // In this table the rows that pass true are exactly the combined two-direction entries, such
    // as left/right and up/down.
    model.addRow(new ActionSelection("Aim left/right", "rotateyaw", true));
    model.addRow(new ActionSelection("Aim up/down", "rotatepitch", true));
    model.addRow(new ActionSelection("(X) Move forward/backward", "xi_movey", true));
    model.addRow(new ActionSelection("Move forward", "moveforward"));
    model.addRow(new ActionSelection("Move backward", "moveback"));
    model.addRow(new ActionSelection("(X) Strafe left/right", "xi_movex", true));
    model.addRow(new ActionSelection("Strafe left", "moveleft"));
    model.addRow(new ActionSelection("Strafe right", "moveright"));
    model.addRow(new ActionSelection("(X) Aim left/right", "xi_rotateyaw", true));
    model.addRow(new ActionSelection("(X) Aim up/down", "xi_rotatepitch", true));


    addCategoryRow("Actions", model, true);
    // "use" and "xi_use" are in defaultActions, so their keys are read from the "default" map, not
    // the "player" map.
    model.addRow(new ActionSelection("Use / Get in / Eject", "use"));
    model.addRow(new ActionSelection("(X) Use / Get in / Eject", "xi_use"));
    model.addRow(new ActionSelection("Crouch", "crouch"));
    model.addRow(new ActionSelection("Sprint", "sprint"));
    model.addRow(new ActionSelection("Jump", "jump"));
    model.addRow(new ActionSelection("Rotate suit left", "leanleft"));
    model.addRow(new ActionSelection("Rotate suit right", "leanright"));

    addCategoryRow("Weapons", model, true);
    // "attack1" is also a default action, so it resolves to the "default" map like "use".
    model.addRow(new ActionSelection("Fire weapon", "attack1"));
    model.addRow(new ActionSelection("Select main weapon", "medium"));
    model.addRow(new ActionSelection("Select next weapon", "nextitem"));
    model.addRow(new ActionSelection("Select previous weapon", "previtem"));
    model.addRow(new ActionSelection("Select rocket", "explosive"));
    model.addRow(new ActionSelection("Throw grenade", "grenade"));
    model.addRow(new ActionSelection("(X) Throw grenade", "xi_grenade"));
    model.addRow(new ActionSelection("Change grenade", "handgrenade"));
    model.addRow(new ActionSelection("(X) Change grenade", "xi_handgrenade"));
    model.addRow(new ActionSelection("Drop weapon", "drop"));

    addCategoryRow("Equipment", model, true);
    model.addRow(new ActionSelection("Toggle night vision", "hud_night_vision"));
    model.addRow(new ActionSelection("Toggle zoom", "zoom"));
    model.addRow(new ActionSelection("(X) Toggle zoom", "xi_zoom"));
    model.addRow(new ActionSelection("Toggle lights", "lights"));

    addCategoryRow("Targeting", model, true);
    model.addRow(new ActionSelection("Toggle radar active/passive", "toggle_radar_mode"));
    model.addRow(new ActionSelection("Target reticule", "track_reticule"));
    model.addRow(new ActionSelection("Target nearest enemy", "track_nearest_enemy"));
    model.addRow(new ActionSelection("Target next enemy", "track_next_enemy"));
    model.addRow(new ActionSelection("Target previous enemy", "track_previous_enemy"));
    model.addRow(new ActionSelection("Target next friendly", "track_next_friendly"));
    model.addRow(new ActionSelection("Target previous friendly", "track_previous_friendly"));

    addCategoryRow("HUD", model, true);
    model.addRow(new ActionSelection("Show map", "hud_show_pda_map"));
    model.addRow(new ActionSelection("Show buy menu", "hud_buy_weapons"));
    model.addRow(new ActionSelection("Auto buy ammo", "buyammo"));
    model.addRow(new ActionSelection("Chat", "hud_openchat"));
    model.addRow(new ActionSelection("Team chat", "hud_openteamchat"));
    model.addRow(new ActionSelection("Voice chat", "voice_chat_talk"));
    // The same C-bill action names appear in the vehicle table. Each table is its own model, so
    // one action can appear as a row in both.
    model.addRow(new ActionSelection("Toggle C-bill donation menu", "Toggle_CBill_Menu"));
    model.addRow(new ActionSelection("Confirm C-bill donation", "Confirm_CBill_Menu"));
    model.addRow(new ActionSelection("Choose C-bill amount", "Choose_CBill_Amount"));
    model.addRow(new ActionSelection("Choose C-bill player", "Choose_CBill_Player"));
    model.addRow(new ActionSelection("Next C-bill menu option", "Next_CBill_Option"));
    model.addRow(new ActionSelection("Prev C-bill menu option", "Prev_CBill_Option"));

    addCategoryRow("Spectating", model, true);
    model.addRow(new ActionSelection("Cycle spectator mode", "cycle_spectator_mode"));
    model.addRow(new ActionSelection("Next spectator target", "next_spectator_target"));
    model.addRow(new ActionSelection("Previous spectator target", "prev_spectator_target"));
    model.addRow(new ActionSelection("Move spectator up", "specmoveup"));
    model.addRow(new ActionSelection("Move spectator down", "specmovedown"));
    model.addRow(new ActionSelection("Move spectator up/down", "specmovez", true));

    return model;
  }

  /**
   * Populates vehicle action map to match game defaults.
   *
   * @return Default vehicle action map table model.
   */
  public static ActionTableModel populateVehicleActions() {

    // Fresh model per call, built in the same header-then-rows pattern as the player table.
    ActionTableModel model = new ActionTableModel();

    addCategoryRow("Throttle", model, false);
    // getMirroredActionNames pairs this action with "EnableThrottleval".
    model.addRow(new ActionSelection("Set throttle value", "SetThrottleval", true));
    model.addRow(new ActionSelection("Throttle stop", "v_brake"));

    addCategoryRow("Motion Actions", model, true);
    model.addRow(new ActionSelection("Center torso/turret", "CenterTorso"));
    model.addRow(new ActionSelection("MASC / Boost", "v_boost"));
    model.addRow(new ActionSelection("Reverse throttle", "SetThrottleReverse"));

    addCategoryRow("Weapons", model, true);
    model.addRow(new ActionSelection("Toggle group fire", "firemode"));
    // Each Fire_* name here is listed in startStopActions, so getMirroredActionNames pairs it with
    // a Stop_ action. For example, "Fire_Group1" gives "Stop_Fire_Group1".
    model.addRow(new ActionSelection("Fire current group", "Fire_Current_Group"));
    model.addRow(new ActionSelection("Fire group 1", "Fire_Group1"));
    model.addRow(new ActionSelection("Fire group 2", "Fire_Group2"));
    model.addRow(new ActionSelection("Fire group 3", "Fire_Group3"));
    model.addRow(new ActionSelection("Fire group 4", "Fire_Group4"));
    model.addRow(new ActionSelection("Fire group 5", "Fire_Group5"));
    model.addRow(new ActionSelection("Fire group 6", "Fire_Group6"));
    // The XI_ fire rows use the four-argument form with false then true. Their stop mirrors keep
    // the prefix, so "XI_Fire_Group1" gives "XI_Stop_Fire_Group1".
    model.addRow(new ActionSelection("(X) Fire current group", "XI_Fire_Current_Group", false, true));
    model.addRow(new ActionSelection("(X) Fire group 1", "XI_Fire_Group1", false, true));
    model.addRow(new ActionSelection("(X) Fire group 2", "XI_Fire_Group2", false, true));
    model.addRow(new ActionSelection("(X) Fire group 3", "XI_Fire_Group3", false, true));
    model.addRow(new ActionSelection("(X) Fire group 4", "XI_Fire_Group4", false, true));
    model.addRow(new ActionSelection("(X) Fire group 5", "XI_Fire_Group5", false, true));
    model.addRow(new ActionSelection("(X) Fire group 6", "XI_Fire_Group6", false, true));
    model.addRow(new ActionSelection("Toggle Weapon Grouping", "Toggle_Weapon"));
    model.addRow(new ActionSelection("Next Weapon", "Next_Weapon"));
    model.addRow(new ActionSelection("Previous Weapon", "Previous_Weapon"));
    model.addRow(new ActionSelection("Next Weapon Group", "Next_Weapon_Group"));
    model.addRow(new ActionSelection("Previous Weapon Group", "Previous_Weapon_Group"));

    addCategoryRow("Core Actions", model, true);
    model.addRow(new ActionSelection("Powerup/shutdown", "Toggle_Powerup_Shutdown"));
    model.addRow(new ActionSelection("Override auto shutdown", "Toggle_Auto_Shutdown"));
    model.addRow(new ActionSelection("Flush coolant", "Flush_Coolant"));

    addCategoryRow("HUD", model, true);
    model.addRow(new ActionSelection("Sell Vehicle", "sell"));
    model.addRow(new ActionSelection("Toggle C-bill donation menu", "Toggle_CBill_Menu"));
    model.addRow(new ActionSelection("Confirm C-bill donation", "Confirm_CBill_Menu"));
    model.addRow(new ActionSelection("Choose C-bill amount", "Choose_CBill_Amount"));
    model.addRow(new ActionSelection("Choose C-bill player", "Choose_CBill_Player"));
    model.addRow(new ActionSelection("Next C-bill option", "Next_CBill_Option"));
    model.addRow(new ActionSelection("Prev C-bill option", "Prev_CBill_Option"));

    addCategoryRow("Throttle Extended Actions", model, true);
    // The labels place SetThrottleN at N times ten percent. N runs from 0 to 10, so SetThrottle10
    // is the 100% row.
    model.addRow(new ActionSelection("Set throttle 0%", "SetThrottle0"));
    model.addRow(new ActionSelection("Set throttle 10%", "SetThrottle1"));
    model.addRow(new ActionSelection("Set throttle 20%", "SetThrottle2"));
    model.addRow(new ActionSelection("Set throttle 30%", "SetThrottle3"));
    model.addRow(new ActionSelection("Set throttle 40%", "SetThrottle4"));
    model.addRow(new ActionSelection("Set throttle 50%", "SetThrottle5"));
    model.addRow(new ActionSelection("Set throttle 60%", "SetThrottle6"));
    model.addRow(new ActionSelection("Set throttle 70%", "SetThrottle7"));
    model.addRow(new ActionSelection("Set throttle 80%", "SetThrottle8"));
    model.addRow(new ActionSelection("Set throttle 90%", "SetThrottle9"));
    model.addRow(new ActionSelection("Set throttle 100%", "SetThrottle10"));
    model.addRow(new ActionSelection("Toggle ramping/instant throttle", "Toggle_Ramping_Throttle"));

    return model;

  }

  /**
   * Populates Mech action map to match game defaults.
   *
   * @return Default Mech action map table model.
   */
  public static ActionTableModel populateMechActions() {

    // Fresh model per call. Its action names overlap with the tank table, but the panel type sends
    // lookups to the "mech" map.
    ActionTableModel model = new ActionTableModel();

    addCategoryRow("Movement", model, false);
    model.addRow(new ActionSelection("Torso twist left/right", "v_rotateyaw", true));
    model.addRow(new ActionSelection("Torso aim up/down", "v_rotatepitch", true));
    model.addRow(new ActionSelection("(X) Torso twist left/right", "xi_v_rotateyaw", true));
    model.addRow(new ActionSelection("(X) Torso aim up/down", "xi_v_rotatepitch", true));
    model.addRow(new ActionSelection("(X) Turn chassis left/right", "xi_v_movex", true));
    model.addRow(new ActionSelection("Turn left", "v_turnleft"));
    model.addRow(new ActionSelection("Turn right", "v_turnright"));

    addCategoryRow("Throttle", model, true);
    model.addRow(new ActionSelection("Increase throttle", "v_moveforward"));
    model.addRow(new ActionSelection("Decrease throttle", "v_moveback"));
    model.addRow(new ActionSelection("(X) Move chassis forward/back", "xi_v_movey", true));

    addCategoryRow("Motion Actions", model, true);
    model.addRow(new ActionSelection("Crouch", "v_crouch"));
    // "jump_jets" is the mirror that getMirroredActionNames returns for the player action "jump".
    model.addRow(new ActionSelection("Jump jets", "jump_jets"));

    return model;
  }

  /**
   * Populates Tank action map to match game defaults.
   *
   * @return Default Tank action map table model.
   */
  public static ActionTableModel populateTankActions() {

    // Uses the same action names as the mech table with turret labels. Only getActionMapName's
    // panel type keeps their keys in the "tank" map.
    ActionTableModel model = new ActionTableModel();

    addCategoryRow("Movement", model, false);
    model.addRow(new ActionSelection("Turret turn left/right", "v_rotateyaw", true));
    model.addRow(new ActionSelection("Turret aim up/down", "v_rotatepitch", true));
    model.addRow(new ActionSelection("(X) Turret twist left/right", "xi_v_rotateyaw", true));
    model.addRow(new ActionSelection("(X) Turret aim up/down", "xi_v_rotatepitch", true));
    model.addRow(new ActionSelection("(X) Turn chassis left/right", "xi_v_movex", true));
    model.addRow(new ActionSelection("Turn left", "v_turnleft"));
    model.addRow(new ActionSelection("Turn right", "v_turnright"));

    addCategoryRow("Throttle", model, true);
    model.addRow(new ActionSelection("Move forward", "v_moveforward"));
    model.addRow(new ActionSelection("Move backward", "v_moveback"));
    model.addRow(new ActionSelection("(X) Move chassis forward/back", "xi_v_movey", true));

    addCategoryRow("Motion Actions", model, true);
    // "deploy" is the only motion action in the tank table.
    model.addRow(new ActionSelection("Deploy", "deploy"));

    return model;
  }

  /**
   * Populates VTOL action map to match game defaults.
   *
   * @return Default VTOL action map table model.
   */
  public static ActionTableModel populateVtolActions() {

    // Fresh model per call. Each axis group pairs its analog, controller and button actions with
    // an invert setting.
    ActionTableModel model = new ActionTableModel();

    addCategoryRow("Pitch", model, false);
    model.addRow(new ActionSelection("Pitch up/down", "v_rotatepitch", true));
    model.addRow(new ActionSelection("(X) Pitch up/down", "xi_v_rotatepitch", true));
    model.addRow(new ActionSelection("Pitch up", "v_pitchup"));
    model.addRow(new ActionSelection("Pitch down", "v_pitchdown"));
    // Rows built by createAutoexecCvarAction are never flagged as missing by performConflictCheck
    // when they have no keys.
    model.addRow(ActionSelection.createAutoexecCvarAction("Invert Pitch", "v_invertVTOLPitchControl"));

    addCategoryRow("Turn", model, true);
    model.addRow(new ActionSelection("Turn left/right", "v_rotateyaw", true));
    model.addRow(new ActionSelection("(X) Turn left/right", "xi_v_rotateyaw", true));
    model.addRow(new ActionSelection("Turn left", "v_turnleft"));
    model.addRow(new ActionSelection("Turn right", "v_turnright"));
    model.addRow(ActionSelection.createAutoexecCvarAction("Invert Yaw (turn)", "v_invertVTOLYawControl"));

    addCategoryRow("Rotate/Roll", model, true);
    model.addRow(new ActionSelection("Rotate/Roll left/right", "v_rotateroll", true));
    model.addRow(new ActionSelection("(X) Roll left/right", "xi_v_movex", true));
    model.addRow(new ActionSelection("Rotate/Roll left", "v_rollleft"));
    model.addRow(new ActionSelection("Rotate/Roll right", "v_rollright"));
    model.addRow(ActionSelection.createAutoexecCvarAction("Invert Roll", "v_invertVTOLRollControl"));

    addCategoryRow("Throttle/Vertical Move", model, true);
    model.addRow(new ActionSelection("(X) Throttle (Move up/down)", "xi_v_movey", true));
    model.addRow(new ActionSelection("Move up", "v_moveup"));
    model.addRow(new ActionSelection("Move down", "v_movedown"));

    addCategoryRow("Motion Actions", model, true);
    model.addRow(new ActionSelection("Level out", "levelout"));

    return model;
  }

  /**
   * Populates Aerospace action map to match game defaults.
   *
   * @return Default Aerospace action map table model.
   */
  public static ActionTableModel populateAerospaceActions() {

    // Same layout as the VTOL table, but its invert settings use the Aero names, and
    // v_moveup/v_movedown serve as increase/decrease throttle.
    ActionTableModel model = new ActionTableModel();

    addCategoryRow("Pitch", model, false);
    model.addRow(new ActionSelection("Pitch up/down", "v_rotatepitch", true));
    model.addRow(new ActionSelection("(X) Pitch up/down", "xi_v_rotatepitch", true));
    model.addRow(new ActionSelection("Pitch up", "v_pitchup"));
    model.addRow(new ActionSelection("Pitch down", "v_pitchdown"));
    model.addRow(ActionSelection.createAutoexecCvarAction("Invert Pitch", "v_invertAeroPitchControl"));

    addCategoryRow("Turn", model, true);
    model.addRow(new ActionSelection("Turn left/right", "v_rotateyaw", true));
    model.addRow(new ActionSelection("(X) Turn left/right", "xi_v_rotateyaw", true));
    model.addRow(new ActionSelection("Turn left", "v_turnleft"));
    model.addRow(new ActionSelection("Turn right", "v_turnright"));
    model.addRow(ActionSelection.createAutoexecCvarAction("Invert Yaw (turn)", "v_invertAeroYawControl"));

    addCategoryRow("Rotate/Roll", model, true);
    model.addRow(new ActionSelection("Rotate/Roll left/right", "v_rotateroll", true));
    model.addRow(new ActionSelection("(X) Roll left/right", "xi_v_movex", true));
    model.addRow(new ActionSelection("Rotate/Roll left", "v_rollleft"));
    model.addRow(new ActionSelection("Rotate/Roll right", "v_rollright"));
    model.addRow(ActionSelection.createAutoexecCvarAction("Invert Roll", "v_invertAeroRollControl"));

    addCategoryRow("Throttle", model, true);
    model.addRow(new ActionSelection("(X) Throttle", "xi_v_movey", true));
    model.addRow(new ActionSelection("Increase throttle", "v_moveup"));
    model.addRow(new ActionSelection("Decrease throttle", "v_movedown"));

    addCategoryRow("Motion Actions", model, true);
    model.addRow(new ActionSelection("Level out", "levelout"));

    return model;
  }

  /**
   * A default action wins whatever the panel. Otherwise the panel type picks a lowercase map name.
   * For example, ("zoom", MECH) gives "default" and ("jump", PLAYER) gives "player". A null panel
   * type with a non-default action gives null, and a null action name skips the default check and
   * follows the panel type.
   */
  public static String getActionMapName(String actionName, PanelType panelType) {
    String actionMapName = null;

    if (ActionModel.isDefaultAction(actionName)) {
      actionMapName = "default";
    }
    else if (PanelType.PLAYER == panelType) {
      actionMapName = "player";
    }
    else if (PanelType.VEHICLE == panelType) {
      actionMapName = "vehicle";
    }
    else if (PanelType.MECH == panelType) {
      actionMapName = "mech";
    }
    else if (PanelType.TANK == panelType) {
      actionMapName = "tank";
    }
    else if (PanelType.VTOL == panelType) {
      actionMapName = "vtol";
    }
    else if (PanelType.AEROSPACE == panelType) {
      actionMapName = "aerospace";
    }

    return actionMapName;
  }

  /**
   * Always returns a new list, empty for null or for actions without a mirror. At most one name is
   * added.
   */
  public static List<String> getMirroredActionNames(String actionName) {
    List<String> mirrors = new ArrayList<>();

    if (null == actionName) {
      return mirrors;
    }

    if (isStartStopAction(actionName)) {

      // Add additional stop action for starting actions
      String stopActionName;
      if (actionName.startsWith("XI_")) {
        // Strips the three-character "XI_" prefix and puts it back ahead of "Stop_".
        // "XI_Fire_Group2" gives "XI_Stop_Fire_Group2", while "Fire_Group2" gives
        // "Stop_Fire_Group2" on the else branch.
        stopActionName = "XI_Stop_" + actionName.substring(3, actionName.length());
      }
      else {
        stopActionName = "Stop_" + actionName;
      }

      mirrors.add(stopActionName);
    }
    else if ("SetThrottleval".equals(actionName)) {
      // The value-setting throttle action is paired with its enabling action rather than with a
      // Stop_ name.
      mirrors.add("EnableThrottleval");
    }
    else if ("jump".equals(actionName)) {
      // A player jump is mirrored onto the mech "jump_jets" action.
      mirrors.add("jump_jets");
    }

    return mirrors;
  }

  /**
   * Performs conflict detection [and highlighting] on configured action keys
   * in the panel. Returns true if there are any conflicts, or false if
   * there are no conflicts.
   *
   * @param actionTable   An action table as either define in the panel's
   *                      view, or as a result of a profile being loaded.
   * @param panelType     PanelType enum identifying type of panel data
   * @return Returns true if there are any conflicts, or false if there
   *   are no conflicts.
   */
  public static boolean performConflictCheck(JTable actionTable, PanelType panelType) {

    // A null table means there is nothing to check, so it counts as no conflict.
    if (null == actionTable) {
      return false;
    }

    boolean hasConflict = false;

    // Maps each normalised key to the first action in row order that claimed it, across every
    // category of the table.
    HashMap<String, ActionPanel.ActionSelection> keyTable = new HashMap<>(0);

    // The cast requires the table's model to be a DefaultTableModel.
    DefaultTableModel model = (DefaultTableModel) actionTable.getModel();
    int numActions = model.getRowCount();
    // An empty table, or one without columns, returns before any row flags are touched.
    if (0 == numActions || 0 == model.getColumnCount()) {
      return false;
    }

    for (int i = 0; i < numActions; i++) {

      // Header rows are skipped before the flags are reset, so they never enter keyTable and keep
      // their own state.
      ActionSelection actionObj = (ActionSelection) model.getValueAt(i, ActionTableModel.ACTION_COLUMN);
      if (actionObj.isCategoryHeader()) {
        continue;
      }

      // Clear any prior indications
      actionObj.setHasConflict(false);
      actionObj.setConflictMessage(null);

      String actionName = actionObj.getActionName();
      // Resolving through getActionMapName means default actions are checked against keys from the
      // "default" map.
      String actionMapName = ActionModel.getActionMapName(actionName, panelType);
      List<String> keys = ActionMaps.getActionKeys(actionMapName, actionName);
      // Only null counts as unassigned. An empty list goes to the else branch, clears the missing
      // flag and simply adds nothing to keyTable.
      if (null == keys) {

        // No key assignment for action. All actions should be assigned
        // unless the action is optional or an autoexec variable.
        if (!actionObj.isOptional() && !actionObj.isAutoexecCvar()) {
          // The view-wide flag is only ever set to true here. Clearing it is left to the caller.
          GarroRioView.reference.setWorkingHasMissingActions(true);
          // Optional and autoexec rows without keys keep whatever missing flag they already had.
          actionObj.setIsMissing(true);
        }
      }
      else {

        // Action has key assignment
        actionObj.setIsMissing(false);

        // NOTE: The following conflict detection is too simplistic! To do it right, one has to take into
        // account whether actions under categories, or actions under categories and the default category
        // are the source of the conflicts. But at least looking for duplicates does highlight some issues.

        // Check for conflicts in all actions that can have multiple key assignments
        for (String thisKey : keys) {
          // Skips null entries, the literal text "null" and empty strings, so none of them can
          // collide.
          if (null == thisKey || thisKey.equals("null") || 0 == thisKey.length()) {
            continue;
          }

          // Remove inv and raw designations, as these do not establish conflicts and we want
          // to keep them on the action
          String baseKey = thisKey.replaceFirst("inv", "");
          // replaceFirst treats its argument as a regex and removes the first "inv", then the
          // first "raw", found anywhere in the key. So "inv"+K and K share the base key K and
          // collide.
          baseKey = baseKey.replaceFirst("raw", "");

          // The first row to claim a base key stays its owner. Later rows are compared with that
          // owner, not with each other.
          if (keyTable.containsKey(baseKey)) {

            // Conflict
            ActionSelection conflictActionObj = keyTable.get(baseKey);
            // Identity comparison: the same row seen again means it lists one base key twice, for
            // example K and "inv"+K.
            if (conflictActionObj == actionObj) {

              // Same action with duplicate keys
              actionObj.setHasConflict(true);
              // Messages use the form "baseKey;text", with the key before the first semicolon.
              String message = baseKey + ";Key is already assigned to this action.";
              actionObj.setConflictMessage(message);
            }
            else {

              // Conflict
              actionObj.setHasConflict(true);
              // Both rows are marked. Each later conflict overwrites a row's message, so a row
              // keeps only the last one reported against it.
              String message = baseKey + ";Conflicts with '" + conflictActionObj.getDisplayName() + "'.";
              actionObj.setConflictMessage(message);
              conflictActionObj.setHasConflict(true);
              message = baseKey + ";Conflicts with '" + actionObj.getDisplayName() + "'.";
              conflictActionObj.setConflictMessage(message);
            }
            // Any single duplicate makes the whole result true, but the loop carries on so that
            // every row gets its flags.
            hasConflict = true;
          }
          else {

            // Not a key conflict
            keyTable.put(baseKey, actionObj);
          }
        }
      }
    } // End for-loop through list of actions

    return hasConflict;
  }

  /**
   * Resolves keys the same way performConflictCheck does. Returns null for a null row, or when
   * ActionMaps has no assignment for the action.
   */
  public static List<String> getActionKeys(ActionSelection actionObj, PanelType panelType) {
    if (null == actionObj) {
      return null;
    }

    String actionName = actionObj.getActionName();
    String actionMapName = ActionModel.getActionMapName(actionName, panelType);
    return ActionMaps.getActionKeys(actionMapName, actionName);
  }
}
