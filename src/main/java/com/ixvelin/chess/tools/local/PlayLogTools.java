/*
 * Has an empty main and an empty private loader, so running it does nothing.
 */
package com.ixvelin.chess.tools.local;

public class PlayLogTools {
   
	public static void main(String[] args) {
	}
	
	private static void loadData(){
	}
	
}
