/*
 * Shared state of one analysis run: class descriptions grouped by package, open workbooks and the
 * file streams they were read from.
 */
package com.ixvelin.chess.tools.mouldutil.analysis.bean;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

public class RelationAnalysis{
	
	//key1:包名;key2:类名
	private  Map<String,Map<String,ClassDiscribuate>>  packageClassMap=new HashMap<String, Map<String,ClassDiscribuate>>();
	
	/**
	 * Workbooks by key; DefaultMouldOpter closes the stream stored under each key of this map, so
	 * both maps are expected to use the same keys.
	 */
	private Map<String,Workbook>  bookMap=new HashMap<String, Workbook>();
	
	/**
	 * Only a getter is offered, so entries are added through the returned live map.
	 */
	private Map<String,FileInputStream> streamMap=new HashMap<String,FileInputStream>();
	
	public Map<String, Map<String, ClassDiscribuate>> getPackageClassMap() {
		return packageClassMap;
	}

	public void setPackageClassMap(
			Map<String, Map<String, ClassDiscribuate>> packageClassMap) {
		this.packageClassMap = packageClassMap;
	}

	public Map<String, Workbook> getBookMap() {
		return bookMap;
	}

	public void setBookMap(Map<String, Workbook> bookMap) {
		this.bookMap = bookMap;
	}

	public Map<String,FileInputStream> getStreamMap() {
		return streamMap;
	}
	
	/**
	 * Closes the input stream registered under the given key and prints, rather than rethrows, an
	 * IOException; the workbook entry itself stays in bookMap.
	 */
	public void closeWorkBook(String workBook){
		try {
			this.streamMap.get(workBook).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
