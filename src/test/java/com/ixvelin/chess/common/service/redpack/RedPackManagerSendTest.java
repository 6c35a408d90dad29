/*
 * Sends one red pack with an explicit expire and one without, then checks each queued JSON message
 * against its tbl_red_pack_record row. The Redis queue is shared, so messages are picked out by
 * player id. Both players' records, hashes and queued messages are cleared first, so nothing left
 * from an earlier run can match.
 */
package com.ixvelin.chess.common.service.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixvelin.chess.TestDb;
import com.ixvelin.chess.common.db.RedisManager;

import java.text.SimpleDateFormat;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class RedPackManagerSendTest {

    private static final String QUEUE = "queue_send_redpack_player";

    /** Takes this player's message off the shared queue, or null when there is none. */
    private static SendRedPackMsg takeMessage(Jedis jedis, int uid) {
        SendRedPackMsg found = null;
        // Reads the whole list and removes every entry for this player, since lrem with count 0
        // deletes all equal values; when several match, the last one in list order is returned.
        for (String json : jedis.lrange(QUEUE, 0, -1)) {
            SendRedPackMsg msg = new Gson().fromJson(json, SendRedPackMsg.class);
            if (msg.getPlayerID() == uid) {
                found = msg;
                jedis.lrem(QUEUE, 0, json);
            }
        }
        return found;
    }

    @Test
    public void bothFormsRecordAndQueue() throws Exception {
        int withUnion = 920031, noUnion = 920032;
        try (Jedis jedis = RedisManager.getInstance().getRedis()) {
            for (int uid : new int[] {withUnion, noUnion}) {
                TestDb.exec("DELETE FROM tbl_red_pack_record WHERE giveUid = ?", uid);
                jedis.del("uid." + uid);
                takeMessage(jedis, uid);
            }
            // Only withUnion gets a unionid field, so the two messages differ there.
            jedis.hset("uid." + withUnion, "unionid", "U31");

            RedPackManager.getInstance().sendRedPack(withUnion, 110, RedpackType.INVITE, "r1", "s1", "e1", "2030-01-01 00:00:00");
            // Taken right after the first send, so the second send's default expire can be checked
            // against it within five seconds.
            long sentAt = System.currentTimeMillis();
            RedPackManager.getInstance().sendRedPack(noUnion, 120, RedpackType.INVITE, "r2", "s2", "e2");

            SendRedPackMsg first = takeMessage(jedis, withUnion);
            assertEquals(TestDb.queryInt("SELECT id FROM tbl_red_pack_record WHERE giveUid = ?", withUnion), first.getBsID());
            assertEquals("U31", first.getUnionid());
            assertEquals("2030-01-01 00:00:00", first.getExpire());
            assertEquals(110, first.getAmount());
            assertEquals(RedpackType.INVITE.getWish(), first.getWish());
            // The record keeps sendUid 1, sendType 1 for INVITE, the money, extData, and the
            // remark as des.
            assertEquals(1, TestDb.queryInt("SELECT COUNT(*) FROM tbl_red_pack_record WHERE id = ? AND sendUid = 1"
                    + " AND sendType = 1 AND money = 110 AND extData = 'e1' AND des = 'r1'", first.getBsID()));

            SendRedPackMsg second = takeMessage(jedis, noUnion);
            assertEquals(TestDb.queryInt("SELECT id FROM tbl_red_pack_record WHERE giveUid = ?", noUnion), second.getBsID());
            assertNull(second.getUnionid());
            long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(second.getExpire()).getTime();
            // Without an expire argument the message expires ten hours after sending: 10 * 3600 *
            // 1000 ms = 36,000,000 ms.
            assertTrue(Math.abs(expire - sentAt - 10 * 3600 * 1000L) < 5000);
        }
    }
}
