/*
 * Exercises TeaHouseDao against the database in four areas. Houses are created, renamed, looked up
 * and removed. Members go through the join request and approval flow. An owner agency's room cards
 * are deducted and refunded, with a card log and room status. Per-player statistics are read by
 * day, week and month. clean runs before and after every test, so each test starts empty and
 * leaves nothing behind.
 */
package com.ixvelin.chess.teahouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvelin.chess.TestDb;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Players, owners and agencies 915000-919999; houses are found by their owner_id in that range.
 */
public class TeaHouseDaoTest {

    /**
     * Subquery that selects this test's houses, used to reach rows in the house-linked tables.
     */
    private static final String MINE = "(SELECT id FROM tbl_teahouse WHERE owner_id BETWEEN 915000 AND 919999)";

    private final TeaHouseDao dao = new TeaHouseDao();

    @Before
    @After
    public void clean() throws Exception {
        // House-linked rows are deleted before tbl_teahouse because MINE finds houses through
        // tbl_teahouse; deleting the houses first would leave those rows unmatched.
        for (String t : new String[] {"tbl_teahouse_member", "tbl_house_card_log", "tbl_house_room",
                "tbl_house_room_week_report", "tbl_house_room_month_report"}) {
            TestDb.exec("DELETE FROM " + t + " WHERE house_id IN " + MINE);
        }
        // Memberships are also deleted by player id, which covers rows whose house MINE does not
        // find.
        TestDb.exec("DELETE FROM tbl_teahouse_member WHERE player_id BETWEEN ? AND ?", 915000, 919999);
        TestDb.exec("DELETE FROM tbl_teahouse WHERE owner_id BETWEEN ? AND ?", 915000, 919999);
        TestDb.exec("DELETE FROM tbl_player WHERE id BETWEEN ? AND ?", 915000, 919999);
        TestDb.exec("DELETE FROM mahjongforagency.account WHERE playerID BETWEEN ? AND ?", 915000, 919999);
        TestDb.exec("DELETE FROM games_admin.agency_card WHERE agency_id BETWEEN ? AND ?", 915000, 919999);
    }

    /**
     * Sets up an owner: a player row with the given userType, an agency account linking the player
     * to agencyId, and that agency's room card balance.
     */
    private void owner(int playerId, int userType, int agencyId, int card) throws Exception {
        TestDb.exec("INSERT INTO tbl_player(id, name, head, userType) VALUES (?, ?, 'hd', ?)", playerId, "n" + playerId, userType);
        TestDb.exec("INSERT INTO mahjongforagency.account(playerID, agencyID) VALUES (?, ?)", playerId, agencyId);
        TestDb.exec("INSERT INTO games_admin.agency_card(agency_id, room_card) VALUES (?, ?)", agencyId, card);
    }

    @Test
    public void createListRenameLookUpAndRemoveHouses() throws Exception {
        // The expectations are: userType 1 with an agency grants create privilege, userType 0 does
        // not, and a player with no row does not either.
        owner(915000, 1, 915500, 40);
        TestDb.exec("INSERT INTO tbl_player(id, userType) VALUES (?, 0)", 915001);
        assertTrue(dao.checkCreatePrivilege(915000));
        assertFalse(dao.checkCreatePrivilege(915001));
        assertFalse(dao.checkCreatePrivilege(915099));

        // createHouse returns the new house id, which the lookups below use.
        int h = dao.createHouse(915000, "T1");
        List<TeaHouse> mine = dao.queryMyHouses(915000);
        assertEquals(1, mine.size());
        assertEquals(h, mine.get(0).getId());
        assertEquals("T1", mine.get(0).getName());
        assertEquals(1, dao.countCreatedHouse(915000));

        dao.updateHouseName(h, "T2");
        // The lookup is expected to fill the owner's name, the agency id and the agency's card
        // balance (40) along with the house's own fields.
        TeaHouse house = dao.queryHouseById(h);
        assertEquals("T2", house.getName());
        assertEquals(915000, house.getOwnerId());
        assertEquals("n915000", house.getOwnerName());
        assertEquals(915500, house.getAgencyId());
        assertEquals(40, house.getCard());

        // removeHouse is expected to drop the house's memberships as well, so the joined count
        // goes back to 0.
        dao.joinHouse(915001, h, 1);
        dao.removeHouse(h);
        assertNull(dao.queryHouseById(h));
        assertEquals(0, dao.countCreatedHouse(915000));
        assertEquals(0, dao.countJoinedHouse(915001));
    }

    @Test
    public void joinApproveListCountAndRemoveMembers() throws Exception {
        TestDb.exec("INSERT INTO tbl_player(id, name, head) VALUES (?, 'm', 'mh')", 915011);
        // The owner 915010 has no tbl_player row; creation does not need one here.
        int h = dao.createHouse(915010, "Hall");

        // The two-argument check is true before any request and false once a pending request
        // (state 0) exists; the overload with 1 stays true until approval.
        assertTrue(dao.checkJoinPrivilege(915011, h));
        assertTrue(dao.joinHouse(915011, h, 0) > 0);
        assertFalse(dao.checkJoinPrivilege(915011, h));
        assertTrue(dao.checkJoinPrivilege(915011, h, 1));
        // While pending: queryMembers with 0 lists the player, queryJoinedHouses and
        // countHouseMembers leave the player out, and countJoinedHouse already counts the request.
        assertEquals(915011, dao.queryMembers(h, 0).get(0).getId());
        assertTrue(dao.queryJoinedHouses(915011).isEmpty());
        assertEquals(0, dao.countHouseMembers(h));
        assertEquals(1, dao.countJoinedHouse(915011));

        // After approval the player moves from the state-0 list to the state-1 list, and the
        // joined house carries its owner id and name.
        dao.approveJoinHouse(915011, h);
        assertFalse(dao.checkJoinPrivilege(915011, h, 1));
        List<TeaHouse> joined = dao.queryJoinedHouses(915011);
        assertEquals(1, joined.size());
        assertEquals(h, joined.get(0).getId());
        assertEquals(915010, joined.get(0).getOwnerId());
        assertEquals("Hall", joined.get(0).getName());
        assertEquals(1, dao.countHouseMembers(h));
        assertTrue(dao.queryMembers(h, 0).isEmpty());
        GameUser m = dao.queryMembers(h, 1).get(0);
        assertEquals(915011, m.getId());
        assertEquals("m", m.getName());
        assertEquals("mh", m.getHead());

        GameUser u = dao.queryUser(915011);
        assertEquals(915011, u.getId());
        assertEquals("m", u.getName());
        assertEquals("mh", u.getHead());
        // An unknown player id gives null rather than an empty user.
        assertNull(dao.queryUser(915099));

        dao.removeMember(915011, h);
        assertEquals(0, dao.countJoinedHouse(915011));
    }

    @Test
    public void cardsDeductAndRefundWithRoomStatus() throws Exception {
        // The owner agency starts with 50 cards.
        owner(915020, 1, 915520, 50);
        int h = dao.createHouse(915020, "Cards");
        TeaHouse house = dao.queryHouseById(h);
        // The room row's id is passed as the inner room id; 1234 is passed separately as the room
        // id.
        int room = TestDb.exec("INSERT INTO tbl_house_room(house_id, player_id, `day`) VALUES (?, ?, '2024-01-01')", h, 915020);
        String card = "SELECT room_card FROM games_admin.agency_card WHERE agency_id = ?";
        String logs = "SELECT count(1) FROM tbl_house_card_log WHERE player_id = ? AND house_id = ? AND room_id = ?"
                + " AND inner_room_id = ? AND card = ? AND type = ?";

        // subAgencyCard is static; taking 4 leaves 50 − 4 = 46 and writes one log row of type 1.
        TeaHouseDao.subAgencyCard(915020, house, 4, 1234, room);
        assertEquals(46, TestDb.queryInt(card, 915520));
        assertEquals(1, TestDb.queryInt(logs, 915020, h, 1234, room, 4, 1));

        // Returning 4 restores 50, writes a type 0 log, and stores room status 2 and card status 1
        // on the room row.
        dao.returnAgencyCard(915020, house, 4, 1234, room, 2, 1);
        assertEquals(50, TestDb.queryInt(card, 915520));
        assertEquals(1, TestDb.queryInt(logs, 915020, h, 1234, room, 4, 0));
        assertEquals(2, TestDb.queryInt("SELECT room_status FROM tbl_house_room WHERE id = ?", room));
        assertEquals(1, TestDb.queryInt("SELECT card_status FROM tbl_house_room WHERE id = ?", room));

        // With 0 cards the balance stays 50 and no log is added (still 2 rows for the house), yet
        // room status 3 and card status 0 are still written.
        dao.returnAgencyCard(915020, house, 0, 1234, room, 3, 0);
        assertEquals(50, TestDb.queryInt(card, 915520));
        assertEquals(2, TestDb.queryInt("SELECT count(1) FROM tbl_house_card_log WHERE house_id = ?", h));
        assertEquals(3, TestDb.queryInt("SELECT room_status FROM tbl_house_room WHERE id = ?", room));
        assertEquals(0, TestDb.queryInt("SELECT card_status FROM tbl_house_room WHERE id = ?", room));
    }

    @Test
    public void statisticsByDayWeekAndMonth() throws Exception {
        // Players 915031 to 915033 have no tbl_player rows; the day statistics need only the room
        // rows.
        int h = dao.createHouse(915030, "Stats");
        String room = "INSERT INTO tbl_house_room(house_id, player_id, `day`, `round`, card, params, room_status, card_status)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        // a tie at 5: the earlier player (915031) wins; 7 cards over 3 players gives 2 each
        TestDb.exec(room, h, 915031, "2024-01-02", 8, 7,
                "[{\"id\":915031,\"s\":5},{\"id\":915032,\"s\":5},{\"id\":915033,\"s\":-10}]", 2, 1);
        TestDb.exec(room, h, 915032, "2024-01-02", 4, 4, "[{\"id\":915031,\"s\":-3},{\"id\":915032,\"s\":3}]", 3, 1);
        String other = "[{\"id\":915031,\"s\":9}]";
        // These rows are expected to be ignored: one has room_status 1, one card_status 0, and one
        // falls on another day.
        TestDb.exec(room, h, 915031, "2024-01-02", 1, 9, other, 1, 1);
        TestDb.exec(room, h, 915031, "2024-01-02", 1, 9, other, 2, 0);
        TestDb.exec(room, h, 915031, "2024-01-03", 1, 9, other, 2, 1);

        // Worked totals for 915031: card 7/3 = 2 from the first room plus 4/2 = 2 from the second
        // gives 4; rounds 8 + 4 = 12; realCard is the full 7 cards of the one room it created.
        Map<Integer, HouseRoomRecord> day = dao.countByDay(h, "2024-01-02");
        assertEquals(3, day.size());
        HouseRoomRecord a = day.get(915031);
        HouseRoomRecord b = day.get(915032);
        HouseRoomRecord c = day.get(915033);
        assertEquals(4, a.getCard());
        assertEquals(12, a.getRound());
        assertEquals(1, a.getCreateRoom());
        assertEquals(7, a.getRealCard());
        assertEquals(1, a.getWinTime());
        assertEquals(4, b.getCard());
        assertEquals(1, b.getCreateRoom());
        assertEquals(4, b.getRealCard());
        assertEquals(1, b.getWinTime());
        assertEquals(2, c.getCard());
        assertEquals(8, c.getRound());
        assertEquals(0, c.getCreateRoom());
        assertEquals(0, c.getRealCard());
        assertEquals(0, c.getWinTime());

        // Report rows are read back as stored; day type 3 reads the week table and 4 the month
        // table, told apart here by rooms 3 and 30.
        String report = "INSERT INTO %s(house_id, `day`, player_id, rooms, card, `round`, win, real_card) VALUES (?, '2024-01-01', ?, ?, 9, 24, 2, 12)";
        TestDb.exec(String.format(report, "tbl_house_room_week_report"), h, 915031, 3);
        TestDb.exec(String.format(report, "tbl_house_room_month_report"), h, 915031, 30);
        HouseRoomRecord week = dao.countByDayType(h, "2024-01-01", 3).get(915031);
        assertEquals(3, week.getCreateRoom());
        assertEquals(9, week.getCard());
        assertEquals(24, week.getRound());
        assertEquals(2, week.getWinTime());
        assertEquals(12, week.getRealCard());
        assertEquals(30, dao.countByDayType(h, "2024-01-01", 4).get(915031).getCreateRoom());

        // toSFSObject writes u id, h head, n name, rs rooms created, rd rounds, c card, w wins,
        // and e as 1 or 0 from canRemove, which defaults to 0.
        a.setHead("hd");
        a.setName("nm");
        a.setCanRemove(true);
        SFSObject sfs = a.toSFSObject();
        assertEquals(915031, (int) sfs.getInt("u"));
        assertEquals("hd", sfs.getUtfString("h"));
        assertEquals("nm", sfs.getUtfString("n"));
        assertEquals(1, (int) sfs.getInt("rs"));
        assertEquals(12, (int) sfs.getInt("rd"));
        assertEquals(4, (int) sfs.getInt("c"));
        assertEquals(1, (int) sfs.getInt("w"));
        assertEquals(1, (int) sfs.getInt("e"));
        assertEquals(0, (int) c.toSFSObject().getInt("e"));
    }
}
