// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.extensions;

import java.util.logging.Level;

/**
 * Stand-in for the SmartFoxServer log level (the game server is not rebuilt here), mapped onto
 * java.util.logging.
 */
public enum ExtensionLogLevel {
    /**
     * Only WARN here, unlike SmartFoxServer's fuller set of levels.
     */
    WARN(Level.WARNING);

    final Level level;

    ExtensionLogLevel(Level level) {
        this.level = level;
    }
}
