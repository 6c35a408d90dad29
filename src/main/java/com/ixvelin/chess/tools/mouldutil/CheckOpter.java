/*
 * Checks spreadsheet data against the relation marks in each column header. checkMould walks every
 * class of every workbook in a RelationAnalysis. checkClass scans each header column's data rows
 * and applies the check logics chosen from that header's relation string. The first failing check
 * prints its message and makes the whole run return false at once. A sheet that passes prints a
 * success line naming its file and sheet.
 */
package com.ixvelin.chess.tools.mouldutil;

import com.ixvelin.chess.tools.mouldutil.analysis.ICheckLogic;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.CheckInfo;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.HeadDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.SheetDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.checkimpl.IDCheckLogic;
import com.ixvelin.chess.tools.mouldutil.analysis.checkimpl.MapReaCheckLogic;
import com.ixvelin.chess.tools.mouldutil.xenum.Symbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;

public class CheckOpter {
	/**检查方案
	 * @param relation
	 * @return
	 */
	public static boolean checkMould(RelationAnalysis relation){
		Iterator<Map<String,ClassDiscribuate>> bookIter = relation.getPackageClassMap().values().iterator();
		while(bookIter.hasNext()){
			Map<String,ClassDiscribuate> classMap = bookIter.next();
			Iterator<ClassDiscribuate> classMapIter = classMap.values().iterator();
			while(classMapIter.hasNext()){
				ClassDiscribuate cdr = classMapIter.next();
				if(!checkClass(cdr,relation)){
					return false;
				}
			}
		}
		return true;
	}

	private static boolean checkClass(ClassDiscribuate cdr, RelationAnalysis relation) {
		SheetDiscribuate sdr = cdr.getSheetDiscribuate();
		Sheet sheet = sdr.getSheet();
		Iterator<HeadDiscribuate>  headIter = sdr.getHeadList().values().iterator();
		while(headIter.hasNext()){
			HeadDiscribuate hdr = headIter.next();
			List<ICheckLogic> checkList = getCheckLogicList(hdr);
			// getLastRowNum is the last row index, so adding one makes the bound inclusive; a last
			// row of 9 gives size 10, and rows DATA_START_ROW through 9 are checked.
			int size = sheet.getLastRowNum()+1;
			for(int i=Symbol.DATA_START_ROW ; i<size ; i++){
				// Missing rows and empty cells are skipped, so a blank cell passes every check.
				if(sheet.getRow(i)!=null&&sheet.getRow(i).getCell(hdr.getIndex())!=null){
					Cell cell = sheet.getRow(i).getCell(hdr.getIndex());
					for(ICheckLogic logic : checkList){
						CheckInfo checkInfo = logic.check(cdr, hdr, cell, relation);
						if(!checkInfo.isOk()){
							System.out.println(checkInfo.getInfo());
							return false;
						}
					}
				}
			}
		}
		System.out.println("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",check ok");
		return true;
	}

	/**
	 * A relation holding '~' gets only the ID check, even if it also holds '!', '&' or '$'. A
	 * relation holding any of those three gets the map check. Any other relation yields an empty
	 * list, so that column is never checked.
	 */
	private static List<ICheckLogic> getCheckLogicList(HeadDiscribuate hdr) {
		List<ICheckLogic> checkList = new ArrayList<ICheckLogic>();
		if(hdr.getRelation().indexOf('~')>=0){
			checkList.add(new IDCheckLogic());
		}else if(hdr.getRelation().indexOf('!')>=0||hdr.getRelation().indexOf('&')>=0||hdr.getRelation().indexOf('$')>=0){
			checkList.add(new MapReaCheckLogic());
		}
		return checkList;
	}
	
}
