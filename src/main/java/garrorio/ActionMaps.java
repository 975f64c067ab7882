package garrorio;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The loaded action maps: the profile's actionmaps XML, kept whole so that an export writes back
 * all that the import read, with the user's changes.
 * <pre>
 * &lt;ActionMaps&gt;
 *  &lt;actionmap name="player" version="22"&gt;
 *   &lt;action name="moveforward"&gt;
 *    &lt;key name="w"/&gt;
 *   &lt;/action&gt;
 *  &lt;/actionmap&gt;
 * &lt;/ActionMaps&gt;
 * </pre>
 */
public class ActionMaps {

    private static final String ACTIONMAP = "actionmap";
    private static final String ACTION = "action";
    private static final String KEY = "key";
    private static final String NAME = "name";

    /**
     * Null until the first successful import.
     */
    private static Document actionMaps = null;

    /**
     * Replaces what is loaded with the action maps read from the stream, and closes it. Errors
     * are printed and leave what was loaded in place.
     */
    public static void importActionMapsFromStream(InputStream stream) {
        if (null == stream) {
            return;
        }

        try (InputStream in = stream) {
            actionMaps = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the loaded action maps to the file. Does nothing if none are loaded.
     */
    public static void exportActionMaps(File file) {
        if (null == actionMaps || null == file) {
            return;
        }

        try {
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(actionMaps), new StreamResult(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the keys of an action in order, Binding #1 first.
     *
     * @return The key names, or null when the action has no key in that map.
     */
    public static List<String> getActionKeys(String actionMapName, String actionName) {
        Element action = getChild(getChild(getRoot(), ACTIONMAP, actionMapName), ACTION, actionName);
        if (null == action) {
            return null;
        }

        NodeList keys = action.getElementsByTagName(KEY);
        if (0 == keys.getLength()) {
            return null;
        }

        List<String> keyNames = new ArrayList<String>(keys.getLength());
        for (int i = 0; i < keys.getLength(); i++) {
            keyNames.add(((Element) keys.item(i)).getAttribute(NAME));
        }
        return keyNames;
    }

    /**
     * Sets or clears one key of an action, adding the action and its map when they are missing.
     * A key set past the last one is added after it; a cleared key is removed, so the keys after
     * it move up, and an action whose last key is cleared is unbound.
     *
     * @param keyIndex 0 for Binding #1, 1 for Binding #2.
     * @param keyName The key, or null or empty to clear it.
     */
    public static void setActionKey(String actionMapName, String actionName, int keyIndex, String keyName) {
        Element root = getRoot();
        if (null == root || null == actionMapName || null == actionName) {
            return;
        }

        boolean isClear = null == keyName || 0 == keyName.length();
        Element actionMap = getChild(root, ACTIONMAP, actionMapName);
        if (null == actionMap) {
            if (isClear) {
                return;
            }
            actionMap = addChild(root, ACTIONMAP, actionMapName);
        }
        Element action = getChild(actionMap, ACTION, actionName);
        if (null == action) {
            if (isClear) {
                return;
            }
            action = addChild(actionMap, ACTION, actionName);
        }

        NodeList keys = action.getElementsByTagName(KEY);
        if (keyIndex < keys.getLength()) {
            Element key = (Element) keys.item(keyIndex);
            if (isClear) {
                action.removeChild(key);
            } else {
                key.setAttribute(NAME, keyName);
            }
        } else if (!isClear) {
            addChild(action, KEY, keyName);
        }
    }

    private static Element getRoot() {
        if (null == actionMaps) {
            return null;
        }
        return actionMaps.getDocumentElement();
    }

    /**
     * Gets the first child element with the given tag and name attribute, or null.
     */
    private static Element getChild(Element parent, String tag, String name) {
        if (null == parent) {
            return null;
        }

        NodeList children = parent.getElementsByTagName(tag);
        for (int i = 0; i < children.getLength(); i++) {
            Element child = (Element) children.item(i);
            if (child.getParentNode() == parent && child.getAttribute(NAME).equals(name)) {
                return child;
            }
        }
        return null;
    }

    private static Element addChild(Element parent, String tag, String name) {
        Element child = actionMaps.createElement(tag);
        child.setAttribute(NAME, name);
        parent.appendChild(child);
        return child;
    }
}
