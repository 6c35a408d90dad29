/*
 * Checks that GM_Message.exec returns true and logs exactly one WARNING record that ends with the
 * request parameters as JSON. A handler on the logger named after SFSExtension collects the
 * records in a list. The handler is removed in finally, so later tests do not feed records into
 * this list.
 */
package com.ixvelin.chess.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.extensions.SFSExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class GM_MessageTest {

    @Test
    public void execTracesParamsAtWarn() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        // Keeps each published record in memory; flush and close have nothing to release.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Records reach this handler only if they are published to the logger named after the
        // SFSExtension class.
        Logger logger = Logger.getLogger(SFSExtension.class.getName());
        logger.addHandler(handler);
        try {
            SFSObject params = new SFSObject();
            params.putUtfString("msg", "server restarts at noon");
            params.putInt("to", 930010);

            assertTrue(new GM_Message().exec(params, new SFSExtension()));
            assertEquals(1, records.size());
            assertEquals(Level.WARNING, records.get(0).getLevel());
            // Only the tail is compared, so any prefix before params may vary; the expected JSON
            // lists msg before to.
            assertTrue(records.get(0).getMessage().endsWith("params {\"msg\":\"server restarts at noon\",\"to\":930010}"));
        } finally {
            logger.removeHandler(handler);
        }
    }
}
