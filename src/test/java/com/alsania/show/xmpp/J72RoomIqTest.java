/*
 * J72: a room request goes to the chat server as an IQ set whose one child is
 * <request xmlns="jabber:iq:showspace"> holding the JSON; an empty request is refused.
 */
package com.alsania.show.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J72RoomIqTest {

    @Test
    public void joinRequestIsAnIqSetInTheShowspaceNamespace() {
        String body = "<![CDATA[{\"type\":104,\"roomid\":400}]]>";
        String xml = new ShowIQ(body).toXML();
        assertTrue(xml, xml.startsWith("<iq ") && xml.contains("type=\"set\""));
        assertTrue(xml, xml.contains("<request xmlns=\"jabber:iq:showspace\">" + body + "</request>"));
        assertEquals("request", ShowIQ.ELEMENTNAME);
    }

    @Test
    public void emptyRequestIsRefused() {
        try {
            new ShowIQ("");
            fail("an empty request must not be sent");
        } catch (RuntimeException expected) {
            assertEquals("body is empty", expected.getMessage());
        }
    }
}
