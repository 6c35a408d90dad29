/*
 * Checks CompetitionDAO against a live database. The first test seeds two games under one server
 * id: a timing game with two reward bands and a regular game with no times. It then checks how
 * loadGameRules turns those rows into CompRule objects, how loadRoundCountRule covers only the
 * timing game, how toCacheData flattens a rule into strings, and how room size turns a player
 * count into rounds. The second test stores a rank row and reads it back. Each test first deletes
 * the rows its fixed ids could have left, so reruns start from the same state.
 */
package com.ixvelin.chess.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixvelin.chess.TestDb;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CompetitionDAOTest {

    private final CompetitionDAO dao = new CompetitionDAO();

    @Test
    public void rulesRewardsRoundsAndCacheData() throws Exception {
        int server = 920041;
        // Reward rows are deleted through a join on game before the games themselves, because once
        // the games are gone the join can no longer find their rewards.
        TestDb.exec("DELETE r FROM games_admin.game_reward r JOIN games_admin.game g ON r.game_id = g.id WHERE g.serverid = ?", server);
        TestDb.exec("DELETE FROM games_admin.game WHERE serverid = ?", server);
        // Times are whole epoch seconds so they compare exactly with the second values the rules
        // report; begin is an hour back and sign-up end an hour ahead.
        long now = System.currentTimeMillis() / 1000;
        Timestamp begin = new Timestamp((now - 3600) * 1000), endSign = new Timestamp((now + 3600) * 1000);
        String game = "INSERT INTO games_admin.game (`name`, category, serverid, player_count, status, fee_type,"
                + " begin_time, end_time, end_signin, begin_signin) VALUES (?,?,?,?,?,?,?,?,?,?)";
        // The value exec returns is used as the new game's id in the reward inserts and in the id
        // checks below; the regular game gets null times so the test can expect them to read as 0.
        int timing = TestDb.exec(game, "T", 3, server, 64, 1, 2, begin, endSign, endSign, begin);
        int regular = TestDb.exec(game, "R", 1, server, 32, 1, 1, null, null, null, null);
        String reward = "INSERT INTO games_admin.game_reward (game_id, `from`, `to`, card, `type`, name) VALUES (?,?,?,?,?,?)";
        // Two bands: place 1 alone gets 100 of type 1, and places 2 to 3 share one entry, which
        // the asserts expect to be the same object for both places and null for place 4.
        TestDb.exec(reward, timing, 1, 1, 100, 1, "R1");
        TestDb.exec(reward, timing, 2, 3, 50, 2, "R23");

        List<CompRule> rules = dao.loadGameRules(server);
        assertEquals(2, rules.size());
        // The order of loadGameRules rows is not relied on, so each rule is picked out by its id.
        CompRule t = rules.get(0).getId() == timing ? rules.get(0) : rules.get(1);
        CompRule r = rules.get(0).getId() == regular ? rules.get(0) : rules.get(1);
        assertEquals(100, t.getRewardCard(1).getNum());
        assertEquals("R23", t.getRewardCard(2).getName());
        assertSame(t.getRewardCard(2), t.getRewardCard(3));
        assertNull(t.getRewardCard(4));
        // fee_type 2 is expected to read as FeeType.Round and category 3 as CompType.Timing.
        assertEquals(FeeType.Round, t.getFeeType());
        assertSame(CompType.Timing, t.getCompType());
        assertEquals(now - 3600, t.getBeginTime());
        assertEquals(now + 3600, t.getEndSignTime());
        assertEquals(now - 3600, t.getBeginSignTime());
        assertEquals(0, r.getBeginTime());
        assertTrue(r.getRankReward().isEmpty());

        Map<Integer, Integer> roundRules = dao.loadRoundCountRule();
        // The map goes from game id to sign-up end in epoch seconds; the regular game has no times
        // and no entry.
        assertEquals(Integer.valueOf((int) now + 3600), roundRules.get(timing));
        assertFalse(roundRules.containsKey(regular));

        Map<String, String> tc = t.toCacheData();
        // Cache values come from the first-place reward (card count 100, name, type) as strings;
        // the regular rule writes reward 0 and has neither rwname nor feeType.
        assertEquals("100", tc.get("reward"));
        assertEquals("R1", tc.get("rwname"));
        assertEquals("1", tc.get("rwtype"));
        assertEquals("2", tc.get("feeType"));
        assertEquals(String.valueOf(now + 3600), tc.get("endSignTs"));
        assertEquals(String.valueOf(now - 3600), tc.get("beginSignTs"));
        Map<String, String> rc = r.toCacheData();
        assertEquals("0", rc.get("reward"));
        assertFalse(rc.containsKey("rwname"));
        assertFalse(rc.containsKey("feeType"));

        // getTotalRound does not echo the value passed in; the room size set just before is used:
        // 64 players in rooms of 4 give 3 rounds for the timing rule, while 32 players give 4 for
        // the regular rule, and getRaiseNum returns 16 in both cases.
        t.setRoomSize(4);
        t.setTotalRound(64);
        assertEquals(3, t.getTotalRound());
        assertEquals(16, t.getRaiseNum(64));
        r.setRoomSize(4);
        r.setTotalRound(32);
        assertEquals(4, r.getTotalRound());
        assertEquals(16, r.getRaiseNum(32));
    }

    @Test
    public void saveAndReadRank() throws Exception {
        int game = 920051;
        TestDb.exec("DELETE FROM games_admin.game_rank WHERE gameid = ?", game);
        // The returned value is expected to be the new row's id; game id and player id happen to
        // share the value 920051.
        int id = dao.saveCompRank(game, 920051, 3, 120, "p");
        assertEquals(id, TestDb.queryInt("SELECT id FROM games_admin.game_rank WHERE gameid = ? AND playerID = ?", game, 920051));
        assertEquals(3, dao.getRank(game, 920051));
        // A player with no rank row reads as rank 0 rather than failing.
        assertEquals(0, dao.getRank(game, 920052));
    }
}
