// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.extensions;

import java.util.logging.Logger;

/**
 * Stand-in for the SmartFoxServer extension (the game server is not rebuilt here): trace writes
 * its arguments, joined by spaces, to the java.util.logging logger of this class.
 */
public class SFSExtension {
    private static final Logger LOG = Logger.getLogger(SFSExtension.class.getName());

    public void trace(ExtensionLogLevel level, Object... args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(arg);
        }
        LOG.log(level.level, text.toString());
    }
}
