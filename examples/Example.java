import com.ixvelin.chess.common.db.RedisManager;
import com.ixvelin.chess.common.service.redpack.RedPackManager;
import com.ixvelin.chess.common.service.redpack.RedpackType;
import com.ixvelin.chess.gm.GM_Message;
import com.ixvelin.chess.model.GateResponse;
import com.ixvelin.chess.teahouse.TeaHouse;
import com.ixvelin.chess.teahouse.TeaHouseDao;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.extensions.SFSExtension;

import redis.clients.jedis.Jedis;

/**
 * Calls a few jobs of this layer the way a request handler of the game server would, and prints
 * what comes back. Needs MariaDB with the schema loaded and Redis, as db.properties names them.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Fixed id for the example player; the tea house and red pack below are both made for it.
        int playerId = 930100;

        // A tea house: create it, then list the player's houses.
        TeaHouseDao houses = new TeaHouseDao();
        // The new house's id, used again for the reply and for the removal at the end.
        int houseId = houses.createHouse(playerId, "Example house");
        System.out.println("created tea house " + houseId);
        for (TeaHouse house : houses.queryMyHouses(playerId)) {
            System.out.println("  house " + house.getId() + " " + house.getName() + " owner " + house.getOwnerId());
        }

        // A red pack: recorded in tbl_red_pack_record, then queued as JSON on Redis.
        RedPackManager.getInstance().sendRedPack(playerId, 100, RedpackType.INVITE, "example", "example", "{}");
        // try-with-resources closes the Jedis, which gives it back to the pool as RedisManager
        // requires.
        try (Jedis jedis = RedisManager.getInstance().getRedis()) {
            // Reads the head of the queue, prints it, then removes one copy of that entry (count
            // 1).
            String queued = jedis.lindex("queue_send_redpack_player", 0);
            System.out.println("queued red pack " + queued);
            jedis.lrem("queue_send_redpack_player", 1, queued);
        }

        // A reply to the client, with the house as its data.
        GateResponse response = new GateResponse();
        response.setCommand("house.create");
        SFSObject data = new SFSObject();
        data.putInt("id", houseId);
        response.setData(data);
        System.out.println("response " + response.toSFSObject(playerId).toJson());

        // A GM command, traced through the extension at WARN.
        SFSObject params = new SFSObject();
        params.putUtfString("msg", "hello from the example");
        System.out.println("GM_Message.exec returned " + new GM_Message().exec(params, new SFSExtension()));

        // Runs only if every step above succeeded.
        houses.removeHouse(houseId);
    }
}
