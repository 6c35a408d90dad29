/*
 * Rejects repeated values in a column by remembering every value it has accepted. Each call turns
 * the cell into a string using the data type given by the header relation for ':', then checks and
 * records it in a map owned by the instance. Because that map is never cleared, one instance must
 * be used for a single column, and values are compared as strings.
 */
package com.ixvelin.chess.tools.mouldutil.analysis.checkimpl;

import com.ixvelin.chess.tools.mouldutil.UtilOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.ICheckLogic;
import com.ixvelin.chess.tools.mouldutil.analysis.RelationOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.CheckInfo;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.HeadDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

public class IDCheckLogic implements ICheckLogic{

	/**
	 * Accepted values, stored as both key and value; it grows for the life of the instance.
	 */
	private Map<String, String> idMap = new HashMap<String, String>();

	@Override
	public CheckInfo check(ClassDiscribuate cdr, HeadDiscribuate hdr, Cell cell, RelationAnalysis relation) {

		CheckInfo ci=new CheckInfo();

		// The same type text steers the cell-to-string conversion, so a cell is compared in the
		// form that its declared type gives it.
		String dataType=RelationOpter.getStr(':', hdr.getRelation());

		String value = UtilOpter.getValueStrByCell(cell,dataType);
		if(idMap.get(value) != null){
			ci.setOk(false);
			// RowNum is one-based: a cell at row index 4 is reported as RowNum=5.
			ci.setInfo("MouldFile="+cdr.getSheetDiscribuate().getFileName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",Field="+hdr.getFieldName()+",RowNum="+(cell.getRowIndex()+1)+",ErrorInfo=Value Duplicate " + value);
		}else{
			ci.setOk(true);
			// The first occurrence is accepted and recorded; only later occurrences of the same
			// string fail.
			idMap.put(value, value);
		}

		return ci;
	}

}
