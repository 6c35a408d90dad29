/*
 * Runs RedPackManager.main with stdout captured and checks that it prints the INVITE wish, then
 * one JSON message whose keys are SendRedPackMsg's field names.
 */
package com.ixvelin.chess.common.service.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RedPackManagerTest {

    @Test
    public void mainPrintsSampleMessage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Swapped back in finally, so a main that throws cannot leave System.out redirected for
        // later tests.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            RedPackManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Split on \n only; lines[0] is trimmed because a \r\n separator leaves a \r at its end.
        String[] lines = bytes.toString("UTF-8").trim().split("\n");
        assertEquals(RedpackType.INVITE.getWish(), lines[0].trim());

        JsonObject msg = JsonParser.parseString(lines[1]).getAsJsonObject();
        assertEquals(92452, msg.get("playerID").getAsInt());
        assertEquals(RedpackType.INVITE.getName(), msg.get("actName").getAsString());
        assertEquals(110, msg.get("amount").getAsInt());
        // Only the format is checked, because the expire value depends on the clock.
        assertTrue(msg.get("expire").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("aaa", msg.get("remark").getAsString());
        assertEquals("luzhou", msg.get("sendName").getAsString());
        assertEquals("UNIONID_PLACEHOLDER", msg.get("unionid").getAsString());
        assertEquals(RedpackType.INVITE.getWish(), msg.get("wish").getAsString());
        assertEquals(1, msg.get("bsID").getAsInt());
    }
}
