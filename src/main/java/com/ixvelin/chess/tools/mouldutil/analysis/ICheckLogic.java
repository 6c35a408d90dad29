/*
 * Contract for one validation rule. It receives the class, its header column, one data cell and
 * the whole relation analysis, and returns a CheckInfo whose ok flag and message CheckOpter reads.
 */
package com.ixvelin.chess.tools.mouldutil.analysis;

import com.ixvelin.chess.tools.mouldutil.analysis.bean.CheckInfo;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.HeadDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;

import org.apache.poi.ss.usermodel.Cell;

public interface ICheckLogic {
	public CheckInfo check(ClassDiscribuate cdr, HeadDiscribuate hdr, Cell cell,RelationAnalysis relation);
}
