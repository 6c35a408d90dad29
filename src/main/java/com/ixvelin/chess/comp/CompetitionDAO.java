/*
 * Reads and writes competition data in the games_admin MySQL schema. loadGameRules turns each game
 * row for a server into a CompRule and fills its rank rewards through loadRewardDetail.
 * loadRewardDetail runs as a separate query on its own connection for each row. The other methods
 * store or look up a player's final rank and list round-fee timing competitions that are still
 * open for sign-up. Every method catches SQLException, prints it and returns a fallback value, so
 * a failed query looks like an empty or default result to the caller.
 */
package com.ixvelin.chess.comp;

import com.ixvelin.chess.common.db.MySQLManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompetitionDAO {
    /**
     * Turns each row into a CompRule; on error, the rules built so far are returned. roomSize and
     * totalRound are left at their defaults (0 and 5).
     */
    public List<CompRule> loadGameRules(int serverId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT id, `name`, category, `desc`, reward_desc, serverid, player_count, fee, city, rule, `type`, bet, bt, status, rule_desc"
                + ",fee_type,begin_time,end_time,end_signin,begin_signin  "
                + " FROM games_admin.`game` WHERE serverid = ? ";

        List<CompRule> rules = new ArrayList<CompRule>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, serverId);
            rs = ps.executeQuery();
            while (rs.next()) {
                int id = rs.getInt("id");
                String name = rs.getString("name");
                int category = rs.getInt("category");
                String desc = rs.getString("desc");
                String rewardDesc = rs.getString("reward_desc");
                int playerCount = rs.getInt("player_count");
                int fee = rs.getInt("fee");
                int city = rs.getInt("city");
                int rule = rs.getInt("rule");
                int type = rs.getInt("type");
                int bet = rs.getInt("bet");
                int bt = rs.getInt("bt");
                int status = rs.getInt("status");
                int feeType = rs.getInt("fee_type");
                int beginTime = getTime(rs, "begin_time");
                int endTime = getTime(rs, "end_time");
                int endSignIn = getTime(rs, "end_signin");
                int beginSignIn = getTime(rs, "begin_signin");
                CompRule compRule = new CompRule(id, playerCount, rule);
                compRule.setTitle(name);
                // Also sets compType from the category code.
                compRule.setCategory(category);
                compRule.setDesc(desc);
                compRule.setRewardDesc(rewardDesc);
                compRule.setPlayerCount(playerCount);
                compRule.setFee(fee);
                compRule.setCity(city);
                compRule.setType(type);
                compRule.setBet(bet);
                compRule.setBankerType(bt);
                compRule.setStatus(status);
                // A fee_type code that matches no constant becomes null.
                compRule.setFeeType(FeeType.getFeeType(feeType));
                compRule.setBeginTime(beginTime);
                compRule.setEndTime(endTime);
                compRule.setBeginSignTime(beginSignIn);
                compRule.setEndSignTime(endSignIn);
                // Runs one extra query per game row, opened while this result set is still open.
                Map<Integer, Reward> reward = loadRewardDetail(id);
                compRule.setRankReward(reward);
                rules.add(compRule);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return rules;
    }

    /**
     * 加载奖励详情
     */
    public Map<Integer, Reward> loadRewardDetail(int ruleId) {
        // Returns an empty map if the game has no reward rows or the query fails.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "select `from`, `to`, card, `type`, name from `games_admin`.`game_reward` where game_id = ?";
        Map<Integer, Reward> rankRewards = new HashMap<Integer, Reward>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, ruleId);
            rs = ps.executeQuery();
            while (rs.next()) {
                int from = rs.getInt("from");
                int to = rs.getInt("to");
                int card = rs.getInt("card");
                int type = rs.getInt("type");
                String name = rs.getString("name");
                Reward reward = new Reward();
                reward.setNum(card);
                reward.setType(type);
                reward.setName(name);
                // Expands each reward row over its inclusive rank range. For example, from 4 and
                // to 10 adds seven keys, ranks 4 through 10, all sharing one Reward object.
                // Overlapping rows overwrite earlier ranks, and from greater than to adds nothing.
                for (int i = from; i <= to; i++) {
                    rankRewards.put(i, reward);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return rankRewards;
    }

    /**
     * 加载按轮数开场规则
     * 
     * @return rule Id, end sign time
     */
    public Map<Integer, Integer> loadRoundCountRule() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Filters on fee_type 2 (FeeType.Round), category 3 (CompType.Timing) and status 1,
        // comparing the time columns against the database clock.
        String sql = "SELECT id,end_signin FROM `games_admin`.`game` WHERE fee_type = 2 AND category = 3 AND STATUS = 1 AND end_signin > CURRENT_TIME() AND begin_time < CURRENT_TIME()";
        Map<Integer, Integer> rules = new HashMap<Integer, Integer>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                int id = rs.getInt("id");
                // Converts the end of sign-up to epoch seconds, narrowed to int.
                int endSignin = (int) (rs.getTimestamp("end_signin").getTime() / 1000);
                rules.put(id, endSignin);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return rules;
    }

    public int saveCompRank(int ruleId, int playerId, int rank, int score, String name) {
        String sql = "INSERT INTO `games_admin`.`game_rank`(gameid, playerID, rank, score, NAME) VALUES(?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int innerId = -1;
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, ruleId);
            ps.setInt(2, playerId);
            ps.setInt(3, rank);
            ps.setInt(4, score);
            ps.setString(5, name);
            ps.execute();

            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                innerId = rs.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return innerId;
    }

    public int getRank(int ruleId, int playerId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT rank FROM `games_admin`.`game_rank` WHERE gameid = ? AND playerID = ?";
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, ruleId);
            ps.setInt(2, playerId);
            rs = ps.executeQuery();
            // Only the first matching row is read; 0 means no rank is stored or the query failed.
            while (rs.next()) {
                return rs.getInt("rank");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return 0;
    }

    /**
     * Returns a timestamp column as epoch seconds, or 0 for NULL; the cast narrows the value to a
     * 32-bit int.
     */
    private int getTime(ResultSet rs, String key) throws SQLException {
        Timestamp t = rs.getTimestamp(key);
        int time = 0;
        if (t != null) {
            time = (int) (t.getTime() / 1000);
        }
        return time;
    }

}
