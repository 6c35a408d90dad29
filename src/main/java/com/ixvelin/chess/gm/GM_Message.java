/*
 * GM command that only logs its parameters as JSON at warning level through the extension and
 * always returns true.
 */
package com.ixvelin.chess.gm;

import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.extensions.ExtensionLogLevel;
import com.smartfoxserver.v2.extensions.SFSExtension;

public class GM_Message extends GMCommand {
	@Override
	public boolean exec(SFSObject params, SFSExtension ext) {
		ext.trace(ExtensionLogLevel.WARN, "GMCommand   params " + params.toJson());
		return true;
	}
}
