/*
 * Builds a reply for a gate node from a command name and a data object, and converts it to the
 * keys c, u and d. The player list is held alongside the reply and is not written by toSFSObject.
 */
package com.ixvelin.chess.model;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.List;

public class GateResponse {
    private String command;
    private List<IPlayer> players = new ArrayList<>();
    private ISFSObject data;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<IPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(List<IPlayer> players) {
        this.players = players;
    }

    public void addPlayer(IPlayer player) {
        players.add(player);
    }

    public ISFSObject getData() {
        return data;
    }

    public void setData(ISFSObject data) {
        this.data = data;
    }

    public SFSObject toSFSObject(Integer playerId) {
        SFSObject result = new SFSObject();
        result.putUtfString("c", command);
        // Key u is added only when a player id is given; the no-argument form omits it.
        if (playerId != null) {
            result.putInt("u", playerId);
        }
        // Key d is always present; missing data is sent as an empty object.
        if (data == null) {
            result.putSFSObject("d", new SFSObject());
        } else {
            result.putSFSObject("d", data);
        }
        return result;
    }

    public SFSObject toSFSObject() {
        return toSFSObject(null);
    }
}
