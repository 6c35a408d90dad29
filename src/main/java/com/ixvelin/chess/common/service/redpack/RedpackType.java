/*
 * Red-pack kinds, each with a numeric code written to the record row, plus an activity name and a
 * wish text copied into the queued message.
 */
package com.ixvelin.chess.common.service.redpack;

public enum RedpackType {
	INVITE(1, "老玩家邀请活动", "恭喜你获得红包"), NONE(-1, "未定义的类型", "未定义的类型");

	private int type;
	private String name;
	private String wish;

	private RedpackType(int type, String name, String wish) {
		this.type = type;
		this.name = name;
		this.wish = wish;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getWish() {
		return wish;
	}
}
