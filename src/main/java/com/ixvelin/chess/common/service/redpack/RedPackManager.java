/*
 * Queues red-pack payouts for players. Each send builds a SendRedPackMsg from the player id, the
 * amount and a RedpackType, and looks up the player's unionid in Redis. It then writes a record
 * row to MySQL and pushes the message as JSON onto a Redis list. The insert runs before
 * serialization so that the row's generated key can travel in the message as its bsID. Both public
 * overloads follow this same path and differ only in how the expiry text is obtained; the
 * singleton holds no state apart from its shared Gson instance.
 */
package com.ixvelin.chess.common.service.redpack;

import com.google.gson.Gson;
import com.ixvelin.chess.common.db.MySQLManager;
import com.ixvelin.chess.common.db.RedisManager;
import com.ixvelin.chess.exception.PersistException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedPackManager {

	/**
	 * Redis list that receives each serialized message; lPush adds new messages at the head of the
	 * list.
	 */
	private static final String SEND_RED_PACK = "queue_send_redpack_player";
	/**
	 * Ten hours in milliseconds (1000*60*60*10 = 36,000,000), used as the default expiry.
	 */
	private static final long EXPIRE = 1000 * 60 * 60 * 10L;

	private static final RedPackManager instance = new RedPackManager();

	private static final String INSERT_RECORD_SQL = "INSERT INTO tbl_red_pack_record (sendUid,giveUid,money,sendType,extData,des,sendTime)VALUES(?,?,?,?,?,?,?)";

	private Gson gson;

	private RedPackManager() {
		this.gson = new Gson();
	}

	public static RedPackManager getInstance() {
		return instance;
	}

	/**
	 * Takes expireTime as text that is already formatted and passes it through unchanged; every
	 * other step matches the overload below.
	 */
	public void sendRedPack(int uid, int amount, RedpackType type, String remark, String sendName, String extData,
			String expireTime) {
		SendRedPackMsg msg = new SendRedPackMsg();
		msg.setPlayerID(uid);
		msg.setActName(type.getName());
		msg.setAmount(amount);
		msg.setExpire(expireTime);
		msg.setRemark(remark);
		msg.setSendName(sendName);
		msg.setUnionid(getUnionId(uid));
		msg.setWish(type.getWish());
		// Must come before toJson, because insertBs stores the generated record id on msg. If the
		// insert fails, the error is only printed and the message is still queued with bsID left
		// unset.
		insertBs(msg, type, extData);
		RedisManager.getInstance().lPush(SEND_RED_PACK, gson.toJson(msg));
	}

	public void sendRedPack(int uid, int amount, RedpackType type, String remark, String sendName, String extData) {
		SendRedPackMsg msg = new SendRedPackMsg();
		msg.setPlayerID(uid);
		msg.setActName(type.getName());
		msg.setAmount(amount);
		// The default expiry is now plus ten hours in local time, so a call at 08:00 gives an
		// expiry of 18:00 the same day.
		msg.setExpire(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + EXPIRE)));
		msg.setRemark(remark);
		msg.setSendName(sendName);
		msg.setUnionid(getUnionId(uid));
		msg.setWish(type.getWish());
		insertBs(msg, type, extData);
		RedisManager.getInstance().lPush(SEND_RED_PACK, gson.toJson(msg));
	}

	/**
	 * 插入发送记录
	 */
	private void insertBs(SendRedPackMsg msg, RedpackType type, String extendData) {
		Connection conn = MySQLManager.getInstance().getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			// Generated keys are requested so the new row id can be read back below. The
			// RedpackType code fills both the sendUid and sendType columns, and the player id goes
			// into giveUid.
			pst = conn.prepareStatement(INSERT_RECORD_SQL, Statement.RETURN_GENERATED_KEYS);
			pst.setInt(1, type.getType());
			pst.setInt(2, msg.getPlayerID());
			pst.setInt(3, msg.getAmount());
			pst.setInt(4, type.getType());
			pst.setString(5, extendData);
			pst.setString(6, msg.getRemark());
			pst.setTimestamp(7, timestamp);
			pst.executeUpdate();
			rs = pst.getGeneratedKeys();
			if (rs.next()) {
				int id = rs.getInt(1);
				msg.setBsID(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MySQLManager.close(rs, pst, conn);
		}
	}

	/**
	 * 根据玩家id获取玩家的unionid
	 */
	private String getUnionId(int uid) {
		// Reads the unionid field of the player's Redis hash "uid.<uid>". Null comes back when the
		// list or its first value is null, or when the lookup throws PersistException, and the
		// caller places that null on the message as is.
		String[] fields = { "unionid" };
		String unionId;
		try {
			List<String> vList = RedisManager.getInstance().hMGetWithException("uid." + uid, fields);
			if (vList != null && vList.get(0) != null) {
				unionId = vList.get(0);
			} else {
				return null;
			}
		} catch (PersistException e) {
			e.printStackTrace();
			return null;
		}
		return unionId;
	}

	/**
	 * Builds a sample message by hand and prints its JSON without touching MySQL or Redis, showing
	 * the shape that a queued message takes.
	 */
	public static void main(String[] args) {
		SendRedPackMsg msg = new SendRedPackMsg();
		msg.setPlayerID(92452);
		msg.setActName("老玩家邀请活动");
		msg.setAmount(110);
		msg.setExpire(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + EXPIRE)));
		msg.setRemark("aaa");
		msg.setSendName("luzhou");
		msg.setUnionid("UNIONID_PLACEHOLDER");
		System.out.println(RedpackType.INVITE.getWish());
		msg.setWish(RedpackType.INVITE.getWish());
		msg.setBsID(1);
		System.out.println(new Gson().toJson(msg));
	}
}
