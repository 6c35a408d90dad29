/*
 * Turns a set of workbook files into a RelationAnalysis and then into generated Java sources.
 * analysisRelation reads each workbook's sheets through getSheetDisList and files one
 * ClassDiscribuate per sheet under its workbook name. parseAnalysis then runs genterField on every
 * class; it parses each header's relation string with getStr to choose field types and adds
 * back-reference fields to the classes it refers to. Only after every class has its fields are the
 * Java files generated and written. Opened workbooks and their input streams stay cached in the
 * analysis maps.
 */
package com.ixvelin.chess.tools.mouldutil.analysis;

import com.ixvelin.chess.tools.mouldutil.CtlOpter;
import com.ixvelin.chess.tools.mouldutil.XStringUtil;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.FieldDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.HeadDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.SheetDiscribuate;
import com.ixvelin.chess.tools.mouldutil.fileopt.XFileOpter;
import com.ixvelin.chess.tools.mouldutil.srcgener.JavaExecuter;
import com.ixvelin.chess.tools.mouldutil.xenum.Symbol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class RelationOpter {
	
	/**
	 * 关系解析，将引用之间的关系识别出来
	 * @param fileList
	 */
	public static RelationAnalysis analysisRelation(List<File> fileList){
		RelationAnalysis relationAnalysis = new RelationAnalysis();
		for(File file:fileList){
			// A file that fails to open or parse prints its stack trace and is skipped, so the
			// returned analysis can lack that file's classes.
			try {
				List<SheetDiscribuate> sheetDiscribuates = getSheetDisList(file, relationAnalysis);
				for(SheetDiscribuate sheetDiscribuate:sheetDiscribuates){
					Map<String, ClassDiscribuate> classMap = relationAnalysis.getPackageClassMap().get(sheetDiscribuate.getPkgName());
					if(classMap==null){
						classMap=new HashMap<String, ClassDiscribuate>();
						relationAnalysis.getPackageClassMap().put(sheetDiscribuate.getPkgName(), classMap);
					}
					ClassDiscribuate classDiscribuate = classMap.get(sheetDiscribuate.getSheetName());
					// When a workbook name and sheet name are already present, the first sheet
					// keeps the class entry and later ones are dropped.
					if(classDiscribuate==null){
						classDiscribuate = new ClassDiscribuate();
						classDiscribuate.setClassName(sheetDiscribuate.getSheetName());
						classDiscribuate.setSheetDiscribuate(sheetDiscribuate);
						// The class package is the configured package plus the workbook name, e.g.
						// "com.x.mould" and "item" give "com.x.mould.item".
						classDiscribuate.setClassPackage(CtlOpter.getPackageName()+"."+sheetDiscribuate.getPkgName());
						classMap.put(classDiscribuate.getClassName(), classDiscribuate);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return relationAnalysis;
	}
	
	/**
	 * 解析特殊标记处理
	 * @param relationAnalysis
	 */
	public static void parseAnalysis(RelationAnalysis relationAnalysis){
		Iterator<Map<String,ClassDiscribuate>> bookIter = relationAnalysis.getPackageClassMap().values().iterator();
		while(bookIter.hasNext()){
			Map<String,ClassDiscribuate> map = bookIter.next();
			Iterator<ClassDiscribuate> cit = map.values().iterator();
			while(cit.hasNext()){
				ClassDiscribuate cld = cit.next();
				genterField(cld,relationAnalysis);
			}
		}
		// This is a separate second pass because the '&' branch of genterField adds fields to
		// other classes. Writing a class during the first pass could write it before its
		// back-reference fields exist.
		Iterator<Map<String,ClassDiscribuate>> classIter = relationAnalysis.getPackageClassMap().values().iterator();
		while(classIter.hasNext()){
			Map<String,ClassDiscribuate> map = classIter.next();
			Iterator<ClassDiscribuate> cit = map.values().iterator();
			while(cit.hasNext()){
				ClassDiscribuate cld = cit.next();
				JavaExecuter.genertJava(cld);
				XFileOpter.createJavaFile(cld);
			}
		}
	}

	/**
	 * 组织属性字段，解析特殊模板引用关系
	 * @param cdr
	 * @param relationAnalysis
	 */
	public static void genterField(ClassDiscribuate cdr,RelationAnalysis relationAnalysis){
		Iterator<HeadDiscribuate> headiter = cdr.getSheetDiscribuate().getHeadList().values().iterator();
		while(headiter.hasNext()){
			HeadDiscribuate hdr = headiter.next();
			FieldDiscribuate fdr = new FieldDiscribuate();
			fdr.setName(hdr.getFieldName());
			fdr.setCmt(hdr.getContent());
			cdr.getFieldList().add(fdr);
			// '!' marks a reference. For a relation "int:item,Sword!object$", getStr('!') gives
			// "item,Sword" and getStr('$') gives "object", so the type becomes the configured
			// package plus ".item.Sword". Without "object", the '$' text itself is the type.
			if(hdr.getRelation().indexOf('!')>=0){
				String rString = getStr('!',hdr.getRelation());
				String tString = getStr('$',hdr.getRelation());
				if(tString.indexOf("object")>=0){
					fdr.setType(CtlOpter.getPackageName()+"."+rString.split(",")[0]+"."+rString.split(",")[1]);
				}else{
					fdr.setType(tString);
				}
			}else if(hdr.getRelation().indexOf('&')>=0){
				// '&' also adds a back-reference field to the referred class, so the workbook and
				// sheet named in "pkg,Class" must already be in the analysis.
				String rString = getStr('&',hdr.getRelation());
				String tString = getStr('$',hdr.getRelation());
				ClassDiscribuate duifang = relationAnalysis.getPackageClassMap().get(rString.split(",")[0]).get(rString.split(",")[1]);
				FieldDiscribuate dfdr = new FieldDiscribuate();
				// The back field is named from firstLower of this class name, with a "Map" or
				// "List" suffix when the '$' type text contains ".Map" or ".List".
				if(tString.indexOf(".Map")>=0){
					dfdr.setName(XStringUtil.firstLower(cdr.getClassName())+"Map");
				}else if(tString.indexOf(".List")>=0){
					dfdr.setName(XStringUtil.firstLower(cdr.getClassName())+"List");
				}else{
					dfdr.setName(XStringUtil.firstLower(cdr.getClassName()));
				}
				dfdr.setCmt(hdr.getContent());
				duifang.getFieldList().add(dfdr);
				// With "object", the back field's type is this class's full name: configured
				// package, workbook name and class name.
				if(tString.indexOf("object")>=0){
					dfdr.setType(CtlOpter.getPackageName()+"."+cdr.getSheetDiscribuate().getPkgName()+"."+cdr.getClassName());
				}else{
					dfdr.setType(tString);
				}
				// The field's own type is the text before ':'; "int:item,Sword&..." gives "int".
				fdr.setType(getStr(':',hdr.getRelation()));
			}else{
				fdr.setType(getStr(':',hdr.getRelation()));
			}
		}
	}
	
	/**
	 * Takes the text before the first c and returns its longest trailing run of letters and the
	 * characters * , . < >. Digits, spaces or other marks stop the run. If c is absent, the whole
	 * string is scanned.
	 */
	public static String getStr(char c,String str){
		char[] temp = str.split(Pattern.quote(String.valueOf(c)))[0].toCharArray();
		int start=0,count=0;
		// The scan runs backwards and stops at the first character outside the allowed set. For
		// "int:item,Sword" it stops at ':', leaving start=4 and count=10, which is "item,Sword".
		for(int i=temp.length-1;i>=0;i--){
			char tmpChar = temp[i];
			if(tmpChar!=c){
				if((tmpChar>='a'&&tmpChar<='z')||(tmpChar>='A'&&tmpChar<='Z')||tmpChar=='*'||tmpChar==','||tmpChar=='.'||tmpChar=='<'||tmpChar=='>'){
					count++;
					start=i;
				}else{
					break;
				}
			}
		}
		return String.copyValueOf(temp, start, count);
	}
	
	
	public static List<SheetDiscribuate> getSheetDisList(File file,RelationAnalysis relationAnalysis) throws EncryptedDocumentException, InvalidFormatException, FileNotFoundException, IOException{
		// The workbook name is the file name up to its first dot, so "item.xlsx" and
		// "item.old.xlsx" both map to "item". A second file with the same prefix reuses the first
		// one's cached workbook.
		String pkgName = file.getName().substring(0, file.getName().indexOf("."));
		Workbook wb = relationAnalysis.getBookMap().get(pkgName);
		if(wb == null){
			FileInputStream fis = new FileInputStream(file);
            wb = WorkbookFactory.create(fis);
            relationAnalysis.getBookMap().put(pkgName, wb);
            // The stream stays open and is kept in the analysis, and the sheets are still read
            // through the cached workbook afterwards.
            relationAnalysis.getStreamMap().put(pkgName, fis);
		}
		List<SheetDiscribuate> sheetDiscribuates = new ArrayList<SheetDiscribuate>();
		for(int sheetIndex = 0 ; sheetIndex < wb.getNumberOfSheets(); sheetIndex++){
			Sheet sheet = wb.getSheetAt(sheetIndex);
			SheetDiscribuate sheetDiscribuate = new SheetDiscribuate();
			sheetDiscribuate.setFileName(file.getName());
			sheetDiscribuate.setSheetName(sheet.getSheetName());
			sheetDiscribuate.setPkgName(pkgName);
			sheetDiscribuate.setHeadList(new HashMap<String, HeadDiscribuate>());
			sheetDiscribuate.setSheet(sheet);
			// Each sheet needs its field, comment and relation header rows at the Symbol row
			// indexes. Each column up to the field row's last cell must have a string cell in all
			// three rows.
			Row fieldRow = sheet.getRow(Symbol.FIELD_ROW);
			Row contentRow = sheet.getRow(Symbol.CMT_ROW);
			Row relationRow = sheet.getRow(Symbol.REA_ROW);
			int cellSize = fieldRow.getLastCellNum();
			for(int i=0 ;i<cellSize ; i++){
				Cell field = fieldRow.getCell(i);
				Cell content = contentRow.getCell(i);
				Cell relation = relationRow.getCell(i);
				// Headers are keyed by field name. A repeated name keeps the first column's index,
				// but the later column's comment and relation overwrite the earlier ones.
				HeadDiscribuate headDiscribuate = sheetDiscribuate.getHeadList().get(field.getStringCellValue());
				if(headDiscribuate==null){
					headDiscribuate = new HeadDiscribuate();
					headDiscribuate.setIndex(i);
					sheetDiscribuate.getHeadList().put(field.getStringCellValue(), headDiscribuate);
				}
				headDiscribuate.setFieldName(field.getStringCellValue());
				headDiscribuate.setContent(content.getStringCellValue());
				headDiscribuate.setRelation(relation.getStringCellValue());
			}
			sheetDiscribuates.add(sheetDiscribuate);
		}
		return sheetDiscribuates;
	}
	
}
