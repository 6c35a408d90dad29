/*
 * Runs ClubDao against the live database, with one scenario per test: join, leave and recall
 * requests with their log, club and member lookups, card deduction and refund with room status,
 * and one day's room records. Each test builds its own rows through TestDb, and clean wipes them
 * before and after, so the tests share no state and can run in any order. All ids sit in
 * 910000-914999, so only this test's rows are touched.
 */
package com.ixvelin.chess.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvelin.chess.TestDb;
import com.ixvelin.chess.teahouse.GameUser;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.sql.Timestamp;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Players and agencies 910000-914999; clubs are found by their agencyID in that range.
 */
public class ClubDaoTest {

    /**
     * Club ids get generated, so the test's clubs are found by agency range; this is used as an IN
     * subquery.
     */
    private static final String MINE = "(SELECT id FROM mahjongforagency.club WHERE agencyID BETWEEN 910000 AND 914999)";

    private final ClubDao dao = new ClubDao();

    /**
     * The child tables go first because MINE can only find their clubs while the club rows still
     * exist; deleting the clubs first would leave those rows behind. Member rows are then also
     * deleted by player range, which catches rows tied to clubs outside the subquery.
     */
    @Before
    @After
    public void clean() throws Exception {
        for (String t : new String[] {"club_member", "club_member_apply", "club_card_log", "club_room", "club_room_member"}) {
            TestDb.exec("DELETE FROM mahjongforagency." + t + " WHERE clubid IN " + MINE);
        }
        TestDb.exec("DELETE FROM mahjongforagency.club_member WHERE playerid BETWEEN ? AND ?", 910000, 914999);
        TestDb.exec("DELETE FROM mahjongforagency.club WHERE agencyID BETWEEN ? AND ?", 910000, 914999);
        TestDb.exec("DELETE FROM tbl_player WHERE id BETWEEN ? AND ?", 910000, 914999);
    }

    /**
     * Creates a club under agency 910001 with member_card 2 and notice "<name> notice", and
     * returns its generated id.
     */
    private int club(String name, int card) throws Exception {
        return TestDb.exec("INSERT INTO mahjongforagency.club(agencyID, name, card, member_card, notice) VALUES (?, ?, ?, 2, ?)",
                910001, name, card, name + " notice");
    }

    private void member(int playerId, int clubId, int status) throws Exception {
        TestDb.exec("INSERT INTO mahjongforagency.club_member(playerid, clubid, status) VALUES (?, ?, ?)", playerId, clubId, status);
    }

    /**
     * -1 stands for no row, matching Club's status for a non-member.
     */
    private int status(int playerId, int clubId) throws Exception {
        Object s = TestDb.query("SELECT status FROM mahjongforagency.club_member WHERE playerid = ? AND clubid = ?", playerId, clubId);
        return s == null ? -1 : ((Number) s).intValue();
    }

    @Test
    public void requestsJoinLeaveRecallAndLog() throws Exception {
        int c = club("Red", 0);
        int c2 = club("Blue", 0);
        // applyJoinClub inserts a member row with status 2 and returns that row's id.
        int rowId = dao.applyJoinClub(910010, c);
        assertEquals(TestDb.queryInt("SELECT id FROM mahjongforagency.club_member WHERE playerid = ? AND status = 2", 910010), rowId);

        // Recall deletes the pending row and adds a newer log row with result 3; newest comes
        // first, so index 0 is the recall and index 1 is the request with result 0.
        dao.recallApply(910010, c);
        assertEquals(-1, status(910010, c));
        List<ClubApplyLog> log = dao.queryApplyLog(910010);
        assertEquals(2, log.size());
        assertEquals(1, log.get(0).getType());
        assertEquals(3, log.get(0).getResult());
        assertEquals("Red", log.get(0).getName());
        assertEquals(1, log.get(1).getType());
        assertEquals(0, log.get(1).getResult());
        assertTrue(log.get(0).getId() > log.get(1).getId());

        // a member (status 0) is not removed by a recall
        member(910011, c, 0);
        // Recall acts only on a pending request, so the status 0 row stays.
        dao.recallApply(910011, c);
        assertEquals(0, status(910011, c));

        dao.applyLeaveClub(910011, c);
        assertEquals(1, status(910011, c));
        assertEquals(2, dao.queryApplyLog(910011).get(0).getType());

        dao.applyJoinClub(910011, c2);
        member(910011, club("Green", 0), 0);
        // All three rows count, whatever their status: 1 in Red after leaving, 2 pending in Blue
        // and 0 in Green.
        assertEquals(3, dao.countJoinedClub(910011));
    }

    @Test
    public void lookupClubsAndMembers() throws Exception {
        int a = club("A", 30);
        int b = club("B", 0);
        member(910020, a, 0);
        member(910020, b, 0);
        member(910021, a, 0);
        member(910022, a, 2);
        member(910023, a, 1);
        TestDb.exec("INSERT INTO tbl_player(id, name, head) VALUES (?, 'p20', 'h20'), (?, 'p21', 'h21'), (?, 'p22', 'h22')",
                910020, 910021, 910022);

        List<Club> joined = dao.queryJoinedClub(910020);
        assertEquals(2, joined.size());
        for (Club club : joined) {
            // In A, 910022 (status 2) and 910023 (status 1) are left out, giving 2; B has only
            // 910020.
            assertEquals(club.getId() == a ? 2 : 1, club.getNum());
        }

        Club byId = dao.queryClubById(a);
        assertEquals("A", byId.getName());
        assertEquals(910001, byId.getAgencyId());
        assertEquals(30, byId.getCard());
        assertEquals(2, byId.getMemberCard());
        assertEquals(2, byId.getNum());
        assertNull(dao.queryClubById(-1));

        // A player with no row still gets the club, with status -1, its notice and its member
        // count.
        Club seen = dao.queryClubByPlayderId(a, 910024);
        assertEquals(-1, seen.getStatus());
        assertEquals("A notice", seen.getNotice());
        assertEquals(2, seen.getNum());
        assertEquals(0, dao.queryClubByPlayderId(a, 910020).getStatus());
        assertEquals(2, dao.queryClubByPlayderId(a, 910022).getStatus());

        List<GameUser> members = dao.queryMembers(a);
        // Only members with status 0 come back, with their tbl_player name and head; 910022 has a
        // player row but is pending, so it is left out.
        assertEquals(2, members.size());
        for (GameUser u : members) {
            assertTrue(u.getId() == 910020 || u.getId() == 910021);
            assertEquals("p" + (u.getId() - 910000), u.getName());
            assertEquals("h" + (u.getId() - 910000), u.getHead());
        }
    }

    @Test
    public void cardsDeductAndRefundWithRoomStatus() throws Exception {
        int c = club("Cards", 100);
        int room = TestDb.exec("INSERT INTO mahjongforagency.club_room(clubid) VALUES (?)", c);
        Club club = dao.queryClubById(c);
        String card = "SELECT card FROM mahjongforagency.club WHERE id = ?";
        String logs = "SELECT count(1) FROM mahjongforagency.club_card_log WHERE clubid = ? AND inner_room_id = ? AND shift_card = ? AND type = ?";

        // subAgencyCard is static and logs type 1 with the deducted amount and the room.
        ClubDao.subAgencyCard(club, 5, room);
        assertEquals(95, TestDb.queryInt(card, c));
        assertEquals(1, TestDb.queryInt(logs, c, room, 5, 1));

        // A refund of 3 logs type 0 and sets the room's room_status and card_status from the last
        // two arguments.
        dao.returnAgencyCard(club, 3, room, 2, 1);
        assertEquals(98, TestDb.queryInt(card, c));
        assertEquals(1, TestDb.queryInt(logs, c, room, 3, 0));
        assertEquals(2, TestDb.queryInt("SELECT room_status FROM mahjongforagency.club_room WHERE id = ?", room));
        assertEquals(1, TestDb.queryInt("SELECT card_status FROM mahjongforagency.club_room WHERE id = ?", room));

        // A refund of 0 changes no balance and writes no log, so 2 log rows remain, yet it still
        // sets both room statuses.
        dao.returnAgencyCard(club, 0, room, 3, 0);
        assertEquals(98, TestDb.queryInt(card, c));
        assertEquals(2, TestDb.queryInt("SELECT count(1) FROM mahjongforagency.club_card_log WHERE clubid = ?", c));
        assertEquals(3, TestDb.queryInt("SELECT room_status FROM mahjongforagency.club_room WHERE id = ?", room));
        assertEquals(0, TestDb.queryInt("SELECT card_status FROM mahjongforagency.club_room WHERE id = ?", room));
    }

    @Test
    public void roomRecordsOfOneDay() throws Exception {
        int c = club("Rooms", 0);
        TestDb.exec("INSERT INTO tbl_player(id, name) VALUES (?, 'me'), (?, 'you')", 910040, 910041);
        String seat = "INSERT INTO mahjongforagency.club_room_member(clubid, inner_room_id, room_id, player_id, `day`, owner, score, winner, create_time)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Timestamp ts = Timestamp.valueOf("2024-01-01 10:00:00");
        TestDb.exec(seat, c, 910401, 111, 910040, 20240101, 1, 10, 1, ts);
        TestDb.exec(seat, c, 910401, 111, 910041, 20240101, 0, -10, 0, ts);
        TestDb.exec(seat, c, 910402, 222, 910040, 20240101, 0, 0, 0, ts);
        TestDb.exec(seat, c, 910402, 222, 910041, 20240101, 1, 0, 0, ts);
        TestDb.exec(seat, c, 910403, 333, 910040, 20240102, 0, 0, 0, ts);

        // The seat on 20240102 is excluded; both rooms on 20240101 share one create_time, and room
        // 222 (inner 910402) is expected before room 111 (inner 910401).
        List<SFSObject> rooms = dao.queryRecord(c, 910040, 20240101);
        assertEquals(2, rooms.size());
        SFSObject first = rooms.get(0);
        SFSObject second = rooms.get(1);
        assertEquals(222, (int) first.getInt("rid"));
        assertEquals(111, (int) second.getInt("rid"));
        // ts is create_time in seconds since the epoch.
        assertEquals((int) (ts.getTime() / 1000), (int) second.getInt("ts"));

        ISFSArray u = second.getSFSArray("u");
        assertEquals(2, u.size());
        // Each seat carries id, its score as s, and name; o and w appear only when owner or winner
        // is 1, so the non-owner who lost has neither.
        assertEquals(910041, (int) u.getSFSObject(0).getInt("id"));
        assertEquals(-10, (int) u.getSFSObject(0).getInt("s"));
        assertEquals("you", u.getSFSObject(0).getUtfString("name"));
        assertFalse(u.getSFSObject(0).containsKey("o"));
        assertFalse(u.getSFSObject(0).containsKey("w"));
        assertEquals(910040, (int) u.getSFSObject(1).getInt("id"));
        assertEquals(1, (int) u.getSFSObject(1).getInt("o"));
        assertEquals(1, (int) u.getSFSObject(1).getInt("w"));
        assertEquals(2, first.getSFSArray("u").size());

        // A day without seats gives an empty list, not null.
        assertTrue(dao.queryRecord(c, 910040, 20240103).isEmpty());
    }
}
