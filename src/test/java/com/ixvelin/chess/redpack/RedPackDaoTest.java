/*
 * Tests RedPackDao's reads of unreceived packs (red_pack_inhand) and received packs
 * (red_pack_finish) for one player. Three in-hand packs are seeded, one already expired, and three
 * finished ones, of which only one has status 1 and a future expiry. The counts and lists are
 * expected to keep only the live rows, and toSFSObject shapes the two kinds differently.
 */
package com.ixvelin.chess.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvelin.chess.TestDb;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.List;

import org.junit.Test;

public class RedPackDaoTest {

    @Test
    public void unreceivedAndReceivedPacks() throws Exception {
        int uid = 920021;
        TestDb.exec("DELETE FROM games_admin.red_pack_inhand WHERE playerId = ?", uid);
        TestDb.exec("DELETE FROM games_admin.red_pack_finish WHERE playerId = ?", uid);
        // Expiry and creation are set relative to NOW, so the remaining-time checks do not depend
        // on when the test runs.
        String inhand = "INSERT INTO games_admin.red_pack_inhand (playerId, amount, expireTime, createTime)"
                + " VALUES (?, ?, NOW() + INTERVAL ? MINUTE, NOW() - INTERVAL ? HOUR)";
        // Expiries are 5h30m ahead, 24h30m ahead and one minute past; the last is expected to be
        // left out of both count and list.
        TestDb.exec(inhand, uid, 10, 5 * 60 + 30, 2);
        TestDb.exec(inhand, uid, 20, 24 * 60 + 30, 3);
        TestDb.exec(inhand, uid, 30, -1, 4);
        String finish = "INSERT INTO games_admin.red_pack_finish (playerId, amount, orderNo, status, expireTime)"
                + " VALUES (?, ?, ?, ?, NOW() + INTERVAL ? HOUR)";
        // Only the first of these is expected back: the second has status 0 and the third expired
        // two hours ago.
        TestDb.exec(finish, uid, 40, "O40", 1, 2);
        TestDb.exec(finish, uid, 50, "O50", 0, 2);
        TestDb.exec(finish, uid, 60, "O60", 1, -2);

        RedPackDao dao = new RedPackDao();
        assertEquals(2, dao.countUnRecevied(uid));
        List<RedPack> un = dao.getUnRecevidPack(uid);
        assertEquals(2, un.size());
        // The pack of 20 is expected first and the pack of 10 second.
        SFSObject older = un.get(0).toSFSObject();
        assertEquals(20, older.getInt("num").intValue());
        assertEquals(0, older.getInt("st").intValue());
        // rt is the remaining time in whole hours with the part hour dropped: 24h30m gives 24 and
        // 5h30m gives 5.
        assertEquals(24, older.getInt("rt").intValue());
        // Unreceived packs carry st 0 and no ord; received packs carry st and ord but no rt.
        assertFalse(older.containsKey("ord"));
        assertEquals(5, un.get(1).toSFSObject().getInt("rt").intValue());

        List<RedPack> got = dao.getRecevidPack(uid);
        assertEquals(1, got.size());
        SFSObject received = got.get(0).toSFSObject();
        assertEquals(40, received.getInt("num").intValue());
        assertEquals(1, received.getInt("st").intValue());
        assertEquals("O40", received.getUtfString("ord"));
        assertFalse(received.containsKey("rt"));
    }
}
