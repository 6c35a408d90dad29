/*
 * Checks that a cell's value exists in a column of another sheet. It takes the reference text from
 * the header relation, split into a package key, a class key and a field name, and resolves them
 * through RelationAnalysis.getPackageClassMap() and the target sheet's head list. It then scans
 * the target sheet's data rows for an equal string value, returning an error CheckInfo at the
 * first step that fails.
 */
package com.ixvelin.chess.tools.mouldutil.analysis.checkimpl;

import com.ixvelin.chess.tools.mouldutil.UtilOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.ICheckLogic;
import com.ixvelin.chess.tools.mouldutil.analysis.RelationOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.CheckInfo;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.HeadDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;
import com.ixvelin.chess.tools.mouldutil.xenum.Symbol;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class MapReaCheckLogic implements ICheckLogic {

	/**
	 * The result is ok at the first matching row. Any failed lookup or a target with no data rows
	 * gives an error that includes the file, sheet, field and one-based row number.
	 */
	public CheckInfo check(ClassDiscribuate cdr, HeadDiscribuate hdr, Cell cell,
			RelationAnalysis relation) {
		
		String dataType=RelationOpter.getStr(':', hdr.getRelation());

		String value = UtilOpter.getValueStrByCell(cell,dataType);
		
		CheckInfo ci=new CheckInfo();
		
		String reStr = "";
		// The markers are tried in a fixed order, '!' then '&' then '$', so a relation that has
		// several of them is read through the first one found.
		if(hdr.getRelation().indexOf('!')>=0){
			reStr=RelationOpter.getStr('!', hdr.getRelation());
		}else if(hdr.getRelation().indexOf('&')>=0){
			reStr=RelationOpter.getStr('&', hdr.getRelation());
		}else{
			reStr=RelationOpter.getStr('$', hdr.getRelation());
		}
		
		
		// Text without a comma is not a reference, and the cell passes at once (the else branch
		// below).
		if(reStr.indexOf(',')>=0){
			// Expects three parts; for "item,Item,id", map[0]="item" is the package key,
			// map[1]="Item" the class key and map[2]="id" the field name in the target head list.
			String[] map=reStr.split(String.valueOf(','));
			
			// A package key that is missing from the analysis returns at once; the class and field
			// lookups below follow the same early-return pattern.
			Map<String, ClassDiscribuate> classMap = relation.getPackageClassMap().get(map[0]);
			if(classMap==null){
				ci.setOk(false);
				ci.setInfo("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",Field="+hdr.getFieldName()+",RowNum="+(cell.getRowIndex()+1)+",ErrorInfo=MouldFile "+map[0]+" Not Exist");
				return ci ;
			}
			
			ClassDiscribuate dClass=classMap.get(map[1]);
			if(dClass==null){
				ci.setOk(false);
				ci.setInfo("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",Field="+hdr.getFieldName()+",RowNum="+(cell.getRowIndex()+1)+",ErrorInfo=MouldSheet "+map[1]+" Not Exist");
				return ci ;
			}
			// The head gives the target column index and the target column's own data type, both
			// used in the scan below.
			HeadDiscribuate dHdr=dClass.getSheetDiscribuate().getHeadList().get(map[2]);
			
			if(dHdr==null){
				ci.setOk(false);
				ci.setInfo("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",Field="+hdr.getFieldName()+",RowNum="+(cell.getRowIndex()+1)+",ErrorInfo=SheetField "+map[2]+" Not Exist");
				return ci ;
			}
			Sheet dSheet=dClass.getSheetDiscribuate().getSheet();
			// getLastRowNum is zero-based, so a sheet whose last row index is 9 gives size 10.
			int size=dSheet.getLastRowNum()+1;
			
			// When size equals DATA_START_ROW there are no data rows; the error is set here and
			// the loop below does not run, so this error is what is returned.
			if(Symbol.DATA_START_ROW==size){
				ci.setOk(false);
				ci.setInfo("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",Field="+hdr.getFieldName()+",RowNum="+(cell.getRowIndex()+1)+",ErrorInfo="+dClass.getSheetDiscribuate().getFileName()+" "+dClass.getSheetDiscribuate().getSheetName()+" is empty");
			}
			
			for(int i=Symbol.DATA_START_ROW;i<size;i++){
				Row row = dSheet.getRow(i);
				// Missing rows and empty cells are skipped, as CheckOpter skips them.
				if(row==null){
					continue;
				}
				Cell dCell = row.getCell(dHdr.getIndex());
				if(dCell==null){
					continue;
				}
				// The target value is stringified with the target column's type, so both sides are
				// compared in their converted string forms.
				String ddataType=RelationOpter.getStr(':', dHdr.getRelation());
				String dValue= UtilOpter.getValueStrByCell(dCell,ddataType);
				
				// The first equal value ends the scan with success.
				if(dValue.equals(value)){
					ci.setOk(true);
					return ci;
				}
				// Each non-matching row overwrites the result with the not-found error, so the
				// error stands if no later row matches.
				ci.setOk(false);
				ci.setInfo("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",Field="+hdr.getFieldName()+",RowNum="+(cell.getRowIndex()+1)+",ErrorInfo="+map[0]+","+map[1]+","+map[2]+",Recode="+value+" Not Exist");
			}
			
			// Reached only when no row matched: it carries either the empty-sheet error or the
			// last not-found error.
			return ci ;
		}else{
			// A relation with no comma carries no reference to check.
			ci.setOk(true);
			return ci ;
		}
		
	}

}
