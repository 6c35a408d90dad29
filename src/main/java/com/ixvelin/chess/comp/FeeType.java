/*
 * Competition fee kinds and their stored codes; getFeeType maps a fee_type column value back to a
 * constant, or to null if none matches.
 */
package com.ixvelin.chess.comp;

public enum FeeType {
    Card(1),
    Round(2),
    Share(3)
    , ;

    int value;
    private FeeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FeeType getFeeType(int value) {
        for (FeeType s : FeeType.values()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return null;
    }
}
