/*
 * Holds the description of one generated class: its field descriptions, its simple name and
 * package, and the sheet it is built from. It also keeps six text buffers (package, import, class
 * start, class end, field and method), each starting empty and kept apart so they can be filled
 * independently. The loader in DefaultMouldOpter joins the package and the class name into a full
 * name and passes it to Class.forName, so together they must name a loadable class.
 */
package com.ixvelin.chess.tools.mouldutil.analysis.bean;

import java.util.ArrayList;
import java.util.List;

public class ClassDiscribuate {
	
	/**
	 * Created as an empty ArrayList by the constructor, so callers can add to it without a null
	 * check unless setFieldList replaces it with null.
	 */
	private List<FieldDiscribuate> fieldList;
	
	private String className;
	
	private SheetDiscribuate sheetDiscribuate;
	
	/**
	 * Each buffer getter returns the live buffer, so appends made by callers change this object's
	 * state; the setters swap the whole buffer instead of appending to it.
	 */
	private StringBuffer packagePart=new StringBuffer();
	
	private StringBuffer importPart=new StringBuffer();
	
	private StringBuffer classStartPart=new StringBuffer();
	
	private StringBuffer classEndPart=new StringBuffer();
	
	private StringBuffer fieldPart=new StringBuffer();
	
	private StringBuffer methodPart=new StringBuffer();

	/**
	 * Kept apart from className; the loader joins them as classPackage + "." + className to build
	 * the key of its object map.
	 */
	private String classPackage;
	
	public ClassDiscribuate() {
		fieldList=new ArrayList<FieldDiscribuate>();
	}

	public List<FieldDiscribuate> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<FieldDiscribuate> fieldList) {
		this.fieldList = fieldList;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public SheetDiscribuate getSheetDiscribuate() {
		return sheetDiscribuate;
	}

	public void setSheetDiscribuate(SheetDiscribuate sheetDiscribuate) {
		this.sheetDiscribuate = sheetDiscribuate;
	}

	public StringBuffer getPackagePart() {
		return packagePart;
	}

	public void setPackagePart(StringBuffer packagePart) {
		this.packagePart = packagePart;
	}

	public StringBuffer getImportPart() {
		return importPart;
	}

	public void setImportPart(StringBuffer importPart) {
		this.importPart = importPart;
	}

	public StringBuffer getClassStartPart() {
		return classStartPart;
	}

	public void setClassStartPart(StringBuffer classStartPart) {
		this.classStartPart = classStartPart;
	}

	public StringBuffer getClassEndPart() {
		return classEndPart;
	}

	public void setClassEndPart(StringBuffer classEndPart) {
		this.classEndPart = classEndPart;
	}

	public StringBuffer getFieldPart() {
		return fieldPart;
	}

	public void setFieldPart(StringBuffer fieldPart) {
		this.fieldPart = fieldPart;
	}

	public StringBuffer getMethodPart() {
		return methodPart;
	}

	public void setMethodPart(StringBuffer methodPart) {
		this.methodPart = methodPart;
	}

	public String getClassPackage() {
		return classPackage;
	}

	public void setClassPackage(String classPackage) {
		this.classPackage = classPackage;
	}
	
}
