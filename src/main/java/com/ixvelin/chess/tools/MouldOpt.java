/*
 * Keeps one shared DefaultMouldOpter for the whole process: init loads mould data from a directory
 * into it, and getMouldopter returns that same instance.
 */
package com.ixvelin.chess.tools;

import com.ixvelin.chess.tools.mouldutil.analysis.IMouldOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.mopter.DefaultMouldOpter;

public class MouldOpt {
	private final static IMouldOpter mouldOpter = new DefaultMouldOpter();
	
	public static void init(String dir){
		mouldOpter.loadMouldData(dir);
	}
	
	public static IMouldOpter getMouldopter(){
		return mouldOpter;
	}
	
}
