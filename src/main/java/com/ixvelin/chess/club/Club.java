/*
 * Carries one club row from ClubDao to its callers, plus a member count and, for a lookup made for
 * one player, that player's member status; every field is a plain getter and setter pair with no
 * checks.
 */
package com.ixvelin.chess.club;

/**
 * A club as ClubDao reads it; status is this player's member status, -1 when not a member.
 */
public class Club {
    private int id;
    private int agencyId;
    private String name;
    /**
     * Club card balance: 100 becomes 95 after subAgencyCard of 5, and 98 after returnAgencyCard of
     * 3.
     */
    private int card;
    private int memberCard;
    private long createTime;
    /**
     * Counts only members whose status is 0: a club with member rows of status 0, 0, 2 and 1 reads
     * back with num 2.
     */
    private int num;
    /**
     * Besides -1, ClubDaoTest sees 0 for a member, 2 after applyJoinClub and 1 after
     * applyLeaveClub.
     */
    private int status;
    private String notice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getMemberCard() {
        return memberCard;
    }

    public void setMemberCard(int memberCard) {
        this.memberCard = memberCard;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
