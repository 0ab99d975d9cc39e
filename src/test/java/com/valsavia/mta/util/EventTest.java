/*
 * Checks what Mtas reports reach StandInServer, read back as string maps through
 * MtaEndpoints.events(). An event reported before consent must not arrive, and an error longer
 * than 1500 characters must arrive in numbered pieces that join back to the full text. Delivery is
 * asynchronous, so each test polls with IxJobs.until before asserting.
 */
package com.valsavia.mta.util;


import com.blankj.utilcode.util.Utils;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.Mtas;
import com.x1.vrd.server.MtaEndpoints;
import com.x1.vrd.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Each test needs the server running before anything is reported.
     */
    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * All stored events whose event_name equals name, in the order the server returns them.
     */
    private static List<Map<String, String>> events(String name) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> event : MtaEndpoints.events()) {
            if (name.equals(event.get("event_name"))) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void anEventIsStoredOnceConsentIsGivenAndNotBefore() throws Exception {
        Mtas.reportEvent(Utils.getApp(), "evt_before_consent", "x");
        // Consent is stored between the two reports, so only the second may be delivered.
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        Mtas.reportEvent(Utils.getApp(), "evt_export_done", "1080p");

        IxJobs.until("event stored", () -> events("evt_export_done").size() == 1);
        Map<String, String> event = events("evt_export_done").get(0);
        assertEquals("1080p", event.get("content"));
        assertTrue(events("evt_before_consent").isEmpty());
    }

    @Test
    public void aLongErrorReportArrivesInPiecesOf1500Characters() throws Exception {
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        // The nanoTime prefix makes this report's text differ from earlier ones. Growing it to at
        // least 3200 characters yields three pieces: 1500, 1500 and a remainder of about 200.
        final StringBuilder error = new StringBuilder("crash " + System.nanoTime());
        while (error.length() < 3200) {
            error.append(" at com.obvivo.vedit.ExportActivity");
        }
        Mtas.reportError(Utils.getApp(), error.toString());

        IxJobs.until("3 pieces", () -> pieces(error.toString()).size() == 3);
        List<Map<String, String>> pieces = pieces(error.toString());
        // Sorting by diy2 puts the pieces in index order, since diy2 ends in _1/3, _2/3 and _3/3.
        Collections.sort(pieces, (a, b) -> a.get("diy2").compareTo(b.get("diy2")));
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            assertTrue(pieces.get(i).get("diy2").endsWith("_" + (i + 1) + "/3"));
            // Each piece carries the full length and the piece size in diy1.
            assertEquals("len=" + error.length() + ",perLen=1500", pieces.get(i).get("diy1"));
            joined.append(pieces.get(i).get("content"));
        }
        assertEquals(error.toString(), joined.toString());
    }

    /**
     * Big-data events whose content is a substring of this error text.
     */
    private static List<Map<String, String>> pieces(String error) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> event : events("event_big_data")) {
            if (error.contains(event.get("content"))) {
                found.add(event);
            }
        }
        return found;
    }
}
