/*
 * Builds a new DefaultMouldOpter on each call and loads the given directory's mould data into it
 * before returning it.
 */
package com.ixvelin.chess.tools.mouldutil;

import com.ixvelin.chess.tools.mouldutil.analysis.IMouldOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.mopter.DefaultMouldOpter;

public class MouldOpterFactory {
	
	public static IMouldOpter getDefaultMouldOpter(String mouldDir){
		IMouldOpter mo = new DefaultMouldOpter();
		mo.loadMouldData(mouldDir);
		return mo;
	}
	
}
