/*
 * Keeps players' recent competition results in Redis for three days. saveRecord stores each
 * competition's full result object under a per-competition key and adds the competition id to a
 * per-player set. getRecord walks that set, drops ids whose result has expired, and builds the
 * player's own entries starting from the highest ids. The two keys share a TTL but expire on their
 * own, which is why getRecord checks each result key before reading it. Results are kept in
 * SmartFoxServer's binary SFSObject form.
 */
package com.ixvelin.chess.comp;

import com.ixvelin.chess.common.db.RedisManager;
import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.Jedis;

public class CompetitionRecord {

    /**
     * Both keys get a 3-day TTL (259,200 seconds) that is refreshed on every save. The result key
     * is per competition, so a later save for the same compId replaces the data for every player
     * in it.
     */
    public static void saveRecord(int playerId, int compId, SFSObject data) {
        // 3 days
        int expireTime = 3 * 24 * 3600;
        Jedis jedis = null;
        try {
            String playerCompKey = getPlayerCompKey(playerId);
            jedis = RedisManager.getInstance().getRedis();
            jedis.sadd(playerCompKey, String.valueOf(compId));
            jedis.expire(playerCompKey, expireTime);

            // 存储每场比赛数据
            byte[] compKey = getCompKey(compId).getBytes();
            jedis.set(compKey, data.toBinary());
            jedis.expire(compKey, expireTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jedis != null) {
                jedis.close();
            }
        }
    }

    /**
     * Returns an object holding a "record" array of at most 50 entries. If the player's set does
     * not exist, or an error occurs before the array is added, the object has no "record" key.
     */
    public static SFSObject getRecord(int playerId) {
        SFSObject data = new SFSObject();
        SFSArray recordList = new SFSArray();
        Jedis jedis = null;
        try {
            jedis = RedisManager.getInstance().getRedis();
            String compKey = getPlayerCompKey(playerId);
            if (jedis.exists(compKey)) {
                List<String> expiredMembers = new ArrayList<String>();
                Set<String> compIds = jedis.smembers(compKey);
                List<Integer> validIds = new ArrayList<Integer>();
                // Ids whose result key has gone are collected for removal rather than removed
                // while the set is being iterated.
                for (String compId : compIds) {
                    String recKey = getCompKey(Integer.parseInt(compId));
                    if (!jedis.exists(recKey.getBytes())) {
                        expiredMembers.add(compId);
                    } else {
                        validIds.add(Integer.parseInt(compId));
                    }
                }
                // Sorts the highest id first, so the cap below keeps the highest-numbered
                // competitions.
                Collections.sort(validIds, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o2.compareTo(o1);
                    }
                });
                int count = 0;
                for (Integer id : validIds) {
                    String recKey = getCompKey(id);
                    byte[] records = jedis.get(recKey.getBytes());
                    SFSObject record = SFSObject.newFromBinaryData(records);

                    // Each stored result is expected to hold a title under "tt" and a "ps" array
                    // of player objects with id, rank rk and time ts. Those objects also carry rw,
                    // rwn and rwt when a reward was given.
                    String title = record.getUtfString("tt");
                    ISFSArray playerInfos = record.getSFSArray("ps");
                    SFSObject playerRecord = new SFSObject();
                    playerRecord.putInt("id", id);
                    playerRecord.putUtfString("tt", title);
                    for (int i = 0; i < playerInfos.size(); i++) {
                        ISFSObject pInfo = playerInfos.getSFSObject(i);
                        if (pInfo.getInt("id").intValue() == playerId) {
                            if (pInfo.containsKey("rw")) {
                                playerRecord.putInt("rw", pInfo.getInt("rw"));
                                playerRecord.putUtfString("rwn", pInfo.getUtfString("rwn"));
                                playerRecord.putInt("rwt", pInfo.getInt("rwt"));
                            }
                            playerRecord.putInt("rk", pInfo.getInt("rk"));
                            playerRecord.putInt("ts", pInfo.getInt("ts"));
                            recordList.addSFSObject(playerRecord);
                            break;
                        }
                    }
                    // Counts every result read, even one where the player is not listed, so fewer
                    // than 50 entries may come back.
                    count++;
                    if (count >= 50) {
                        break;
                    }
                }
                // Stale ids are removed from the set only after reading, so the set keeps only ids
                // whose results still exist.
                if (expiredMembers.size() > 0) {
                    jedis.srem(compKey, expiredMembers.toArray(new String[expiredMembers.size()]));
                }
                data.putSFSArray("record", recordList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jedis != null) {
                jedis.close();
            }
        }
        return data;
    }

    /**
     * Key of a player's set of competition ids.
     */
    private static String getPlayerCompKey(int playerId) {
        return "comp_prec_" + playerId;
    }

    /**
     * Key of one competition's binary result, shared by all of its players.
     */
    private static String getCompKey(int compId) {
        return "comp_rec_" + compId;
    }

}
