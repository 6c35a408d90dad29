/*
 * Renders a ClassDiscribuate into Java source text by appending to its package, class-start,
 * field, import, method and class-end parts, which XFileOpter.createJavaFile later writes out in
 * its own fixed order. Each entry in the field list yields a commented private field, an optional
 * import, a getter and a setter, and every line ends with CRLF.
 */
package com.ixvelin.chess.tools.mouldutil.srcgener;

import com.ixvelin.chess.tools.mouldutil.CtlOpter;
import com.ixvelin.chess.tools.mouldutil.XStringUtil;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.FieldDiscribuate;

public class JavaExecuter {

	
	private static final String PUBLIC = "public";

	private static final String SPACE = " ";

	private static final String CLASS = "class";
	private static final String IMPORT = "import";
	private static final String VOID = "void";
	private static final String PRIVATE = "private";
	private static final String JUZISPLIT = ";";
	private static final String PACKAGE = "package";
	private static final String DOT = ".";
	private static final String TAB = "\t";
	private static final String BR = "\r\n";

	/**
	 * 产生Java源码
	 */
	public static void genertJava(ClassDiscribuate classDiscribuate) {
		/** 类的包路径 */
		classDiscribuate.getPackagePart()
				.append(PACKAGE + SPACE + CtlOpter.getPackageName() + DOT + classDiscribuate.getSheetDiscribuate().getPkgName() + JUZISPLIT + BR + BR);
		classDiscribuate.getClassStartPart().append(PUBLIC + SPACE + CLASS + SPACE + classDiscribuate.getClassName() + "{" + BR + BR);
		for (FieldDiscribuate fdr : classDiscribuate.getFieldList()) {
			/** FIELD */
			classDiscribuate.getFieldPart().append(TAB + "/** " + fdr.getCmt() + "*/" + BR);
			classDiscribuate.getFieldPart()
					.append(TAB + PRIVATE + SPACE + fdr.getType() + SPACE + fdr.getName() + JUZISPLIT + BR);
			// Imports are not deduplicated, so two fields with the same import string add the line
			// twice; null adds none.
			if (fdr.getImportStr() != null) {
				classDiscribuate.getImportPart().append(IMPORT + SPACE + fdr.getImportStr() + JUZISPLIT + BR);
			}
			// 获取方法
			classDiscribuate.getMethodPart()
					.append(TAB + PUBLIC + SPACE + fdr.getType() + SPACE + "get" +XStringUtil.firstUp(fdr.getName()) + "(){" + BR);
			classDiscribuate.getMethodPart().append(TAB + TAB + "return " + fdr.getName() + JUZISPLIT + BR);
			classDiscribuate.getMethodPart().append(TAB + "}" + BR + BR);
			// 设置方法
			classDiscribuate.getMethodPart()
					.append(TAB + PUBLIC + SPACE + VOID + SPACE + "set" +XStringUtil.firstUp( fdr.getName()) +"(" + fdr.getType()
							+ SPACE + fdr.getName() + "){" + BR);
			// The setter parameter has the field's own name, so "this." is needed to assign the
			// field rather than the parameter to itself.
			classDiscribuate.getMethodPart().append(TAB + TAB + "this." + fdr.getName() + "=" + fdr.getName() + JUZISPLIT + BR);
			classDiscribuate.getMethodPart().append(TAB + "}" + BR + BR);
		}
		classDiscribuate.getClassEndPart().append("}");
	}

}
