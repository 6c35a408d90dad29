/*
 * Pins down the two message shapes exchanged with a gate node. GateRequest.fromSFSObject reads the
 * player id from u, the parameters from p and the room id from r, and keeps the sending user as
 * the gate node. GateResponse.toSFSObject writes the command under c, the player id under u when
 * one is given, and the data under d. The tests also fix what toString prints and how missing or
 * null parts are handled.
 */
package com.ixvelin.chess.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.smartfoxserver.v2.entities.User;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Test;

public class GateMessageTest {

    @Test
    public void requestReadsPlayerParamsAndRoom() {
        User gate = new User("gate-1");
        SFSObject p = new SFSObject();
        p.putUtfString("name", "tea");
        SFSObject data = new SFSObject();
        data.putInt("u", 930001);
        data.putSFSObject("p", p);
        data.putInt("r", 55);

        GateRequest request = GateRequest.fromSFSObject(gate, data);
        assertEquals(930001, request.getPlayerId());
        // params is the same object that was under p, not a copy.
        assertSame(p, request.getParams());
        assertEquals(55, request.getRoomId());
        assertSame(gate, request.getGateNode());
        // toString shows the params as JSON and the gate node by its user name.
        assertEquals("GateRequest{playerId=930001, params={\"name\":\"tea\"}, roomId=55, gateNode=gate-1}",
                request.toString());

        SFSObject bare = new SFSObject();
        bare.putInt("u", 930002);
        // Without p or r, params is null and roomId 0; a null gate is accepted, and both print as
        // empty text.
        GateRequest plain = GateRequest.fromSFSObject(null, bare);
        assertNull(plain.getParams());
        assertEquals(0, plain.getRoomId());
        assertEquals("GateRequest{playerId=930002, params=, roomId=0, gateNode=}", plain.toString());
    }

    @Test
    public void responseWritesCommandPlayerAndData() {
        GateResponse response = new GateResponse();
        response.setCommand("house.list");
        SFSObject data = new SFSObject();
        data.putInt("n", 3);
        response.setData(data);

        // The player id overload adds u; the data object is stored as the same instance.
        SFSObject out = response.toSFSObject(930003);
        assertEquals("house.list", out.getUtfString("c"));
        assertEquals(Integer.valueOf(930003), out.getInt("u"));
        assertSame(data, out.getSFSObject("d"));

        // Null data still yields a d entry, as an empty object, and the no-argument overload
        // leaves out u.
        response.setData(null);
        SFSObject noPlayer = response.toSFSObject();
        assertFalse(noPlayer.containsKey("u"));
        assertTrue(noPlayer.containsKey("d"));
        assertEquals("{}", noPlayer.getSFSObject("d").toJson());
    }
}
