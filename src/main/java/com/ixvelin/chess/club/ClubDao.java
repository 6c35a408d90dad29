/*
 * Reads and writes club membership, join and leave logs, club card balances and room records in
 * the `mahjongforagency` schema through JDBC. The class keeps no fields. Each method takes its own
 * connection from `MySQLManager`, runs one or a few statements on it, and passes result set,
 * statement and connection to `MySQLManager.close` in a `finally` block. Club lookups fill the
 * member count through `countClubMember`, either once per club or in one grouped query over a set
 * of ids. `queryRecord` first gathers room ids through `queryRecordRooms`, then groups the players
 * of those rooms into one object per room.
 */
package com.ixvelin.chess.club;

import com.ixvelin.chess.common.db.MySQLManager;
import com.ixvelin.chess.exception.PersistException;
import com.ixvelin.chess.teahouse.GameUser;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ClubDao {

    /**
     * Returns the clubs where the player's `club_member` row has status 0, in result-set order,
     * each with `num` filled from one grouped count query. On `SQLException` the trace is printed
     * and the list built so far is returned, which may be empty.
     */
    public List<Club> queryJoinedClub(int playerId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "SELECT club.id, club.`agencyID`, club.name, club.`card`, club.member_card, club.`create_time`  FROM `mahjongforagency`.club club " +
                "JOIN `mahjongforagency`.`club_member` cm ON club.id = cm.`clubid`  WHERE cm.`playerid` = ? AND cm.status = 0";
        List<Club> clubs = new ArrayList<Club>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            rs = ps.executeQuery();
            // `clubMap` holds the same `Club` objects as `clubs`, so setting `num` through the map
            // also updates the returned list.
            Map<Integer, Club> clubMap = new HashMap<Integer, Club>();
            while(rs.next()) {
                int id = rs.getInt("id");
                int agencyId = rs.getInt("agencyID");
                int card =  rs.getInt("card");
                int memberCard = rs.getInt("member_card");
                long createTime = rs.getTimestamp("create_time").getTime();
                String name = rs.getString("name");

                Club club = new Club();
                club.setId(id);
                club.setAgencyId(agencyId);
                club.setCard(card);
                club.setMemberCard(memberCard);
                club.setCreateTime(createTime);
                club.setName(name);
                clubs.add(club);
                clubMap.put(id, club);
            }
            // With no matching clubs the id list would be empty and the grouped query would read
            // `in ()`, so the count step is skipped.
            if (clubMap.size() > 0) {
                Map<Integer, Integer> clubCount = countClubMember(clubMap.keySet());
                // The grouped query only covers ids taken from `clubMap`, so every returned key
                // finds its club here. A club with no status-0 rows has no entry, and its `num` is
                // left unset.
                for (Map.Entry<Integer, Integer> cc : clubCount.entrySet()) {
                    clubMap.get(cc.getKey()).setNum(cc.getValue());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return clubs;
    }

    /**
     * Inserts a `club_member` row with status 2 and then an apply-log row with type 1, both on one
     * connection. Returns the auto-increment id of the member row, or -1 if no key comes back.
     * `SQLException` is printed and rethrown.
     */
    public int applyJoinClub(int playerId, int clubId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "insert into `mahjongforagency`.`club_member`(playerid, clubid, status) values(?, ?, 2)";
        String logSql = "insert into `mahjongforagency`.`club_member_apply`(playerid, clubid, type) values(?, ?, 1)";
        int innerId = -1;
        try {
            conn = MySQLManager.getInstance().getConnection();
            // `RETURN_GENERATED_KEYS` is what makes `getGeneratedKeys` below yield the new row's
            // id.
            ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            ps.executeUpdate();
            rs = ps.getGeneratedKeys();
            if (rs.next())
                innerId = rs.getInt(1);//获取自增主键值
            // The first statement must be closed here because `finally` only closes whatever `ps`
            // refers to last.
            ps.close();
            ps = conn.prepareStatement(logSql);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            ps.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return innerId;
    }

    /**
     * Sets status 1 on the player's row for this club, then logs an apply row with type 2.
     * `innerId` stays -1 unless `getGeneratedKeys` yields a row for the update. `SQLException` is
     * printed and rethrown.
     */
    public int applyLeaveClub(int playerId, int clubId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "update `mahjongforagency`.`club_member` set status = 1 where playerid = ? and clubid=? ";
        String logSql = "insert into `mahjongforagency`.`club_member_apply`(playerid, clubid, type) values(?, ?, 2)";
        int innerId = -1;
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            ps.executeUpdate();
            rs = ps.getGeneratedKeys();
            if (rs.next())
                innerId = rs.getInt(1);
            // Closes the update statement before `ps` is reused for the log insert, since
            // `finally` closes only the last one.
            ps.close();
            ps = conn.prepareStatement(logSql);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            ps.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return innerId;
    }

    /**
     * Returns `null` when no club has this id or when the query fails. Otherwise the club's member
     * count is set from `countClubMember`.
     */
    public Club queryClubById(int clubId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Club club = null;
        String sql = " SELECT club.id, club.`agencyID`, club.name, club.`card`, club.member_card, club.`create_time`  " +
                "FROM `mahjongforagency`.club club WHERE id = ? ";

        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, clubId);
            rs = ps.executeQuery();
            if (rs.next()) {
                int id = rs.getInt("id");
                int agencyId = rs.getInt("agencyID");
                int card = rs.getInt("card");
                int memberCard = rs.getInt("member_card");
                long createTime = rs.getTimestamp("create_time").getTime();
                String name = rs.getString("name");

                club = new Club();
                club.setId(id);
                club.setAgencyId(agencyId);
                club.setCard(card);
                club.setMemberCard(memberCard);
                club.setCreateTime(createTime);
                club.setName(name);
                // `countClubMember` opens a second connection while this one is still open, so
                // each lookup briefly holds two connections.
                int count = countClubMember(id);
                club.setNum(count);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return club;
    }

    /**
     * The player filter sits in the `ON` clause of the left outer join, so the club row is still
     * returned when the player has no `club_member` row. The status of the player's row comes back
     * as `status`, and `notice` is read as well.
     */
    public Club queryClubByPlayderId(int clubId, int playerId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Club club = null;
        String sql = " SELECT club.id, club.`agencyID`, club.name, club.`card`, club.member_card, club.`create_time`, cm.status, club.notice  FROM `mahjongforagency`.club club " +
                "left outer join `mahjongforagency`.`club_member` cm on club.id = cm.clubid AND cm.`playerid` = ? " +
                "WHERE club.id = ?  ";

        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            rs = ps.executeQuery();
            if (rs.next()) {
                int id = rs.getInt("id");
                int agencyId = rs.getInt("agencyID");
                int card = rs.getInt("card");
                int memberCard = rs.getInt("member_card");
                long createTime = rs.getTimestamp("create_time").getTime();
                String name = rs.getString("name");
                String notice = rs.getString("notice");
                int status = -1;
                // `getInt` returns 0 for SQL NULL, and 0 is a real member status, so the null
                // check is what separates the cases. A player with no row gets -1, while a pending
                // applicant gets 2.
                if (rs.getObject("status") != null) {
                    status = rs.getInt("status");
                }

                club = new Club();
                club.setId(id);
                club.setAgencyId(agencyId);
                club.setCard(card);
                club.setMemberCard(memberCard);
                club.setCreateTime(createTime);
                club.setName(name);
                club.setStatus(status);
                club.setNotice(notice);

                // The count covers only status-0 members of the club, not the requesting player's
                // own state.
                int count = countClubMember(id);
                club.setNum(count);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return club;
    }

    /**
     * Lists the player's apply-log rows joined to their club name, newest first by id. On
     * `SQLException` the trace is printed and the rows read so far are returned.
     */
    public List<ClubApplyLog> queryApplyLog(int playerId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ClubApplyLog applyLog = null;
        String sql = " SELECT apy.id, apy.clubid, apy.playerid, apy.TYPE, apy.result, apy.create_time, club.name  FROM `mahjongforagency`.`club_member_apply` apy JOIN `mahjongforagency`.`club` ON apy.`clubid` = club.`id`  " +
                "WHERE apy.playerid = ? ORDER BY apy.id DESC  ";

        List<ClubApplyLog> applyLogs = new ArrayList<ClubApplyLog>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            rs = ps.executeQuery();
            while (rs.next()) {
                int id = rs.getInt("id");
                int clubId = rs.getInt("clubid");
                // JDBC column-label lookup ignores case, so `"type"` finds the column selected as
                // `apy.TYPE`.
                int type = rs.getInt("type");
                int result = rs.getInt("result");
                long createTime = rs.getTimestamp("create_time").getTime();
                String name = rs.getString("name");

                applyLog = new ClubApplyLog();
                applyLog.setId(id);
                applyLog.setClubId(clubId);
                applyLog.setType(type);
                applyLog.setResult(result);
                applyLog.setName(name);
                applyLog.setCreateTime(createTime);

                applyLogs.add(applyLog);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return applyLogs;
    }

    /**
     * Counts the player's `club_member` rows of every status, including pending and left rows,
     * unlike `countClubMember`. Returns 0 when no row comes back or the query fails.
     */
    public int countJoinedClub(int playerId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "select count(1) from `mahjongforagency`.`club_member` where playerid = ? ";

        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            rs = ps.executeQuery();
            if (rs.next())
                return rs.getInt(1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return 0;
    }

    /**
     * Deletes the player's row for the club only while it is still pending (status 2), then writes
     * an apply-log row with type 1 and result 3. Exceptions are printed and not rethrown, so the
     * caller sees no failure.
     */
    public void recallApply(int playerId, int clubId) {
        Connection conn = null;
        PreparedStatement ps = null;
        String sql = "delete from `mahjongforagency`.`club_member` where playerid = ? and clubid = ? and status = 2 ";
        String logSql =  "insert into `mahjongforagency`.`club_member_apply`(playerid, clubid, type, result) values(?, ?, 1, 3)";

        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            ps.execute();
            // Closes the delete statement before `ps` is reassigned, since `finally` closes only
            // the last one.
            ps.close();

            ps = conn.prepareStatement(logSql);
            ps.setInt(1, playerId);
            ps.setInt(2, clubId);
            ps.execute();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // No result set was opened here, so `null` is passed in its place.
            MySQLManager.close(null, ps, conn);
        }
    }

    /**
     * Counts status-0 rows for one club. Returns 0 when no row comes back or the query fails.
     */
    public int countClubMember(int clubId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "select count(1) from `mahjongforagency`.`club_member` where clubid = ? and status = 0 ";

        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, clubId);
            rs = ps.executeQuery();
            if (rs.next())
                return rs.getInt(1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return 0;
    }


    /**
     * Counts status-0 members for many clubs in one query. For example, the set {3, 7} is joined
     * to `"3,7"`, giving `in (3,7)` and entries such as 3→5 and 7→2. Clubs with no status-0 rows
     * are absent from the map. The set must be non-empty, or the SQL reads `in ()`.
     */
    private Map<Integer, Integer> countClubMember(Set<Integer> clubIds) throws SQLException {
        Connection conn = null;
        Statement ps = null;
        ResultSet rs = null;

        String ids = StringUtils.join(clubIds, ",");
        String sql = "select clubid, count(1) c from `mahjongforagency`.`club_member` where clubid in (" + ids + ") and status = 0 group by clubid";
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.createStatement();
            rs = ps.executeQuery(sql);
            while (rs.next()) {
                int clubId = rs.getInt("clubid");
                int count = rs.getInt("c");
                data.put(clubId, count);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return data;
    }


    /**
     * Subtracts `card` from the club's `card` column, then logs a `club_card_log` row with type 1
     * holding the club id, room id and amount. For example, `card` 2 on a balance of 10 leaves 8.
     * Errors are printed and rethrown.
     */
    public static void subAgencyCard(Club club, int card, int innerRoomId) throws SQLException {
        // The amount and id are `int` values, so only digits and a minus sign can enter the SQL
        // text.
        String sql = "UPDATE `mahjongforagency`.`club` SET card=card-" + card +  "  WHERE id = " + club.getId();
        String log = "INSERT INTO `mahjongforagency`.`club_card_log`(clubid, inner_room_id, shift_card, type ) VALUES (?, ?, ?, 1)";

        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.execute();
            ps.close();

            ps = conn.prepareStatement(log);
            ps.setInt(1, club.getId());
            ps.setInt(2,innerRoomId);
            ps.setInt(3,card);
            ps.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } finally {
            MySQLManager.close(null, ps, conn);
        }
    }


    /**
     * Adds `card` back to the club's balance and logs it with type 0, then always writes
     * `roomStatus` and `cardStatus` to the `club_room` row whose id is `innerRoomId`. Any
     * `SQLException` becomes a `PersistException` whose message carries the card-update SQL.
     */
    public void returnAgencyCard(Club club, int card, int innerRoomId, int roomStatus, int cardStatus) throws PersistException {
        String sql = "UPDATE `mahjongforagency`.`club` SET card=card+" + card + " WHERE id=" + club.getId();
        String log = "INSERT INTO `mahjongforagency`.`club_card_log`(clubid, inner_room_id, shift_card, type ) VALUES (?, ?, ?, 0)";
        String roomInfo = "update `mahjongforagency`.`club_room` set room_status = ?,card_status = ? where id = ?";

        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = MySQLManager.getInstance().getConnection();
            // A zero amount skips both the balance update and its log row, but the room status
            // update below still runs.
            if (card != 0) {
                ps = conn.prepareStatement(sql);
                ps.execute();
                ps.close();

                ps = conn.prepareStatement(log);
                ps.setInt(1, club.getId());
                ps.setInt(2,innerRoomId);
                ps.setInt(3,card);
                ps.execute();
                // Closed before reuse, because `finally` only closes the statement assigned last.
                ps.close();
            }
            ps = conn.prepareStatement(roomInfo);
            ps.setInt(1,roomStatus);
            ps.setInt(2,cardStatus);
            ps.setInt(3,innerRoomId);
            ps.execute();

        } catch (SQLException e) {
            e.printStackTrace();
            throw new PersistException("mysql error" + sql);
        } finally {
            MySQLManager.close(null, ps, conn);
        }
    }


    /**
     * Lists status-0 members of the club as `GameUser` objects, with id, name and head taken from
     * `tbl_player`. Returns the rows read so far if the query fails.
     */
    public List<GameUser> queryMembers(int clubId) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = " SELECT p.id, p.name, p.head  FROM `mahjongforagency`.`club_member` cm " +
                " JOIN tbl_player p ON cm. playerid = p.id WHERE cm.`clubid` = ? AND cm.`status` = 0 ";
        GameUser user = null;
        List<GameUser> members = new ArrayList<GameUser>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, clubId);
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
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return members;
    }

    /**
     * Builds one `SFSObject` per room the player joined in the club on `day`. Each object has
     * `rid`, `ts` in epoch seconds, and a `u` array of players with `id`, `s` and `name`. `o` and
     * `w` are set to 1 only when `owner` or `winner` is positive. Rooms appear in the order first
     * met while reading rows by descending `cm.id`.
     */
    public List<SFSObject> queryRecord(int clubId, int playerId, int day) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        List<SFSObject> data = new ArrayList<SFSObject>();
        try {
            Set<Integer> roomIds = queryRecordRooms(clubId, playerId, day);
            // An empty set returns before any connection is opened, which also keeps the `IN` list
            // non-empty.
            if (roomIds.size() == 0)
                return data;

            conn = MySQLManager.getInstance().getConnection();
            String sql = " SELECT inner_room_id, player_id, room_id, owner, score, winner, p.name, cm.create_time " +
                    "FROM `mahjongforagency`.`club_room_member` cm JOIN tbl_player p ON cm.player_id = p.id  " +
                    "WHERE inner_room_id in (" + StringUtils.join(roomIds, ",") + ")  ORDER BY cm.id DESC ";

            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            Map<Integer, SFSObject> rooms = new HashMap<Integer, SFSObject>();
            while (rs.next()) {
                int innerId = rs.getInt("inner_room_id");
                int pid = rs.getInt("player_id");
                int roomId = rs.getInt("room_id");
                int owner = rs.getInt("owner");
                int score = rs.getInt("score");
                int winner = rs.getInt("winner");
                String name = rs.getString("name");
                // Milliseconds are divided by 1000 and cast to `int`, so `ts` holds epoch seconds.
                int createTime = (int)(rs.getTimestamp("create_time").getTime() / 1000);

                SFSObject room = rooms.get(innerId);
                SFSObject player = new SFSObject();
                player.putInt("id", pid);
                player.putInt("s", score);
                player.putUtfString("name", name);
                if (owner > 0)
                    player.putInt("o", 1);

                if (winner > 0)
                    player.putInt("w", 1);

                // Only the first row seen for an inner room creates it, so `rid` and `ts` come
                // from that room's row with the highest `cm.id`. Later rows only add players.
                if (room == null) {
                    room = new SFSObject();
                    room.putInt("rid", roomId);
                    room.putInt("ts", createTime);
                    room.putSFSArray("u", new SFSArray());
                    rooms.put(innerId, room);
                    data.add(room);
                }
                // `room` is the same object held in both `rooms` and `data`, so adding to its
                // array updates the returned list.
                room.getSFSArray("u").addSFSObject(player);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return data;
    }

    /**
     * Collects the inner room ids of rows matching club, player and `day`. The `HashSet` drops
     * duplicates when the player has several rows for one room. Returns an empty set if nothing
     * matches or the query fails.
     */
    public Set<Integer> queryRecordRooms(int clubId,  int playerId, int day) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = " SELECT inner_room_id FROM `mahjongforagency`.`club_room_member` cm  " +
                " WHERE clubid = ? AND player_id = ? and day = ?  ";
        Set<Integer> data = new HashSet<Integer>();
        try {
            conn = MySQLManager.getInstance().getConnection();
            ps = conn.prepareStatement(sql);
            ps.setInt(1, clubId);
            ps.setInt(2, playerId);
            ps.setInt(3, day);

            rs = ps.executeQuery();
            while (rs.next()) {
                int innerId = rs.getInt("inner_room_id");
                data.add(innerId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            MySQLManager.close(rs, ps, conn);
        }
        return data;
    }
}
