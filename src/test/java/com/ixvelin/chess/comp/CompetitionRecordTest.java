/*
 * Exercises CompetitionRecord against Redis. Three records are saved for one player. The body of
 * the third is then deleted, and getRecord is expected to return the other two, newest first. Each
 * entry is reduced to that player's own place, with the record's id and title. The helpers build
 * the shape saveRecord reads: a title under tt and a ps array of player entries with id, rk and
 * ts.
 */
package com.ixvelin.chess.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvelin.chess.common.db.RedisManager;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class CompetitionRecordTest {

    /**
     * Builds one player entry; reward fields are added separately only where a test needs them.
     */
    private static SFSObject player(int id, int rk, int ts) {
        SFSObject p = new SFSObject();
        p.putInt("id", id);
        p.putInt("rk", rk);
        p.putInt("ts", ts);
        return p;
    }

    /**
     * Builds a record object; players keep the order given, so a player need not be first to be
     * found.
     */
    private static SFSObject record(String title, SFSObject... players) {
        SFSArray ps = new SFSArray();
        for (SFSObject p : players) {
            ps.addSFSObject(p);
        }
        SFSObject rec = new SFSObject();
        rec.putUtfString("tt", title);
        rec.putSFSArray("ps", ps);
        return rec;
    }

    @Test
    public void historyNewestFirstWithoutExpired() {
        int me = 920061, other = 920062;
        try (Jedis jedis = RedisManager.getInstance().getRedis()) {
            // Clears each player's id set (comp_prec_ plus player id) and each record body
            // (comp_rec_ plus record id) that the test writes, so earlier runs leave nothing
            // behind.
            jedis.del("comp_prec_" + me, "comp_prec_" + other, "comp_prec_920069",
                    "comp_rec_920061", "comp_rec_920062", "comp_rec_920063");
            // rw, rwn and rwt are expected to be copied into the history entry only when the
            // player's entry has them.
            SFSObject rewarded = player(me, 1, 80);
            rewarded.putInt("rw", 5);
            rewarded.putUtfString("rwn", "card");
            rewarded.putInt("rwt", 1);
            CompetitionRecord.saveRecord(me, 920061, record("A", player(other, 1, 90), player(me, 2, 30)));
            CompetitionRecord.saveRecord(me, 920062, record("B", rewarded));
            CompetitionRecord.saveRecord(me, 920063, record("C", player(me, 3, 10)));
            // Deleting the body while its id stays in the player's set makes record 920063 look
            // expired; getRecord is expected to skip it and drop the id from the set.
            jedis.del("comp_rec_920063");

            ISFSArray list = CompetitionRecord.getRecord(me).getSFSArray("record");
            assertEquals(2, list.size());
            ISFSObject b = list.getSFSObject(0);
            assertEquals(920062, b.getInt("id").intValue());
            assertEquals("B", b.getUtfString("tt"));
            assertEquals(1, b.getInt("rk").intValue());
            assertEquals(80, b.getInt("ts").intValue());
            assertEquals(5, b.getInt("rw").intValue());
            assertEquals("card", b.getUtfString("rwn"));
            assertEquals(1, b.getInt("rwt").intValue());
            // Record A held two players; only this player's rank 2 and ts 30 appear, not the other
            // player's values.
            ISFSObject a = list.getSFSObject(1);
            assertEquals(920061, a.getInt("id").intValue());
            assertEquals("A", a.getUtfString("tt"));
            assertEquals(2, a.getInt("rk").intValue());
            assertEquals(30, a.getInt("ts").intValue());
            assertFalse(a.containsKey("rw"));
            assertFalse(jedis.sismember("comp_prec_" + me, "920063"));
            // A player with no saved records gets an object with no record key at all, not an
            // empty array.
            assertFalse(CompetitionRecord.getRecord(920069).containsKey("record"));
        }
    }
}
