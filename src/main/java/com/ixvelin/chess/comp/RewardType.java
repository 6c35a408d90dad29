/*
 * Reward kinds with numeric codes; getRwardType scans all four constants and returns null when the
 * value matches none of them.
 */
package com.ixvelin.chess.comp;

public enum RewardType {
    Card(1),
    Money(2),
    Goods(3),
    Ticket(4)
    , ;

    int value;
    private RewardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RewardType getRwardType(int value) {
        for (RewardType s : RewardType.values()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return null;
    }
}
