/*
 * Reads the head frame catalogue and players' owned frames from MySQL, and writes purchases,
 * removals and worn-frame changes back. Catalogue rows come from games_admin.product, filtered to
 * cat 1 and status 1. convertDayPrice turns each row's day_price JSON into a map from purchase
 * days to price, and addToPackage later looks the price up there to charge the player. Owned
 * frames live in games_admin.package, keyed by player and sku, and come back as FramePackage
 * objects whose row id feeds removePackageById. Each method opens its own connection and releases
 * it in finally through MySQLManager.close.
 */
package com.ixvelin.chess.head;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelin.chess.common.db.MySQLManager;
import com.ixvelin.chess.common.db.RedisManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameDao {

    public FrameDao() {
    }

    /**
     * 从数据库中读取所有的头像框信息，按标签分组
     * @return 所有的头像框信息
     */
    public Map<Integer, List<HeadFrame>> loadAllFrame() {
        // Maps tag to frames; a tag is present only once some frame carries it, so an empty table
        // yields an empty map.
        Map<Integer, List<HeadFrame>>data = new HashMap<>();

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Uses the same columns as getHeadFrameBySku; ordering by seq fixes the order of frames
        // inside each tag list.
        String sql = " SELECT id, sku, `name`, `desc`, expired_day, price, `unlock`, tag, attr1,day_price FROM `games_admin`.product WHERE cat = 1 AND `status` = 1 order by seq";
        try {
            conn  = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            HeadFrame headFrame = null;
            while (rs.next()) {
                headFrame = new HeadFrame();
                headFrame.setId(rs.getInt("id"));
                headFrame.setSku(rs.getInt("sku"));
                headFrame.setName(rs.getString("name"));
                headFrame.setDesc(rs.getString("desc"));
                headFrame.setExpiredDay(rs.getInt("expired_day"));
                headFrame.setPrice(rs.getInt("price"));
                headFrame.setUnlock(rs.getInt("unlock"));
                headFrame.setTag(rs.getInt("tag"));
                headFrame.setAttr1(rs.getString("attr1"));
                String dayPriceJson = rs.getString("day_price");
                Map<Integer, Integer> dayPrices = convertDayPrice(dayPriceJson);
                headFrame.setDayPrices(dayPrices);
                // Groups frames by tag while keeping seq order: rows tagged 2, 1, 2 give
                // {1=[second], 2=[first, third]}.
                List<HeadFrame> frames = data.get(headFrame.getTag());
                if(frames == null) {
                    frames = new ArrayList<>();
                    data.put(headFrame.getTag(), frames);
                }
                frames.add(headFrame);
            }

        } catch (SQLException e) {
            // On a query failure the map gathered so far is still returned, so callers may get a
            // partial or empty catalogue instead of an exception.
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return data;
    }

    /**
     * 根据商品SKU获取头像框
     * @param sku 商品SKU
     * @return 头像框
     */
    public HeadFrame getHeadFrameBySku(int sku) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Uses the same catalogue filter as loadAllFrame, so a sku that is disabled or outside
        // category 1 is not found.
        String sql = " SELECT id, sku, `name`, `desc`, expired_day, price, `unlock`, tag, attr1,day_price FROM `games_admin`.product WHERE cat = 1 AND `status` = 1 and sku = ?";
        try {
            conn  = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1,sku);
            rs = ps.executeQuery();
            HeadFrame headFrame = null;
            if (rs.next()) {
                headFrame = new HeadFrame();
                headFrame.setId(rs.getInt("id"));
                headFrame.setSku(rs.getInt("sku"));
                headFrame.setName(rs.getString("name"));
                headFrame.setDesc(rs.getString("desc"));
                headFrame.setExpiredDay(rs.getInt("expired_day"));
                headFrame.setPrice(rs.getInt("price"));
                headFrame.setUnlock(rs.getInt("unlock"));
                headFrame.setTag(rs.getInt("tag"));
                headFrame.setAttr1(rs.getString("attr1"));
                String dayPriceJson = rs.getString("day_price");
                Map<Integer, Integer> dayPrices = convertDayPrice(dayPriceJson);
                headFrame.setDayPrices(dayPrices);
                // Returning here still runs the finally block, so the result set, statement and
                // connection are closed.
                return headFrame;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        // Null means either no matching active frame or a failed query; the caller cannot tell
        // them apart.
        return null;
    }

    /**
     * 购买头像框：写入订单、放入玩家包裹并扣除房卡
     * @param playerId 玩家编号
     * @param headFrame 头像框
     * @param day 购买的天数
     */
    public void addToPackage(int playerId , HeadFrame headFrame,int day) throws SQLException {

        Connection conn = null;
        PreparedStatement ps = null;
        // The day must be one of the keys parsed from day_price; otherwise get returns null and
        // unboxing throws NullPointerException before any SQL runs.
        int totalPrice = headFrame.getDayPrices().get(day);
        String orderSQL = "INSERT INTO games_admin.`order` (uid, sku, price, amount) VALUES (?,?,?,?)";
        // On a duplicate key the new duration is added to the stored expired_ts, so buying the
        // same frame again extends it instead of failing.
        String packageSql = "INSERT INTO games_admin.`package` (uid, sku, expired_ts) VALUES(?,?,?) ON DUPLICATE KEY UPDATE expired_ts = expired_ts + VALUES(expired_ts)";
        String cardSql = "UPDATE tbl_player SET card=card-"+totalPrice+" ,cardConsume=cardConsume+"+totalPrice+" WHERE id="+playerId;
        try {
            conn = MySQLManager.getInstance().getConnection();
            // Runs its steps in order on one connection: the order row, then the package row, then
            // the card deduction; amount in the order row holds the number of days.
            ps = conn.prepareStatement(orderSQL);
            ps.setInt(1,playerId);
            ps.setInt(2,headFrame.getSku());
            ps.setInt(3,totalPrice);
            ps.setInt(4,day);
            ps.execute();

            // Each statement is closed before the variable is reused, because finally closes only
            // the last one.
            ps.close();
            ps = conn.prepareStatement(packageSql);
            ps.setInt(1,playerId);
            ps.setInt(2, headFrame.getSku());
            // Duration in seconds: 7 days gives 7*24*60*60 = 604800.
            ps.setInt(3,day*24*60*60);
            ps.execute();

            ps.close();
            ps = conn.prepareStatement(cardSql);
            ps.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrown after logging so the caller learns the purchase failed, unlike the read
            // methods, which only log errors.
            throw e;
        } finally {
            MySQLManager.close(null,ps,conn);
        }

    }
    
    /**
     * 获取玩家包裹中的所有头像框
     * @param playerId 玩家编号
     * @return 包裹中的头像框列表
     */
    public List<FramePackage> getFramePackages(int playerId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The package id is aliased to oid because both tables have an id column; the product's
        // id, sku, name and desc fill the nested HeadFrame.
        String sql  = "SELECT o.id as oid, p.id, p.sku, p.name, p.desc, o.active_time, o.expired_ts FROM games_admin.`package` o JOIN games_admin.`product` p ON o.sku = p.sku WHERE uid = ? ";
        List<FramePackage> framePackages = new ArrayList<>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1,playerId);
            rs = ps.executeQuery();
            FramePackage framePackage = null;
            while (rs.next()) {
                framePackage = new FramePackage();
                HeadFrame headFrame = new HeadFrame();
                headFrame.setId(rs.getInt("id"));
                headFrame.setSku(rs.getInt("sku"));
                headFrame.setName(rs.getString("name"));
                headFrame.setDesc(rs.getString("desc"));
                framePackage.setHeadFrame(headFrame);
                framePackage.setId(rs.getInt("oid"));
                framePackage.setExpiredTime(rs.getInt("expired_ts"));
                Timestamp activeTime = rs.getTimestamp("active_time");
                // A null active_time means the frame was never worn, so setActiveTime is skipped;
                // wearHeadFrame relies on this to record the first use.
                if(activeTime != null) {
                    framePackage.setActiveTime(activeTime.getTime());
                }
                framePackages.add(framePackage);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs,ps,conn);
        }
        // Returns an empty list when the player owns nothing or the query fails.
        return framePackages;
    }

    /**
     * 根据商品编号获取玩家包裹中的某一个具体头像框
     * @param playerId 玩家编号
     * @param sku 商品编号
     * @return 包裹中的头像框，不存在时为null
     */
    public FramePackage getFramePackageById(int playerId,int sku) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Looks up by player and sku, not by the package row id.
        String sql  = "SELECT id, active_time, expired_ts FROM games_admin.package WHERE uid = ? and sku=? ";
        FramePackage framePackage = null;
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1,playerId);
            ps.setInt(2,sku);
            rs = ps.executeQuery();

            if (rs.next()) {
                framePackage = new FramePackage();
                HeadFrame headFrame = new HeadFrame();
                // Only the sku is filled in the nested HeadFrame; name, price and the other
                // catalogue fields stay unset.
                headFrame.setSku(sku);
                framePackage.setHeadFrame(headFrame);
                framePackage.setId(rs.getInt("id"));
                framePackage.setExpiredTime(rs.getInt("expired_ts"));
                Timestamp activeTime = rs.getTimestamp("active_time");
                if(activeTime != null) {
                    framePackage.setActiveTime(activeTime.getTime());
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs,ps,conn);
        }
        // Null when the player does not own that sku or the query fails.
        return framePackage;
    }

    /**
     * 根据包裹中的数据库编号把用户包裹中的头像框删除
     * @param id 头像框编号
     */
    public void removePackageById(int id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Here id is the package row id that getFramePackages and getFramePackageById put into
        // FramePackage; failures are only logged.
        String sql  = "delete from games_admin.package WHERE id = ?";
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1,id);
            ps.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs,ps,conn);
        }
    }

    /**
     * 根据商品编号把头像框设置成玩家的佩戴状态，首次佩戴时记录启用时间
     * @param uid 玩家编号
     * @param sku 商品编号
     * @param framePackage 包裹中的头像框
     */
    public void wearHeadFrame(int uid,int sku,FramePackage framePackage) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql  = "update tbl_player set frame = ? WHERE id = ?";
        String activeSql  = "update games_admin.package set active_time = ? where uid = ? and sku = ? ";
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            // Stores the worn frame on the player row as the product sku.
            ps.setInt(1,sku);
            ps.setInt(2,uid);
            ps.execute();

            ps.close();
            // Active time is written only the first time a frame with sku above 0 is worn and its
            // package is passed in; sku 0 or a null package changes only the worn frame.
            if(sku > 0 && framePackage != null && framePackage.getActiveTime() <= 0) {
                ps = conn.prepareStatement(activeSql);
                ps.setTimestamp(1,new Timestamp(new Date().getTime()));
                ps.setInt(2,uid);
                ps.setInt(3,sku);
                ps.execute();
            }

            // The Redis hash uid.<uid> is updated after the SQL steps, so a SQLException skips the
            // cache write and leaves the cache unchanged.
            RedisManager.getInstance().hSet("uid."+uid, "frame", String.valueOf(sku));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs,ps,conn);
        }
    }

    /**
     * 把购买选项从JSON切换成MAP
     * @param dayPriceJson 购买选项JSON
     * @return 日期选项
     */
    private Map<Integer, Integer> convertDayPrice(String dayPriceJson) {
        try {
            // Parses a JSON object such as {"7":10,"30":25} into {7=10, 30=25}, mapping days to
            // price.
            Map<Integer,Integer> dayPrices = new Gson().fromJson(dayPriceJson,new TypeToken<Map<Integer, Integer>>(){}.getType());
            // A null or empty string makes Gson return null, which becomes an empty map, so
            // callers never get null.
            return dayPrices == null ? new HashMap<Integer, Integer>() : dayPrices;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed JSON also yields an empty map, leaving that frame with no day options for
        // addToPackage to price.
        return new HashMap<>();
    }

}
