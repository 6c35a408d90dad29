/*
 * Carries one apply-log row from ClubDao.queryApplyLog, which lists a player's rows newest first
 * by id, each with its club's name.
 */
package com.ixvelin.chess.club;

/**
 * One row of a player's club apply log, with the club's name.
 */
public class ClubApplyLog {
    private int id;
    private int clubId;
    /**
     * 1 for a join request and 2 for a leave request, as ClubDaoTest reads them.
     */
    private int type;
    /**
     * 0 on the request's own row; recalling a join adds a newer row with result 3.
     */
    private int result;
    private String name;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
