package com.ixvelin.chess.head;

/**
 * A head frame in a player's package; activeTime is 0 until first worn, expiredTime holds the
 * bought seconds.
 */
public class FramePackage {
    private int id;
    private HeadFrame headFrame;
    private long activeTime;
    /**
     * In seconds, so 30 days is 2592000. An int holds about 68 years of seconds.
     */
    private int expiredTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public HeadFrame getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(HeadFrame headFrame) {
        this.headFrame = headFrame;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }
}
