/*
 * Checks HotspotInfo's two text forms, the query appended to a link and the JSON string, by
 * converting a hotspot out and back and comparing the result with equalsInfo. It then checks that
 * unreadable input yields a hotspot with an empty name, and which name, password and type
 * combinations isValid accepts.
 */
package com.braterix.www.hotspot.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotspotInfoTest {

    private static HotspotInfo info(String name, String password, int type) {
        // Sets the public fields directly, so each test states exactly what it feeds in.
        HotspotInfo info = new HotspotInfo();
        info.hotspotName = name;
        info.password = password;
        info.type = type;
        return info;
    }

    @Test
    public void urlAndJsonRoundTripsKeepTheHotspot() {
        HotspotInfo original = info("Hotspot-a1B2c3", "pa55word", 1);
        String url = "https://example.org/details?id=x" + original.toGetUrlProperty();
        assertTrue(original.equalsInfo(new HotspotInfo().urlToHotspotInfo(url)));
        // The marks &, = and # inside the values must survive the round trip, so toGetUrlProperty
        // has to escape them in a way that urlToHotspotInfo undoes.
        HotspotInfo marks = info("My Spot", "a&b=c#d", 1);
        assertTrue(marks.equalsInfo(new HotspotInfo().urlToHotspotInfo("https://example.org/details?id=x" + marks.toGetUrlProperty())));
        String json = original.hotspotInfoToJSONObject().toString();
        assertTrue(original.equalsInfo(new HotspotInfo().stringToHotspotInfo(json)));
    }

    @Test
    public void unreadableInputGivesAnEmptyHotspot() {
        // Plain text, this partial query, empty JSON and null all give an empty name rather than
        // an exception.
        assertEquals("", new HotspotInfo().urlToHotspotInfo("just some text").hotspotName);
        assertEquals("", new HotspotInfo().urlToHotspotInfo("https://example.org/?hotspotName=A&password=b").hotspotName);
        assertEquals("", new HotspotInfo().stringToHotspotInfo("").hotspotName);
        assertEquals("", new HotspotInfo().stringToHotspotInfo(null).hotspotName);
    }

    @Test
    public void isValidAcceptsANamedHotspotWithTheKeyItsTypeNeeds() {
        // Type 0 needs no password and type 1 needs one. An empty name fails even with a password.
        assertTrue(info("Open", "", 0).isValid());
        assertTrue(info("Keyed", "secret99", 1).isValid());
        assertFalse(info("Keyed", "", 1).isValid());
        assertFalse(info("", "secret99", 1).isValid());
    }
}
