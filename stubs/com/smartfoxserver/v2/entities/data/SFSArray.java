// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SmartFoxServer class of the same name (the game server is not rebuilt here): an
 * ordered list of objects.
 */
public class SFSArray implements ISFSArray {
    final List<ISFSObject> items = new ArrayList<ISFSObject>();

    public void addSFSObject(ISFSObject value) {
        items.add(value);
    }

    public ISFSObject getSFSObject(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
