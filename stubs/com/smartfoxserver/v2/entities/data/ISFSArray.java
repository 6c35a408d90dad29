// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.entities.data;

/**
 * Stand-in for the SmartFoxServer type of the same name (the game server is not rebuilt here):
 * only the members this project calls.
 */
public interface ISFSArray {
    void addSFSObject(ISFSObject value);

    ISFSObject getSFSObject(int index);

    int size();
}
