/*
 * Accumulates one player's statistics: rooms created, rounds, card totals and win count, plus
 * display head, name and a removable flag. It converts them to an SFSObject with short keys for
 * the client. The add methods increment counters in place, so repeated calls build running totals,
 * while setters overwrite. realCard is tracked beside card but toSFSObject never sends it.
 */
package com.ixvelin.chess.teahouse;

import com.smartfoxserver.v2.entities.data.SFSObject;

public class HouseRoomRecord {
    private int playerId;
    private String head;
    private String name;
    private int createRoom;
    private int round;
    private int card;
    private boolean canRemove;
    private int winTime;
    private int realCard;

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreateRoom() {
        return createRoom;
    }

    public void setCreateRoom(int createRoom) {
        this.createRoom = createRoom;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    /**
     * Adds to the current total rather than replacing it; a negative argument lowers it.
     */
    public void addCard(int card) {
        this.card += card;
    }

    public void addRound(int round) {
        this.round += round;
    }

    /**
     * Always increments by exactly one; unlike addCard and addRound it takes no amount.
     */
    public void addCreateRoom() {
        this.createRoom += 1;
    }

    public void addWinTime() {
        this.winTime += 1;
    }

    public int getWinTime() {
        return winTime;
    }

    public void setWinTime(int winTime) {
        this.winTime = winTime;
    }

    public int getRealCard() {
        return realCard;
    }

    public void setRealCard(int realCard) {
        this.realCard = realCard;
    }

    /**
     * Totals kept apart from card, which is the value sent under key c.
     */
    public void addRealCard(int realCard) {
        this.realCard += realCard;
    }

    public SFSObject toSFSObject() {
        SFSObject sfs = new SFSObject();
        sfs.putInt("u", playerId);
        sfs.putUtfString("h", head);
        sfs.putUtfString("n", name);
        sfs.putInt("rs", createRoom);
        sfs.putInt("rd", round);
        sfs.putInt("c", card);
        sfs.putInt("w", winTime);
        // The boolean goes out as an int: true becomes 1, false becomes 0.
        sfs.putInt("e", canRemove ? 1 : 0);
        return sfs;
    }
}
