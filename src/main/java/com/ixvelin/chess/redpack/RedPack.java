/*
 * Holds one red pack's amount, status, expiry in epoch seconds and order number, and converts it
 * to an SFSObject for the client. RedPackDao fills status 0 packs with an expiry and status 1
 * packs with an order number, and toSFSObject sends whichever of the two matches the status.
 */
package com.ixvelin.chess.redpack;

import com.smartfoxserver.v2.entities.data.SFSObject;

public class RedPack {
    private int amount;
    private int status;
    /**
     * Expiry as whole seconds since the epoch, compared against the server clock in toSFSObject.
     */
    private int expiredTime;
    private String orderNo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public SFSObject toSFSObject() {
        SFSObject data = new SFSObject();
        data.putInt("num", amount);
        data.putInt("st", status);
        if (status == 0) { // unreceive
            // Integer division truncates, so 5399 seconds left gives 1 hour and anything under
            // 3600 gives 0; a pack already past expiry gives a negative difference, and below
            // -3599 a negative hour count.
            int remainTime = expiredTime - (int)(System.currentTimeMillis() / 1000); // sec
            data.putInt("rt", remainTime / 60 / 60); // hours
        } else {
            data.putUtfString("ord", orderNo);
        }
        return data;
    }
}
