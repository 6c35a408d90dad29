/*
 * Maps each competition room state to a fixed numeric code from 1 to 6, which is read through
 * getValue.
 */
package com.ixvelin.chess.comp;

public enum CompRoomStatus {
    SHOW(1),
    SIGN(2),
    NOTIFICATION(3),
    GAMING(4),
    OVER(5),
    CANCEL(6)
    , ;

    int value;
    private CompRoomStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
