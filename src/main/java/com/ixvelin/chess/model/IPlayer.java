/*
 * Contract for a player in a room: uid, seat index, play state, score, room id, offline and seated
 * flags, and gate id.
 */
package com.ixvelin.chess.model;

/**
 * Marked Cloneable, but declares no clone method itself.
 */
public interface IPlayer extends Cloneable {
    int getUid();

    int getIndex();

    void setIndex(int index);

    PlayState getPlayState();

    void setPlayerState(PlayState state);

    int getScore();
    void setScore(int score);

    int getRoomId();
    void setRoomId(int roomId);

    void setUid(int uid);

    boolean isOffline();
    void setOffline(boolean offline);

    boolean isSeated();
    void setSeated(boolean seated);

    String getGateId();
    void setGateId(String gateId);

    public enum PlayState {
        Idle, Ready, Battle;
    }
}
