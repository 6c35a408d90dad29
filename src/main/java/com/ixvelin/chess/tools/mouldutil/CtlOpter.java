/*
 * Holds the generation settings (target package, source path, mould directory) in static fields
 * and drives code generation. generateJavaSrc collects the .xlsx files from the mould directory,
 * builds a RelationAnalysis from them and hands it to RelationOpter to resolve fields and write
 * Java files. init must run first, because both name builders read PKGNAME, which is null until
 * then.
 */
package com.ixvelin.chess.tools.mouldutil;

import com.ixvelin.chess.tools.mouldutil.analysis.RelationOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;
import com.ixvelin.chess.tools.mouldutil.fileopt.XFileOpter;

import java.io.File;
import java.util.List;

public class CtlOpter {
	public static String[] PKGNAME;
	public static String SRCPATH="";
	public static String MOULDDIR="";

	public static void init(String mouldDir,String pkgPath,String srcPath){
		// Splits on a literal dot. "com.a.b" gives {com, a, b}; getPackageName joins these back
		// with dots and getPackagePaht joins them with the platform file separator.
		PKGNAME = pkgPath.split("\\.");
		SRCPATH=srcPath;
		MOULDDIR=mouldDir;
	}	
	
	public static String getPackageName(){
		StringBuffer stb = new StringBuffer();
		for(int i=0;i<PKGNAME.length;i++){
			stb.append(PKGNAME[i]);
			if(i<PKGNAME.length-1){
				stb.append(".");
			}
		}
		return stb.toString();
	}
	
	public static String getPackagePaht(){
		StringBuffer stb = new StringBuffer();
		for(int i=0;i<PKGNAME.length;i++){
			stb.append(PKGNAME[i]);
			if(i<PKGNAME.length-1){
				stb.append(File.separator);
			}
		}
		return stb.toString();
	}
	
	public static void generateJavaSrc(){
		List<File> fileList = XFileOpter.getMouldFiles(MOULDDIR, ".xlsx");
		RelationAnalysis relation = RelationOpter.analysisRelation(fileList);
		RelationOpter.parseAnalysis(relation);
	}
	
	
	
}
