/*
 * Base type for GM commands, each run with the request parameters and the extension.
 */
package com.ixvelin.chess.gm;

import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.extensions.SFSExtension;

public abstract  class GMCommand {
    public abstract boolean  exec(SFSObject params , SFSExtension ext);
}
