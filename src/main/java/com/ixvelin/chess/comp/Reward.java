package com.ixvelin.chess.comp;

/**
 * The reward of one rank: num of the given type, with its name.
 */
public class Reward {
    /**
     * Stored as given; nothing here checks num or ties name to type.
     */
    private int num;
    private int type;
    private String name;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
