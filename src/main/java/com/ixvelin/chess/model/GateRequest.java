/*
 * Holds one request forwarded by a gate node: the player id, optional parameters and room id, the
 * sending gate user and the arrival time. fromSFSObject unpacks the short keys u, p and r from the
 * incoming object, and toString renders the request for logs.
 */
package com.ixvelin.chess.model;

import com.smartfoxserver.v2.entities.User;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class GateRequest {
    private int playerId;
    private SFSObject params;
    private int roomId;
    private User gateNode;
    private long receivedTime;

    public GateRequest(User gateNode) {
        this.gateNode = gateNode;
        // The arrival time is stamped at construction, in milliseconds since the epoch.
        this.receivedTime = System.currentTimeMillis();
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public SFSObject getParams() {
        return params;
    }

    public void setParams(SFSObject params) {
        this.params = params;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public User getGateNode() {
        return gateNode;
    }

    public void setGateNode(User gateNode) {
        this.gateNode = gateNode;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public static GateRequest fromSFSObject(User gateNode, ISFSObject params) {
        GateRequest request = new GateRequest(gateNode);

        // Key u is read every time, while p and r are optional: without them params stays null and
        // roomId stays 0.
        request.setPlayerId(params.getInt("u"));
        if (params.containsKey("p")) {
            // The nested object is cast to the concrete SFSObject type that the params field
            // holds.
            request.setParams((SFSObject) params.getSFSObject("p"));
        }
        if (params.containsKey("r")) {
            request.setRoomId(params.getInt("r"));
        }

        return request;
    }

    @Override
    public String toString() {
        return "GateRequest{" +
                "playerId=" + playerId +
                ", params=" +  (params == null ? "" : params.toJson()) +
                ", roomId=" + roomId +
                ", gateNode=" + (gateNode == null ? "" : gateNode.getName()) +
                '}';
    }
}
