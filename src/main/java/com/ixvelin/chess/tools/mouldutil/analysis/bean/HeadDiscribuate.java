package com.ixvelin.chess.tools.mouldutil.analysis.bean;

/**
 * One column header of a sheet: its index, field name, comment (content) and relation text.
 */
public class HeadDiscribuate {
	
	private int index;
	
	/**
	 * SheetDiscribuate keys headList by field name, so two headers with one name cannot both be
	 * kept there.
	 */
	private String fieldName;
	
	/**
	 * Holds the header's comment text.
	 */
	private String content;
	
	private String relation;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
	
}
