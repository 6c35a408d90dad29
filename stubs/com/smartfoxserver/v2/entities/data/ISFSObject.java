// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.entities.data;

/**
 * Stand-in for the SmartFoxServer type of the same name (the game server is not rebuilt here):
 * only the members this project calls.
 */
public interface ISFSObject {
    boolean containsKey(String key);

    Integer getInt(String key);

    String getUtfString(String key);

    ISFSObject getSFSObject(String key);

    ISFSArray getSFSArray(String key);

    void putInt(String key, int value);

    void putUtfString(String key, String value);

    void putSFSObject(String key, ISFSObject value);

    void putSFSArray(String key, ISFSArray value);

    String toJson();

    byte[] toBinary();
}
