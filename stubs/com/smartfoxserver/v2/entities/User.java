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
