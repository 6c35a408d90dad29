/*
 * Tests FrameDao, which reads head frames from the product table and sells, stores and wears them
 * for a player. The first test seeds products that differ in category, status, tag and day prices.
 * It checks the grouping by tag, the lookup by sku, and what buying one frame twice does to
 * orders, the package and the player's cards. The second test lists a player's package, wears the
 * frame, which updates both the player row and the player's Redis hash, takes it off with sku 0,
 * and removes the package.
 */
package com.ixvelin.chess.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvelin.chess.TestDb;
import com.ixvelin.chess.common.db.RedisManager;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class FrameDaoTest {

    private final FrameDao dao = new FrameDao();

    /**
     * Name and desc are derived from the sku as n<sku> and d<sku> so the lookups below can be
     * checked; price is 3 for every row, and dayPrice is stored as given, valid JSON or not.
     */
    private static void addProduct(int sku, int cat, int status, int seq, int tag, String dayPrice) throws Exception {
        TestDb.exec("INSERT INTO games_admin.product (sku, cat, `status`, seq, `name`, `desc`, price, tag, day_price)"
                + " VALUES (?,?,?,?,?,?,?,?,?)", sku, cat, status, seq, "n" + sku, "d" + sku, 3, tag, dayPrice);
    }

    @Test
    public void shopGroupsFramesAndBuyAddsUp() throws Exception {
        int uid = 920001;
        TestDb.exec("DELETE FROM games_admin.product WHERE sku BETWEEN 920001 AND 920009");
        TestDb.exec("DELETE FROM games_admin.`order` WHERE uid = ?", uid);
        TestDb.exec("DELETE FROM games_admin.`package` WHERE uid = ?", uid);
        TestDb.exec("DELETE FROM tbl_player WHERE id = ?", uid);
        // In tag 920001 only 920001 and 920002 are expected back: 920003 has status 0 and 920004
        // is category 2; 920005 sits alone in tag 920002 with an unparsable day price.
        addProduct(920001, 1, 1, 2, 920001, "{\"7\":5,\"30\":20}");
        addProduct(920002, 1, 1, 1, 920001, null);
        addProduct(920003, 1, 0, 0, 920001, null);
        addProduct(920004, 2, 1, 0, 920001, null);
        addProduct(920005, 1, 1, 0, 920002, "bad");
        // The player starts with 100 cards and a cardConsume of 1, so the charges below can be
        // read off exactly.
        TestDb.exec("INSERT INTO tbl_player (id, card, cardConsume) VALUES (?, 100, 1)", uid);

        Map<Integer, List<HeadFrame>> all = dao.loadAllFrame();
        List<HeadFrame> tag1 = all.get(920001);
        // Within a tag, frames come back by seq, lowest first: 920002 (seq 1) before 920001 (seq
        // 2).
        assertEquals(2, tag1.size());
        assertEquals(920002, tag1.get(0).getSku());
        assertEquals(920001, tag1.get(1).getSku());
        Map<Integer, Integer> prices = new HashMap<>();
        prices.put(7, 5);
        prices.put(30, 20);
        // day_price JSON becomes a map from days to price; a null column and the text bad both
        // give an empty map rather than an error.
        assertEquals(prices, tag1.get(1).getDayPrices());
        assertEquals(Collections.emptyMap(), tag1.get(0).getDayPrices());
        assertEquals(Collections.emptyMap(), all.get(920002).get(0).getDayPrices());

        HeadFrame frame = dao.getHeadFrameBySku(920001);
        assertEquals("n920001", frame.getName());
        assertEquals(prices, frame.getDayPrices());
        // The sku lookup skips status 0 products and returns null for them.
        assertNull(dao.getHeadFrameBySku(920003));

        // Each call buys 7 days at the 7-day price 5. It adds an order row and extends the single
        // package: expired_ts ends at 2 × 7 × 86400 = 1209600, cards at 100 − 2 × 5 = 90 and
        // cardConsume at 1 + 2 × 5 = 11.
        dao.addToPackage(uid, frame, 7);
        dao.addToPackage(uid, frame, 7);
        assertEquals(2, TestDb.queryInt("SELECT COUNT(*) FROM games_admin.`order` WHERE uid = ? AND sku = ? AND price = 5 AND amount = 7", uid, 920001));
        assertEquals(1, TestDb.queryInt("SELECT COUNT(*) FROM games_admin.`package` WHERE uid = ?", uid));
        assertEquals(2 * 7 * 86400, TestDb.queryInt("SELECT expired_ts FROM games_admin.`package` WHERE uid = ? AND sku = ?", uid, 920001));
        assertEquals(90, TestDb.queryInt("SELECT card FROM tbl_player WHERE id = ?", uid));
        assertEquals(11, TestDb.queryInt("SELECT cardConsume FROM tbl_player WHERE id = ?", uid));
    }

    @Test
    public void packageListWearAndRemove() throws Exception {
        int uid = 920011, sku = 920011;
        TestDb.exec("DELETE FROM games_admin.product WHERE sku = ?", sku);
        TestDb.exec("DELETE FROM games_admin.`package` WHERE uid = ?", uid);
        TestDb.exec("DELETE FROM tbl_player WHERE id = ?", uid);
        try (Jedis jedis = RedisManager.getInstance().getRedis()) {
            // The player's Redis hash is cleared so the frame field read later can only come from
            // wearHeadFrame.
            jedis.del("uid." + uid);
        }
        addProduct(sku, 1, 1, 0, 920011, null);
        TestDb.exec("INSERT INTO tbl_player (id) VALUES (?)", uid);
        // The package starts with expired_ts 3600 and no active_time; exec's return is kept as its
        // id.
        int id = TestDb.exec("INSERT INTO games_admin.`package` (uid, sku, expired_ts) VALUES (?,?,3600)", uid, sku);

        List<FramePackage> list = dao.getFramePackages(uid);
        assertEquals(1, list.size());
        assertEquals(id, list.get(0).getId());
        assertEquals("n920011", list.get(0).getHeadFrame().getName());
        assertEquals("d920011", list.get(0).getHeadFrame().getDesc());
        assertEquals(3600, list.get(0).getExpiredTime());
        FramePackage pkg = dao.getFramePackageById(uid, sku);
        assertEquals(id, pkg.getId());
        // An unset active_time reads as 0.
        assertEquals(0, pkg.getActiveTime());
        assertNull(dao.getFramePackageById(uid, 920012));

        // Wearing sets tbl_player.frame to the sku, stamps active_time on the package, and writes
        // the same sku to the frame field of the Redis hash.
        dao.wearHeadFrame(uid, sku, pkg);
        assertEquals(sku, TestDb.queryInt("SELECT frame FROM tbl_player WHERE id = ?", uid));
        assertNotNull(TestDb.query("SELECT active_time FROM games_admin.`package` WHERE id = ?", id));
        try (Jedis jedis = RedisManager.getInstance().getRedis()) {
            assertEquals(String.valueOf(sku), jedis.hget("uid." + uid, "frame"));
        }

        // A second wear keeps the first active time; sku 0 takes the frame off.
        Timestamp first = Timestamp.valueOf("2020-01-01 00:00:00");
        TestDb.exec("UPDATE games_admin.`package` SET active_time = ? WHERE id = ?", first, id);
        // The package is reloaded after the direct update, so the object passed to wearHeadFrame
        // carries the nonzero active time.
        pkg = dao.getFramePackageById(uid, sku);
        assertTrue(pkg.getActiveTime() > 0);
        dao.wearHeadFrame(uid, sku, pkg);
        assertEquals(1, TestDb.queryInt("SELECT active_time = ? FROM games_admin.`package` WHERE id = ?", first, id));
        // The take-off case accepts a null package and writes 0 to the database column and the
        // string 0 to Redis.
        dao.wearHeadFrame(uid, 0, null);
        assertEquals(0, TestDb.queryInt("SELECT frame FROM tbl_player WHERE id = ?", uid));
        try (Jedis jedis = RedisManager.getInstance().getRedis()) {
            assertEquals("0", jedis.hget("uid." + uid, "frame"));
        }

        // After removal by package id, the lookup for the same player and sku returns null.
        dao.removePackageById(id);
        assertNull(dao.getFramePackageById(uid, sku));
    }
}
