/*
 * Reads and writes tea-house records, memberships, player data and agency card balances in MySQL
 * through plain JDBC. Each method borrows a connection from the MySQLManager singleton and runs
 * one or a few prepared statements. It maps rows into TeaHouse, GameUser or HouseRoomRecord
 * objects and releases the result set, statement and connection through MySQLManager.close in a
 * finally block. The class holds no fields, so no state carries over between calls. Most read
 * methods print an SQLException and return what they have so far. createHouse, joinHouse and
 * subAgencyCard rethrow it, and returnAgencyCard wraps it in PersistException.
 */
package com.ixvelin.chess.teahouse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelin.chess.common.db.MySQLManager;
import com.ixvelin.chess.exception.PersistException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; every method gets and releases its own connection, so calls do not depend on one
 * another's order.
 */
public class TeaHouseDao {

    public int createHouse(int playerId, String name) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "insert into tbl_teahouse(owner_id, name, status) values(?, ?, 1)";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

            ps.setInt(1, playerId);

            ps.setString(2, name);

            ps.executeUpdate();

            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return -1;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            throw e;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

    }

    /**
     * Lists houses owned by ownerId. The owner id is copied from the argument rather than read
     * from the row, since the WHERE clause already fixes it. No matches give an empty list, never
     * null.
     */
    public List<TeaHouse> queryMyHouses(int ownerId) {
        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select id, name from tbl_teahouse  where owner_id = ?";

        List<TeaHouse> houses = new ArrayList<TeaHouse>();
        try {
            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, ownerId);

            rs = ps.executeQuery();

            while (rs.next()) {

                int id = rs.getInt("id");

                String name = rs.getString("name");

                TeaHouse house = new TeaHouse();

                house.setId(id);

                house.setOwnerId(ownerId);

                house.setName(name);

                houses.add(house);

            }

        } catch (SQLException e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the connection is released on the
            // error path too; the list holds any rows mapped before the failure.
            return houses;
        }finally {
            MySQLManager.close(rs, ps, conn);
        }
        return houses;

    }

    /**
     * Lists houses where the player has a membership row with status 1, so requests that
     * approveJoinHouse has not yet set to 1 are left out. A house appears once for each matching
     * membership row.
     */
    public List<TeaHouse> queryJoinedHouses(int playerId) {
        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select th.id, th.owner_id, th.name from tbl_teahouse th join tbl_teahouse_member tm on th.id=tm.house_id " + " where tm.status = 1 and tm.player_id = ?";

        List<TeaHouse> houses = new ArrayList<TeaHouse>();
        try {
            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            rs = ps.executeQuery();

            while (rs.next()) {

                int id = rs.getInt("id");

                int ownerId = rs.getInt("owner_id");

                String name = rs.getString("name");

                TeaHouse house = new TeaHouse();

                house.setId(id);

                house.setOwnerId(ownerId);

                house.setName(name);

                houses.add(house);

            }

        } catch (SQLException e) {
            e.printStackTrace();
            return houses;
        }finally{
            MySQLManager.close(rs, ps, conn);
        }
        return houses;

    }

    /**
     * Inserts a membership row with the caller's status and returns its generated id, or -1 when
     * no key row comes back. It does not look for an existing row itself; checkJoinPrivilege is
     * the query that does.
     */
    public int joinHouse(int playerId, int houseId, int status) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "insert into tbl_teahouse_member(player_id, house_id, status) values(?, ?, ?)";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

            ps.setInt(1, playerId);
            ps.setInt(2, houseId);
            ps.setInt(3, status);
            ps.executeUpdate();

            rs = ps.getGeneratedKeys();

            if (rs.next()) {

                return rs.getInt(1);

            } else {

                return -1;

            }

        } catch (SQLException e) {

            e.printStackTrace();

            throw e;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

    }

    /**
     * Grants creation only when tbl_player.userType is above zero. An unknown player, a userType
     * of 0 or below, or an SQL error all give false. A NULL column reads as 0 through getInt, so
     * it gives false as well.
     */
    public boolean checkCreatePrivilege(int playerId) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select userType from tbl_player where id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            rs = ps.executeQuery();

            if (rs.next()) {

                int userType = rs.getInt("userType");

                return userType > 0;

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return false;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return false;
    }

    /**
     * Checks with no status filter: -1 is not above zero, so the three-argument overload appends
     * no status clause.
     */
    public boolean checkJoinPrivilege(int playerId, int houseId) throws SQLException {

        return checkJoinPrivilege(playerId, houseId, -1);
    }

    /**
     * Returns true only when no membership row links this player and house, optionally limited to
     * one status, so true means "not linked yet". Example: with status 1 only approved rows count,
     * so a pending row with status 2 still gives true. An SQL error gives false.
     */
    public boolean checkJoinPrivilege(int playerId, int houseId, int status) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select id from tbl_teahouse_member where player_id = ? and house_id = ? ";

        // Zero and negative statuses leave the query filtering on player and house alone.
        if (status > 0) {

            sql += " and status = " + status;

        }

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            ps.setInt(2, houseId);

            rs = ps.executeQuery();

            if (rs.next()) {

                return false;

            } else {

                return true;

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return false;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

    }

    /**
     * Loads one house with its owner's name, the owner's agency id and that agency's card balance.
     * Inner joins run from tbl_player through account in mahjongforagency and agency_card in
     * games_admin. Because the joins are inner, the result is null for an unknown id and also for
     * a house whose owner has no account row or whose agency has no card row.
     */
    public TeaHouse queryHouseById(int houseId) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        TeaHouse house = null;

        String sql = "select th.id, th.name, th.owner_id, p.name as oname, p.head, account.agencyID, agency_card.room_card as card from  "
               + "tbl_player p join mahjongforagency.account account on p.id = account.playerID   "
               + "join games_admin.agency_card agency_card on agency_card.agency_id = account.agencyID  "
               + "join tbl_teahouse th on th.owner_id = p.id where th.id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, houseId);

            rs = ps.executeQuery();

            if (rs.next()) {

                int id = rs.getInt("id");

                int ownerId = rs.getInt("owner_id");

                String name = rs.getString("name");

                String ownerName = rs.getString("oname");
                
                int card = rs.getInt("card");
                
                int agencyId = rs.getInt("agencyID");

                house = new TeaHouse();

                house.setId(id);

                house.setOwnerId(ownerId);

                house.setName(name);

                house.setOwnerName(ownerName);
                
                // card is the agency's room_card balance at read time. subAgencyCard and
                // returnAgencyCard take agencyId from this object to pick which balance row they
                // change.
                house.setCard(card);
                
                house.setAgencyId(agencyId);

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return house;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return house;

    }

    /**
     * Counts every membership row of the player whatever its status, so pending requests count
     * too. Contrast countHouseMembers, which counts only status 1. Returns 0 on error.
     */
    public int countJoinedHouse(int playerId) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select count(1) from tbl_teahouse_member where player_id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            rs = ps.executeQuery();

            if (rs.next()) {

                return rs.getInt(1);

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return 0;

        } finally{
            MySQLManager.close(rs, ps, conn);
        }

        return 0;

    }

    /**
     * Deletes every membership row for the pair, pending or approved. Errors are only printed, so
     * the caller cannot tell whether anything was removed.
     */
    public void removeMember(int playerId, int houseId) {

        Connection conn = null;

        PreparedStatement ps = null;

        String sql = "delete from tbl_teahouse_member where player_id = ? and house_id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            ps.setInt(2, houseId);

            ps.executeUpdate();

        } catch (SQLException e) {

            e.printStackTrace();

            return;

        }finally {
            // No result set is opened here, so null is passed in its place.
            MySQLManager.close(null, ps, conn);
        }

    }

    /**
     * Counts only approved members (status 1) of the house. Returns 0 when there are none or on
     * error.
     */
    public int countHouseMembers(int houseId) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select count(1) from tbl_teahouse_member where house_id = ? and status = 1 ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, houseId);

            rs = ps.executeQuery();

            if (rs.next()) {

                return rs.getInt(1);

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return 0;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return 0;

    }

    /**
     * Counts houses by owner regardless of house status. Returns 0 on error.
     */
    public int countCreatedHouse(int ownerId) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select count(1) from tbl_teahouse where owner_id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, ownerId);

            rs = ps.executeQuery();

            if (rs.next()) {

                return rs.getInt(1);

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return 0;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return 0;

    }

    /**
     * Sets status 1 on the player's membership rows for the house. After this the house shows in
     * queryJoinedHouses, and the player counts in countHouseMembers and appears in queryMembers
     * with status 1. With no matching row nothing changes and nothing is reported.
     */
    public void approveJoinHouse(int playerId, int houseId) {
        Connection conn = null;

        PreparedStatement ps = null;

        String sql = "update tbl_teahouse_member set status = 1 where player_id = ? and house_id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            ps.setInt(2, houseId);

            ps.executeUpdate();

        } catch (SQLException e) {

            e.printStackTrace();

            return;

        }finally {
            MySQLManager.close(null, ps, conn);
        }

    }

    /**
     * Renames the house. An unknown id updates nothing, and SQL errors are only printed.
     */
    public void updateHouseName(int houseId, String name) {
        Connection conn = null;

        PreparedStatement ps = null;

        String sql = "update tbl_teahouse set name = ? where id = ? ";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setString(1, name);
            
            ps.setInt(2, houseId);
            ps.executeUpdate();

        } catch (SQLException e) {

            e.printStackTrace();

            return;

        }finally {
            MySQLManager.close(null, ps, conn);
        }

    }

    /**
     * Returns the player's name and head with the given id set, or null when the id is unknown or
     * the query fails.
     */
    public GameUser queryUser(int playerId) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select name, head from tbl_player where id = ?";

        GameUser user = null;

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, playerId);

            rs = ps.executeQuery();

            if (rs.next()) {

                user = new GameUser();

                user.setId(playerId);

                user.setHead(rs.getString("head"));

                user.setName(rs.getString("name"));

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return user;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return user;

    }

    /**
     * Deducts card from the balance of the house's agency, then logs the deduction as a type 1 row
     * in tbl_house_card_log with player, house, room and inner room ids. Example: card 2 on an
     * agency holding 10 leaves 8 and writes one log row with card 2. Unlike the other methods it
     * is static.
     */
    public static void subAgencyCard(int playerId, TeaHouse teaHouse, int card, int roomId, int innerRoomId) throws SQLException {

        String sql = "UPDATE games_admin.agency_card SET room_card=room_card-"+card + "  WHERE agency_id = "
                + teaHouse.getAgencyId();

        String log = "INSERT INTO tbl_house_card_log(player_id, house_id, room_id, inner_room_id, card, type ) VALUES (?, ?, ?,?,?, 1)";

        Connection conn = null;

        PreparedStatement ps = null;

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.execute();

            // The first statement is closed before ps is reassigned, because the finally block
            // closes only the statement ps holds last.
            ps.close();

            ps = conn.prepareStatement(log);

            ps.setInt(1, playerId);

            ps.setInt(2, teaHouse.getId());

            ps.setInt(3, roomId);

            ps.setInt(4, innerRoomId);

            ps.setInt(5, card);

            ps.execute();

        } catch (SQLException e) {

            e.printStackTrace();

            throw e;

        }finally {
            MySQLManager.close(null, ps, conn);
        }

    }

    /**
     * Refunds card to the agency balance and logs it as a type 0 row. It then writes roomStatus
     * and cardStatus onto the tbl_house_room row whose id is innerRoomId. With card 0 the refund
     * and log are skipped, but the room update still runs. An SQLException is printed and rethrown
     * as PersistException whose message carries the refund SQL.
     */
    public void returnAgencyCard(int playerId, TeaHouse teaHouse, int card, int roomId, int innerRoomId, int roomStatus, int cardStatus) throws PersistException {
        String sql = "UPDATE games_admin.agency_card SET room_card=room_card+" + card + " WHERE agency_id=" + teaHouse.getAgencyId();

        String log = "INSERT INTO tbl_house_card_log(player_id, house_id, room_id, inner_room_id, card, type ) VALUES (?, ?, ?,?,?, 0)";

        String roomInfo = "update tbl_house_room set room_status = ?,card_status = ? where id = ?";

        Connection conn = null;

        PreparedStatement ps = null;

        try {

            conn = MySQLManager.getInstance().getConnection();

            if (card != 0) {
                ps = conn.prepareStatement(sql);

                ps.execute();

                ps.close();

                ps = conn.prepareStatement(log);

                ps.setInt(1, playerId);

                ps.setInt(2, teaHouse.getId());

                ps.setInt(3, roomId);

                ps.setInt(4, innerRoomId);

                ps.setInt(5, card);

                ps.execute();

                // Closed here so the statement is released before ps is pointed at the room
                // update; the finally block only sees the last one.
                ps.close();
            }

            ps = conn.prepareStatement(roomInfo);

            ps.setInt(1, roomStatus);

            ps.setInt(2, cardStatus);

            ps.setInt(3, innerRoomId);

            ps.execute();

        } catch (SQLException e) {

            e.printStackTrace();
            throw new PersistException("mysql error" + sql);

        }finally {
            MySQLManager.close(null, ps, conn);
        }

    }

    /**
     * Builds per-player statistics for one house and day from rooms with room_status above 1 and
     * card_status 1. Each room's params column is JSON: a list of objects carrying an id and a
     * score under s. Every listed player gains the room's round count and an even share of its
     * cards. The creator also gains one created room and the room's full card count as real card,
     * and the highest scorer gains one win.
     */
    public Map<Integer, HouseRoomRecord> countByDay(int houseId, String day) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "select player_id, round, card, params from tbl_house_room where house_id = ? and `day` = ?  and room_status > 1 and card_status = 1";
        Gson gson = new Gson();

        Map<Integer, HouseRoomRecord> roomRecords = new HashMap<Integer, HouseRoomRecord>();

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, houseId);

            ps.setString(2, day);

            rs = ps.executeQuery();

            while (rs.next()) {
                int createrId = rs.getInt("player_id");

                int round = rs.getInt("round");

                int card = rs.getInt("card");

                String params = rs.getString("params");

                List<Map<String, Integer>> playerInfos = gson.fromJson(params, new TypeToken<List<Map<String, Integer>>>() {
                }.getType());

                // Integer division, so shares round down. Example: card 10 over 3 players credits
                // 3 each; the leftover 1 is not credited as card, but the creator's real card
                // still gains 10.
                int evenCard = card / playerInfos.size();

                int winerId = 0;

                int winerScore = 0;

                for (Map<String, Integer> playerScore : playerInfos) {

                    // winerId 0 marks that no player has been seen yet, so the first player
                    // becomes the provisional winner whatever their score. Later players replace
                    // them only with a strictly higher s, so ties keep the earlier player.
                    // Example: scores 5, 8, 8 make the second player the winner.
                    if (winerId == 0 || playerScore.get("s") > winerScore) {

                        winerId = playerScore.get("id");

                        winerScore = playerScore.get("s");

                    }

                    // Records are keyed by player id across all rooms of the day, so a player in
                    // several rooms accumulates into one record.
                    int pid = playerScore.get("id");

                    HouseRoomRecord roomRecord = roomRecords.get(pid);

                    if(roomRecord == null) {

                        roomRecord = new HouseRoomRecord();

                        roomRecord.setPlayerId(pid);

                        roomRecords.put(pid, roomRecord);

                    }

                    roomRecord.addCard(evenCard);

                    roomRecord.addRound(round);

                    // The creator gets the room and real-card credit only when their id is among
                    // the room's listed players.
                    if (createrId == pid) {

                        roomRecord.addCreateRoom();
                        roomRecord.addRealCard(card);
                    }
                }

                // The winner's record was created or found inside the loop above, so this lookup
                // reaches it.
                roomRecords.get(winerId).addWinTime();

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return roomRecords;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return roomRecords;

    }

    /**
     * Lists players whose membership row in the house has the given status, for example 1 for
     * approved members. A player appears once for each matching row. Returns an empty list when
     * none match.
     */
    public List<GameUser> queryMembers(int houseId, int status) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String sql = "SELECT p.id, p.name , p.head FROM tbl_teahouse_member tm JOIN tbl_player p ON tm.player_id = p.id "
             +" WHERE tm.status = ? and tm.house_id = ?";

        GameUser user = null;

        List<GameUser> members = new ArrayList<GameUser>();

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setInt(1, status);

            ps.setInt(2, houseId);

            rs = ps.executeQuery();

            while (rs.next()) {

                user = new GameUser();

                user.setId(rs.getInt("id"));

                user.setHead(rs.getString("head"));

                user.setName(rs.getString("name"));

                members.add(user);

            }

        } catch (SQLException e) {

            e.printStackTrace();

            return members;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return members;

    }

    /**
     * Reads precomputed per-player totals for the given day string. Type 3 reads the week report
     * table, and any other type reads the month report table. Unlike countByDay, each row is
     * copied column for column with setters instead of being accumulated. If two rows carry the
     * same player, the later one replaces the earlier in the map.
     */
    public Map<Integer, HouseRoomRecord> countByDayType(int houseId, String day, int type) throws SQLException {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        // Only one of these two fixed table names goes into the SQL text; day and house id are
        // bound as parameters.
        String tableName = type == 3 ? "tbl_house_room_week_report" : "tbl_house_room_month_report";

        String sql = " select player_id, rooms, card, `round`, win, real_card from "+tableName+" where `day`= ? and house_id = ?";

        Map<Integer, HouseRoomRecord> roomRecords = new HashMap<Integer, HouseRoomRecord>();

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(sql);

            ps.setString(1, day);

            ps.setInt(2, houseId);

            rs = ps.executeQuery();

            while (rs.next()) {

                int pid = rs.getInt("player_id");

                int rooms = rs.getInt("rooms");

                int card = rs.getInt("card");

                int round = rs.getInt("round");

                int win = rs.getInt("win");

                int realCard =rs.getInt("real_card");


                HouseRoomRecord roomRecord = new HouseRoomRecord();

                roomRecord.setPlayerId(pid);

                roomRecord.setCreateRoom(rooms);

                roomRecord.setCard(card);

                roomRecord.setRound(round);

                roomRecord.setWinTime(win);

                roomRecord.setRealCard(realCard);

                roomRecords.put(pid, roomRecord);
            }

        } catch (SQLException e) {

            e.printStackTrace();

            return roomRecords;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }

        return roomRecords;

    }

    /**
     * Deletes the house's membership rows first and then the house row, so when both succeed no
     * membership row is left pointing at the removed house. Errors are printed and not reported to
     * the caller.
     */
    public void removeHouse(int houseId) {

        Connection conn = null;

        PreparedStatement ps = null;

        ResultSet rs = null;

        String memberSql = "delete from tbl_teahouse_member where house_id = ?";

        String houseSql = "delete from tbl_teahouse where id = ?";

        try {

            conn = MySQLManager.getInstance().getConnection();

            ps = conn.prepareStatement(memberSql);

            ps.setInt(1, houseId);

            ps.execute();

            // Closed before reassignment for the same reason as in subAgencyCard: the finally
            // block closes only the statement ps holds last.
            ps.close();

            ps = conn.prepareStatement(houseSql);

            ps.setInt(1, houseId);

            ps.execute();

        } catch (SQLException e) {

            e.printStackTrace();

            return;

        }finally{
            MySQLManager.close(rs, ps, conn);
        }


    }

}
