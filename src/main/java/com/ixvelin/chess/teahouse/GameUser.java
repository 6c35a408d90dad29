/*
 * Carries the profile that ClubDao.queryMembers returns for each member; ClubDaoTest checks that
 * name and head come from the name and head columns of tbl_player.
 */
package com.ixvelin.chess.teahouse;

/**
 * A player's public profile: id, name and head.
 */
public class GameUser {
    private int id;
    private String name;
    private String head;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
