// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.entities;

/**
 * Stand-in for the SmartFoxServer user (the game server is not rebuilt here): a connected node
 * known by its name.
 */
public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
