/*
 * Describes one field (type, name, comment text) and derives an import string from a fully
 * qualified type when it is set.
 */
package com.ixvelin.chess.tools.mouldutil.analysis.bean;

public class FieldDiscribuate {
	
	private String type;
	
	private String name;

	private String importStr;
	
	private String cmt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// A dotted type such as "java.util.List<Integer>" yields importStr "java.util.List" and
		// type "List<Integer>"; a type with no dot leaves importStr unchanged.
		if(type.indexOf(".")>=0){
			if(type.indexOf("<")>=0){
				this.importStr = type.substring(0,type.indexOf("<"));
			}else{
				this.importStr = type;
			}
		}
		this.type = type.substring(type.lastIndexOf(".")+1);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImportStr() {
		return importStr;
	}

	public void setImportStr(String importStr) {
		this.importStr = importStr;
	}

	public String getCmt() {
		return cmt;
	}

	public void setCmt(String cmt) {
		this.cmt = cmt;
	}
	
}
