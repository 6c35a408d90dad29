/*
 * Shared constants for reading template spreadsheets: the file extension, single-character
 * markers, header row indexes and type names; as interface fields they are all implicitly public
 * static final.
 */
package com.ixvelin.chess.tools.mouldutil.xenum;

public interface Symbol {
	public static final String FILE_TYPE_EXCEL=".xlsx";
	/**
	 * 通用分隔符逗号
	 */
	static final char COMMON_SPLIT= ',';
	/**
	 * 不可重复符号
	 */
	static final char NO_REPEAT_STR='#';
	/**
	 * 关联字段字符
	 */
	static final char RELATION_STR='$';
	/**
	 * 中英日语才类型
	 */
	static final char LANGUAGE_TYPE_MY='&';
	static final char LANGUAGE_TYPE_YM='!';
	static final String Expression="#$abc&|!abc";
	
	/**
	 * 对象类型字符标记
	 */
	static final char OBJECT_TYPE='*';
	/**
	 * 对象类型字段行标记
	 */
	static final char TYPE_SPLIT=':';
	/**
	 * 服务器主键数据，无效数据
	 */
	static final char KEY='~';
	
	/* 以下为类型标记符号 */
	static final String OBJECT = "object";
	
	/* 以下是表格整体标记符号 */
	int FIELD_ROW = 0;
	
	/**
	 * Header rows are 0-based: FIELD_ROW, CMT_ROW and REA_ROW take indexes 0 to 2, so
	 * DATA_START_ROW follows at 3.
	 */
	int CMT_ROW = 1;
	
	int REA_ROW = 2;
	/**
	 * 数据开始行
	 */
	int DATA_START_ROW = 3;

	/* 以下是自定义开发字段要注意 */
	static final String L_JAVA="java";
	
	/* 以下是数据类型符号 */
	static final String INT = "int";
	/**
	 * These type names are spelled exactly like the Java primitives and String.
	 */
	static final String SHORT = "short";
	static final String BYTE = "byte";
	static final String LONG = "long";
	static final String CHAR = "char";
	static final String FLOAT = "float";
	static final String DOUBLE = "double";
	static final String STRING = "String";
	static final String BOOLEAN = "boolean";
}
