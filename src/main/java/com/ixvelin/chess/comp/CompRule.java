/*
 * Holds one competition's configuration, as loaded by CompetitionDAO, and answers round and
 * advancement questions by delegating to its CompType. setCategory is the only place compType is
 * assigned, so it must run before setTotalRound or getRaiseNum. roomSize must also be set before
 * those calls, because both pass it on. Rank rewards are kept in a map keyed by each individual
 * rank, and toCacheData flattens the summary fields into a string map.
 */
package com.ixvelin.chess.comp;

import java.util.HashMap;
import java.util.Map;

public class CompRule {
    // 比赛id
    protected int id;
    // 比赛标题
    protected String title;
    // 分类id
    protected int category;
    // 比赛类型
    private CompType compType;
    // 参加人数
    protected int playerCount;
    // 报名费
    protected int fee;
    // 报名费类型
    protected FeeType feeType;
    // 游戏城市
    protected int city;
    // 游戏规则
    protected int rule;
    // 游戏类型(房卡)
    protected int type;
    // 底注
    protected int bet;
    // 坐庄方式
    protected int bankerType;
    // 使用服务器 id
    protected int roomId;
    // 总轮数
    protected int totalRound = 5;
    // 状态
    protected int status;

    // 房间人数
    protected int roomSize;

    // 比赛描述
    private String desc;
    private String rewardDesc;

    /**
     * CompetitionDAO fills these four times with epoch seconds, using 0 when the column is NULL.
     */
    private int beginTime;
    private int endTime;
    private int beginSignTime;
    private int endSignTime;

    // 排名奖励
    private Map<Integer, Reward> rankReward;

    public CompRule(int id, int playerCount, int rule) {
        this.id = id;
        this.playerCount = playerCount;
        this.rule = rule;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getRule() {
        return rule;
    }

    /**
     * Takes a player count, not a round count, and stores the number of rounds derived from it.
     * For example, Regular with 16 players and roomSize 4 gives 3, since 16, 8 and 4 all reach 4.
     * This throws NullPointerException if setCategory has not set a known category.
     */
    public void setTotalRound(int players) {
        this.totalRound = compType.getTotalRound(players, roomSize);
    }

    public CompType getCompType() {
        return compType;
    }

    public void setCompType(CompType compType) {
        this.compType = compType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBet() {
        return bet;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }

    public int getBankerType() {
        return bankerType;
    }

    public void setBankerType(int bankerType) {
        this.bankerType = bankerType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getTotalRound() {
        return totalRound;
    }

    public Map<Integer, Reward> getRankReward() {
        return rankReward;
    }

    public void setRankReward(Map<Integer, Reward> rankReward) {
        this.rankReward = rankReward;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
        // Keeps compType in step with category; an unknown category code leaves compType null.
        this.compType = CompType.getCompType(category);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRoomSize() {
        return roomSize;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getBeginSignTime() {
        return beginSignTime;
    }

    public void setBeginSignTime(int beginSignTime) {
        this.beginSignTime = beginSignTime;
    }

    public int getEndSignTime() {
        return endSignTime;
    }

    public void setEndSignTime(int endSignTime) {
        this.endSignTime = endSignTime;
    }

    public void setRoomSize(int roomSize) {
        this.roomSize = roomSize;
    }

    /**
     * Number of players who advance out of gamingUsers, as decided by the CompType using this
     * rule's roomSize.
     */
    public int getRaiseNum(int gamingUsers) {
        return compType.getRaiseNum(gamingUsers, this.roomSize);
    }

    /**
     * Returns null for any rank that has no reward row; rankReward must already be set.
     */
    public Reward getRewardCard(int rank) {
        return rankReward.get(rank);
    }

    public FeeType getFeeType() {
        return feeType;
    }

    public void setFeeType(FeeType feeType) {
        this.feeType = feeType;
    }

    /**
     * Only rank 1's reward is exported. When rank 1 has none, reward is "0" and rwname and rwtype
     * are left out. Title, desc and rewardDesc may be stored as null, since HashMap accepts null
     * values.
     */
    public Map<String, String> toCacheData() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("id", String.valueOf(id));
        data.put("title", title);
        String reward = "0";
        if (rankReward.get(1) != null) {
            Reward rw = rankReward.get(1);
            reward = String.valueOf(rw.getNum());
            data.put("rwname", rw.getName());
            data.put("rwtype", String.valueOf(rw.getType()));
        }
        data.put("reward", reward);
        data.put("fee", String.valueOf(fee));
        data.put("count", String.valueOf(playerCount));
        data.put("desc", desc);
        data.put("cat", String.valueOf(category));
        data.put("rewardDesc", rewardDesc);
        // Timing competitions also export the sign-up window times and the fee type, and the fee
        // type must be non-null here.
        if (this.compType == CompType.Timing) {
            data.put("feeType", String.valueOf(this.getFeeType().getValue()));
            data.put("endSignTs", String.valueOf(this.getEndSignTime()));
            data.put("beginSignTs", String.valueOf(this.getBeginSignTime()));
        }
        return data;
    }
}
