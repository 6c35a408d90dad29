/*
 * Carries one tea house between TeaHouseDao and its callers; queryMyHouses returns a list of them,
 * and the Example prints id, name and ownerId for each; every field is a plain getter and setter
 * pair.
 */
package com.ixvelin.chess.teahouse;

/**
 * A tea house; ownerName, agencyId and the agency's card are filled by
 * TeaHouseDao.queryHouseById.
 */
public class TeaHouse {
    private int id;
    /**
     * The player whose id was passed to TeaHouseDao.createHouse.
     */
    private int ownerId;
    private String name;
    private String ownerName;
    private int agencyId;
    private int card;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }
}
