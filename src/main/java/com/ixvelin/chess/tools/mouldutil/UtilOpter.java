/*
 * Turns a spreadsheet cell into a string according to a declared Java type name. A main sets up
 * CtlOpter and loads mould data from a fixed directory.
 */
package com.ixvelin.chess.tools.mouldutil;

import com.ixvelin.chess.tools.mouldutil.analysis.IMouldOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.mopter.DefaultMouldOpter;

import org.apache.poi.ss.usermodel.Cell;

public class UtilOpter {
	/**
	 * Numeric types read the cell's numeric value and narrow it with Java's primitive conversions.
	 * So 3.7 under "int" becomes "3", and 300 under "byte" wraps to "44". Boolean, String, char
	 * and any unknown type name first force the cell to string type, which changes the cell in its
	 * sheet.
	 */
	public static String getValueStrByCell(Cell cell,String type){
		if("boolean".equals(type)){
			cell.setCellType(Cell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}else if("int".equals(type)){
			return new Double(cell.getNumericCellValue()).intValue()+"";
		}else if("short".equals(type)){
			return new Double(cell.getNumericCellValue()).shortValue()+"";
		}else if("long".equals(type)){
			return new Double(cell.getNumericCellValue()).longValue()+"";
		}else if("byte".equals(type)){
			return new Double(cell.getNumericCellValue()).byteValue()+"";
		}else if("float".equals(type)){
			return new Double(cell.getNumericCellValue()).floatValue()+"";
		}else if("double".equals(type)){
			return new Double(cell.getNumericCellValue()).doubleValue()+"";
		}else if("String".equals(type)){
			cell.setCellType(Cell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}else if("char".equals(type)){
			cell.setCellType(Cell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}else{
			cell.setCellType(Cell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}
	}
	
	public static void main(String[] args){
		CtlOpter.init("/home/devuser/workspace/mould/excel","com.ixvelin.chess.mould","");
		IMouldOpter mod = new DefaultMouldOpter();
		mod.loadMouldData("/home/devuser/workspace/mould/excel");
	}
}
