/*
 * Carries one red-pack payout request, which RedPackManager fills from its arguments and the
 * tbl_red_pack_record row it writes, then serializes to JSON on the Redis list
 * queue_send_redpack_player for a consumer to read.
 */
package com.ixvelin.chess.common.service.redpack;

/**
 * The red-pack message that RedPackManager queues as JSON; the field names are the JSON keys.
 */
public class SendRedPackMsg {
	private int playerID;
	private String actName;
	private int amount;
	/**
	 * A yyyy-MM-dd HH:mm:ss string: the caller's value, or about ten hours after sending when none
	 * is passed.
	 */
	private String expire;
	private String remark;
	private String sendName;
	/**
	 * Null when the player's Redis hash uid.<playerID> has no unionid field.
	 */
	private String unionid;
	private String wish;
	/**
	 * Id of the tbl_red_pack_record row written for this payout.
	 */
	private int bsID;

	public int getPlayerID() {
		return playerID;
	}

	public void setPlayerID(int playerID) {
		this.playerID = playerID;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getWish() {
		return wish;
	}

	public void setWish(String wish) {
		this.wish = wish;
	}

	public int getBsID() {
		return bsID;
	}

	public void setBsID(int bsID) {
		this.bsID = bsID;
	}
}
