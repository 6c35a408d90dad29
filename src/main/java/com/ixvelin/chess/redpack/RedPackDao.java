/*
 * Reads a player's red packs over JDBC from two tables in the games_admin schema. It counts and
 * lists unexpired packs still in hand, and lists finished packs that have status 1 and have not
 * expired. Each method gets a connection from MySQLManager, binds the player id, maps rows and
 * closes the result set, statement and connection in finally. An SQLException is printed and
 * swallowed, so callers get 0 or the rows read before the failure, possibly none.
 */
package com.ixvelin.chess.redpack;

import com.ixvelin.chess.common.db.MySQLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RedPackDao {

    /**
     * Counts in-hand rows whose expireTime is later than the database clock; returns 0 if the
     * query fails.
     */
    public int countUnRecevied(int playerId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "select count(1) as c from `games_admin`.`red_pack_inhand` where playerId = ? and expireTime > now()";
        int count = 0;
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            rs = ps.executeQuery();
            // count(1) yields exactly one row, so this branch reads the single value.
            if (rs.next()) {
                count = rs.getInt("c");
            }
        } catch(SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the query threw; any of the three may still be null if the
            // failure came before it was assigned.
            MySQLManager.close(rs, ps, conn);
        }
        return count;
    }

    public List<RedPack> getUnRecevidPack(int playerId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Rows come back in createTime order, and expiry is judged by the database's now(), while
        // RedPack later computes remaining time from the server clock.
        String sql = "select amount, expireTime from `games_admin`.`red_pack_inhand` where playerId = ? and expireTime > now() order by createTime";
        List<RedPack> redPacks = new ArrayList<>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            rs = ps.executeQuery();
            while (rs.next()) {
                RedPack redPack = new RedPack();
                // Status 0 makes toSFSObject send remaining hours instead of an order number.
                redPack.setStatus(0);
                redPack.setAmount(rs.getInt("amount"));
                // Milliseconds are cut to whole seconds to match RedPack's arithmetic, e.g. 90500
                // ms becomes 90.
                long expiredTime = rs.getTimestamp("expireTime").getTime();
                redPack.setExpiredTime((int) (expiredTime / 1000));
                redPacks.add(redPack);
            }
        } catch(SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return redPacks;
    }

    public List<RedPack> getRecevidPack(int playerId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Reads the finished table instead, keeping only status 1 rows whose expireTime is still
        // in the future.
        String sql = "select amount, orderNo from `games_admin`.`red_pack_finish` where playerId = ? and status = 1 and expireTime > now() order by createTime";
        List<RedPack> redPacks = new ArrayList<>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            rs = ps.executeQuery();
            while (rs.next()) {
                RedPack redPack = new RedPack();
                // Status 1 makes toSFSObject send the order number; expiredTime stays 0 because it
                // is not selected.
                redPack.setStatus(1);
                redPack.setAmount(rs.getInt("amount"));
                redPack.setOrderNo(rs.getString("orderNo"));
                redPacks.add(redPack);
            }
        } catch(SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return redPacks;
    }
}
