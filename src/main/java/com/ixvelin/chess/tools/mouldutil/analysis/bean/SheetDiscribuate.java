package com.ixvelin.chess.tools.mouldutil.analysis.bean;

import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * One sheet of a template file: the file, sheet and package names, its headers by field name and
 * the POI sheet.
 */
public class SheetDiscribuate {
	
	private String fileName;
	
	private String sheetName;
	
	private String pkgName;
	
	/**
	 * A map despite its name, keyed by field name. Iteration order is whatever the map
	 * implementation gives.
	 */
	private Map<String,HeadDiscribuate> headList;
	
	/**
	 * The POI sheet itself, so cells can be read later without reopening the file.
	 */
	private Sheet sheet;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public Map<String,HeadDiscribuate> getHeadList() {
		return headList;
	}

	public void setHeadList(Map<String,HeadDiscribuate> headList) {
		this.headList = headList;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}
	
}
