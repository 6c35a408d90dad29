/*
 * Competition kinds with numeric codes, each supplying its own rule for how many rounds a field
 * needs and how many players advance. Regular and Money halve the field each round, while Timing
 * shrinks it by a factor of roomSize.
 */
package com.ixvelin.chess.comp;

public enum CompType {
    Regular(1) {
        // Counts halvings until fewer than roomSize players remain. roomSize must be positive or
        // the loop never ends; 16 players with size 4 gives 3 rounds.
        public int getTotalRound(int playerCount, int roomSize) {
            int round = 0;
            while (playerCount >= roomSize) {
                round++;
                playerCount = playerCount / 2;
            }
            return round;
        }

        public int getRaiseNum(int gamingPlayers, int roomSize) {
            return gamingPlayers / 2;
        }
    },
    Money(2) {
        public int getTotalRound(int playerCount, int roomSize) {
            int round = 0;
            while (playerCount >= roomSize) {
                round++;
                playerCount = playerCount / 2;
            }
            return round;
        }

        public int getRaiseNum(int gamingPlayers, int roomSize) {
            return gamingPlayers / 2;
        }
    },
    Timing(3) {
        // Divides by roomSize each round, so roomSize must be at least 2 for the loop to end. With
        // 64 players and size 4 the field goes 64, 16, 4, giving 3 rounds.
        public int getTotalRound(int playerCount, int roomSize) {
            int round = 0;
            while (playerCount >= roomSize) {
                round++;
                playerCount = playerCount / roomSize;
            }
            return round;
        }

        public int getRaiseNum(int gamingPlayers, int roomSize) {
            // Takes one player per room, then rounds down to a multiple of roomSize; 70 players
            // with size 4 gives 17, which becomes 16.
            int raiseNum = gamingPlayers / roomSize;
            return raiseNum / roomSize * roomSize;
        }
    }
    , ;
    int value;

    private CompType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the three kinds in order and returns null for an unmatched value.
     */
    public static CompType getCompType(int value) {
        for (CompType s : CompType.values()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return null;
    }

    public abstract int getTotalRound(int playerCount, int roomSize);
    public abstract int getRaiseNum(int gamingPlayers, int roomSize);
}
