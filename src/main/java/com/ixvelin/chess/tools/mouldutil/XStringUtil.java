package com.ixvelin.chess.tools.mouldutil;

/**
 * Case helpers for names taken from the templates: "item" gives "Item" and back.
 */
public class XStringUtil {

	/**
	 * An empty string throws StringIndexOutOfBoundsException at substring(0, 1).
	 */
	public static String firstUp(String str){
		return str.substring(0, 1).toUpperCase()+str.substring(1);
	}

	public static String firstLower(String str){
		return str.substring(0, 1).toLowerCase()+str.substring(1);
	}

}
