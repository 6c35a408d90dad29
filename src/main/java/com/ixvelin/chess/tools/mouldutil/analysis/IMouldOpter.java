/*
 * Contract for loading mould data from a location, then looking up entries by numeric id or by
 * name, or fetching all entries for a class.
 */
package com.ixvelin.chess.tools.mouldutil.analysis;

import java.util.Map;

public interface IMouldOpter {
	public void loadMouldData(String mpd);
	public <T extends Object> T getMould(int id, java.lang.Class<T> clazz);
	public <T extends Object> T getMould(String name, java.lang.Class<T> clazz);
	public Map<Object,Object> getAllMould(java.lang.Class<?> clazz);
}
