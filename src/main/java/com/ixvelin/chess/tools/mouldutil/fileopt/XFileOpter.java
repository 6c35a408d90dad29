/*
 * Lists template files in one directory and writes generated Java source to disk. getMouldFiles
 * filters a directory's direct children by a name substring and by checkFileName. createJavaFile
 * takes a ClassDiscribuate whose text parts are already filled, builds the target folder from
 * CtlOpter settings and the sheet's package name, and writes those parts as UTF-8.
 */
package com.ixvelin.chess.tools.mouldutil.fileopt;

import com.ixvelin.chess.tools.mouldutil.CtlOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XFileOpter {

	/**
	 * 获取指定目录中的指定类型文件
	 * @param fileDir
	 * @param fileType
	 */
	public static List<File> getMouldFiles(String fileDir,String fileType) {
		File file=new File(fileDir);
		File[] files=file.listFiles();
		List<File> fileList=new ArrayList<File>();
		// 目录不存在或不可读
		if (files==null) {
			return fileList;
		}
		for (File f:files) {
			// The type is matched anywhere in the name, not only as a suffix, so "a.xlsx.bak" also
			// passes for ".xlsx"; subfolders are not searched.
			if (f.getName().indexOf(fileType)>=0&&checkFileName(f.getName())) {
				fileList.add(f);
			}
		}
		return fileList;
	}

	/**
	 * 创建Java源文件
	 * @param cdr
	 */
	public static void createJavaFile(ClassDiscribuate cdr) {
		File rootDir=new File(CtlOpter.SRCPATH);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		// The target is SRCPATH/packagePath/pkgName, and mkdirs creates every missing level of it.
		String pkgPath=CtlOpter.SRCPATH+File.separator+CtlOpter.getPackagePaht()+File.separator+cdr.getSheetDiscribuate().getPkgName();
		File pkg=new File(pkgPath);
		if (!pkg.exists()) {
			pkg.mkdirs();
		}
		
		FileOutputStream fileOutputStream=null;
		try {
			File javaFile=new File(pkgPath+File.separator+cdr.getClassName()+".java");
			if (javaFile.exists()) {
				javaFile.delete();javaFile.createNewFile();
			}
			fileOutputStream=new FileOutputStream(javaFile);
			// Order matters: package, imports, class header, fields, methods, then the closing
			// brace; empty parts yield an incomplete source file.
			fileOutputStream.write(cdr.getPackagePart().toString().getBytes("UTF-8"));
			fileOutputStream.write(cdr.getImportPart().toString().getBytes("UTF-8"));
			fileOutputStream.write(cdr.getClassStartPart().toString().getBytes("UTF-8"));
			fileOutputStream.write(cdr.getFieldPart().toString().getBytes("UTF-8"));
			fileOutputStream.write(cdr.getMethodPart().toString().getBytes("UTF-8"));
			fileOutputStream.write(cdr.getClassEndPart().toString().getBytes("UTF-8"));
			
			fileOutputStream.flush();
			System.out.println("Create JavaSrcFile "+javaFile.getName()+",Class="+cdr.getClassPackage()+"."+cdr.getClassName()+",ok");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Create JavaSrcFile "+cdr.getClassName()+".java"+",Class="+cdr.getClassPackage()+"."+cdr.getClassName()+",failed");
		} finally {
			try {
				if(fileOutputStream!=null){
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 检查文件名是否合符规范
	 * @param name
	 */
	public static boolean checkFileName(String name) {
		// Names containing '#', the same character as Symbol.NO_REPEAT_STR, are rejected.
		if (name.indexOf("#")>=0) {
			return false;
		}
		return true;
	}
}
