/*
 * Checks that RunOption writes its options to JSON and builds itself back from that JSON without
 * loss. getJson writes each option under a key named after its setter, and the string constructor
 * reads the same keys. The first test changes one key at a time from the defaults and expects the
 * round trip to return exactly the changed JSON. The second checks defaults, enum names, optional
 * keys and the errors raised for bad or missing values.
 */
package kr.co.welnonor.eform.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class RunOptionTest {

    @Test
    public void everyOptionGoesToJsonAndBackUnderItsOwnKey() throws Exception {
        String defaults = new RunOption().getJson();
        // one option at a time changed from its default: it must come back alone, under its own key
        for (Iterator<String> keys = new JSONObject(defaults).keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject changed = new JSONObject(defaults);
            Object value = changed.get(key);
            if (key.equals("setScreenOrientation")) {
                continue;   // Sensor is its only constant
            } else if (key.equals("setLogLevel")) {
                // Enum options are written by constant name, so a changed value must be another
                // valid name: INFO for the log level, Next for any position key.
                changed.put(key, "INFO");
            } else if (key.endsWith("Position")) {
                changed.put(key, "Next");
            } else if (value instanceof Boolean) {
                // Other values are changed by type: a boolean is flipped, an integer is set to
                // 1234, and anything else gets a text built from its key.
                changed.put(key, !(Boolean) value);
            } else if (value instanceof Integer) {
                changed.put(key, 1234);
            } else {
                changed.put(key, "x" + key);
            }
            // The key is the assertion message, so a failure names the option that did not come
            // back unchanged.
            assertEquals(key, changed.toString(), new JSONObject(new RunOption(changed.toString()).getJson()).toString());
        }

        // 1.5 is a double in JSON and is read back as the float 1.5f. Keys not set here keep their
        // defaults, so the page template position stays Confirm.
        JSONObject json = new JSONObject(defaults).put("setDefaultZoomRate", 1.5).put("setLogLevel", "INFO")
                .put("setAttachPagePosition", "Next");
        RunOption option = new RunOption(json.toString());
        assertEquals(1.5f, option.getDefaultZoomRate(), 0f);
        assertEquals(LogLevel.INFO, option.getLogLevel());
        assertEquals(Position.Next, option.getAttachPagePosition());
        assertEquals(Position.Confirm, option.getPageTemplatePosition());
        assertEquals(ScreenOrientation.Sensor, option.getScreenOrientation());
    }

    @Test
    public void defaultsEnumsByNameAndPreventSaveList() throws Exception {
        RunOption option = new RunOption();
        option.setLogLevel(LogLevel.INFO);
        option.setPageTemplatePosition(Position.Next);
        option.setPreventSaveAtInitializationError();   // nothing given: the list stays unset
        JSONObject json = new JSONObject(option.getJson());
        assertEquals("INFO", json.getString("setLogLevel"));
        assertEquals("Next", json.getString("setPageTemplatePosition"));
        assertEquals("Sensor", json.getString("setScreenOrientation"));
        // The defaults include a connect timeout of 5000 ms and a zoom rate of -1.
        assertEquals(5000, json.getInt("setUrlConnectTimeoutInMilisecond"));
        assertEquals(-1, json.getDouble("setDefaultZoomRate"), 0);
        // With the list unset, the key is left out of the JSON, and both the getter and a rebuilt
        // option give an empty list.
        assertFalse(json.has("setPreventSaveAtInitializationError"));
        assertTrue(option.getPreventSaveAtInitializationError().isEmpty());
        assertTrue(new RunOption(json.toString()).getPreventSaveAtInitializationError().isEmpty());

        // the optional keys may be absent or null; the field keeps its default
        json.remove("setAttachPagePosition");
        json.put("setDeleteLocalTempFileOnNewFileOpen", JSONObject.NULL);
        RunOption parsed = new RunOption(json.toString());
        // The absent attach position falls back to Confirm, and the page template's Next survives
        // the round trip.
        assertEquals(Position.Confirm, parsed.getAttachPagePosition());
        assertEquals(Position.Next, parsed.getPageTemplatePosition());
        assertFalse(parsed.isDeleteLocalTempFileOnNewFileOpen());

        // a name that is no SaveType is kept as text and fails when the list is read
        json.put("setPreventSaveAtInitializationError", "SAVE,TEMP_SAVE");
        RunOption badList = new RunOption(json.toString());
        assertThrows(IllegalArgumentException.class, badList::getPreventSaveAtInitializationError);

        // An unknown log level name makes the constructor itself throw, unlike the save list,
        // which fails only when read.
        assertThrows(IllegalArgumentException.class,
                () -> new RunOption(new JSONObject(json.toString()).put("setLogLevel", "DEBUG").toString()));
        // setUiStyle is required: without it the constructor throws JSONException instead of
        // falling back to a default.
        json.remove("setUiStyle");
        assertThrows(JSONException.class, () -> new RunOption(json.toString()));
    }
}
