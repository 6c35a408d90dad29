/*
 * Loads every .xlsx file in a directory into in-memory objects, keyed first by full class name and
 * then by id. loadMouldData validates the parsed relations and exits the process with status 1 if
 * they fail. Otherwise it builds the plain objects of every class, then wires the references
 * between them, and then closes the workbook streams. The order matters: the wiring step looks up
 * objects of other classes that the first pass must already have created. The getMould methods and
 * getAllMould read the resulting map.
 */
package com.ixvelin.chess.tools.mouldutil.analysis.mopter;

import com.ixvelin.chess.tools.mouldutil.CheckOpter;
import com.ixvelin.chess.tools.mouldutil.CtlOpter;
import com.ixvelin.chess.tools.mouldutil.XStringUtil;
import com.ixvelin.chess.tools.mouldutil.analysis.IMouldOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.RelationOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.ClassDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.HeadDiscribuate;
import com.ixvelin.chess.tools.mouldutil.analysis.bean.RelationAnalysis;
import com.ixvelin.chess.tools.mouldutil.fileopt.XFileOpter;
import com.ixvelin.chess.tools.mouldutil.xenum.Symbol;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCell;

public class DefaultMouldOpter implements IMouldOpter{
	
	/**
	 * Full class name -> (id value -> data object); it is replaced on each loadMouldData call, so
	 * earlier loads are dropped.
	 */
	private Map<String, Map<Object, Object>> baseMouldMap;
	
	public void loadMouldData(String dir){
		// Any previously loaded data is discarded before the new load starts.
		baseMouldMap=new HashMap<String, Map<Object, Object>>();
		List<File> fileList=XFileOpter.getMouldFiles(dir, ".xlsx");
		RelationAnalysis relation = RelationOpter.analysisRelation(fileList);
		// Validation runs before any object is built; a failure stops the JVM, so callers never
		// see partly loaded data.
		boolean checkok=CheckOpter.checkMould(relation);
		if(!checkok){
			System.out.println("****************MouldData is Error,Please Check your Mould File.***************");
			System.exit(1);
		}else{
			System.out.println("====================================================================================================");
			System.out.println("====================================================================================================");
			System.out.println("=====================MouldData Check Success,Begin Load Mould File Data.============================");
			//把RelationAnalysis中的信息加到内存中
			for(Iterator<Map<String,ClassDiscribuate>> classMapIterator=relation.getPackageClassMap().values().iterator();classMapIterator.hasNext();){
				// First pass: creates and indexes the objects of every class before any references
				// are resolved.
				for(Iterator<ClassDiscribuate> classDiscribuateIterator=classMapIterator.next().values().iterator();classDiscribuateIterator.hasNext();){
					ClassDiscribuate cdr=classDiscribuateIterator.next();
					loadCdrData(cdr);
				}
			}
			// Second pass: every class's objects now exist, so references can be looked up in
			// baseMouldMap.
			Iterator<String> packageKey=relation.getPackageClassMap().keySet().iterator();
			while(packageKey.hasNext()){
				String key=packageKey.next();
				Map<String, ClassDiscribuate>classMap=relation.getPackageClassMap().get(key);
				for(Iterator<ClassDiscribuate> classDiscribuateIterator=classMap.values().iterator();classDiscribuateIterator.hasNext();){
					ClassDiscribuate cdr=classDiscribuateIterator.next();
					loadCdrRelation(cdr,relation);
					System.out.println("Load Mould Data Class="+cdr.getClassName()+",Sheet="+cdr.getSheetDiscribuate().getSheetName()+",File="+cdr.getSheetDiscribuate().getFileName());
				}
			}
			// Each workbook's source stream is closed by the same key, and the map is then cleared
			// so the sheets are no longer held.
			for(String key:relation.getBookMap().keySet()){
				relation.closeWorkBook(key);
			}
			relation.getBookMap().clear();
		}
		System.out.println("=====================MouldData Load Success,Load Mould File Data is Loaded.============================");
	}
	
	/**
	 * Wires object references for every head of one class. A '!' head attaches the object named by
	 * the cell to this row's object. A '&' head attaches this row's object to the object named by
	 * the cell. The '$' text picks a single field, a List field or a Map field.
	 */
	@SuppressWarnings("unchecked")
	private void loadCdrRelation(ClassDiscribuate cdr,RelationAnalysis relation){
		for(Iterator<HeadDiscribuate> headDiscribuateIterator=cdr.getSheetDiscribuate().getHeadList().values().iterator();headDiscribuateIterator.hasNext();){
			HeadDiscribuate hdr=headDiscribuateIterator.next();
			// '!' direction: this row's object (mobject) is the holder and the referenced object
			// (yobject) is the value.
			if(hdr.getRelation().indexOf('!')>=0){
				String[] map=RelationOpter.getStr('!', hdr.getRelation()).split(String.valueOf(','));
				String type=RelationOpter.getStr('$', hdr.getRelation());
				//把被引用表的对象挂到本表的对象上
				Sheet sheet=cdr.getSheetDiscribuate().getSheet();
				int size=sheet.getLastRowNum()+1;
				
				// The target class name is the configured base package plus the first two
				// reference parts, e.g. base "p" with parts "item","Item" gives "p.item.Item".
				String yClassNameAll=CtlOpter.getPackageName()+"."+map[0]+"."+map[1];
				Map<Object,Object> yObjectMap=baseMouldMap.get(yClassNameAll);
				for(int i=Symbol.DATA_START_ROW;i<size;i++){
					Row row = sheet.getRow(i);
					if(row==null){
						continue;
					}
					Cell cell = row.getCell(hdr.getIndex());
					if(cell==null){
						continue;
					}
					
					// The row's id locates this row's object, and the cell value locates the
					// referenced object; both must convert to the same key types that loadCdrData
					// stored.
					Object keyValue=getIdIndex(cdr,row);
					Object cellValue=getValueByTypeCell(hdr, cell);
					
					Object mobject=baseMouldMap.get(cdr.getClassPackage()+"."+cdr.getClassName()).get(keyValue);
					Object yobject=yObjectMap.get(cellValue);
					
					// "*object" is tested first, so it wins over List and Map. In this branch the
					// List and Map tests need a leading dot.
					if(type.indexOf("*object")>=0){
						adapterObject(mobject,yobject);
					}else if(type.indexOf(".List")>=0){
						adapterObjectList(mobject,yobject,XStringUtil.firstLower(map[1])+"List");
					}else if(type.indexOf(".Map")>=0){
						adapterObjectMap(mobject, yobject,XStringUtil.firstLower(map[1])+"Map",cellValue);	
					}
				}
				
			}else if(hdr.getRelation().indexOf('&')>=0){
				// '&' direction: the referenced object is the holder and this row's object is
				// added to it.
				String[] map=RelationOpter.getStr('&', hdr.getRelation()).split(String.valueOf(','));
				String type=RelationOpter.getStr('$', hdr.getRelation());
				
				//把本表的对象挂到被引用表的对象上
				Sheet sheet=cdr.getSheetDiscribuate().getSheet();
				int size=sheet.getLastRowNum()+1;
				
				String yClassNameAll=CtlOpter.getPackageName()+"."+map[0]+"."+map[1];
				Map<Object,Object> yObjectMap=baseMouldMap.get(yClassNameAll);
				for(int i=Symbol.DATA_START_ROW;i<size;i++){
					Row row = sheet.getRow(i);
					if(row==null){
						continue;
					}
					Cell cell = row.getCell(hdr.getIndex());
					if(cell==null){
						continue;
					}
					
					Object keyValue=getIdIndex(cdr,row);
					Object cellValue=getValueByTypeCell(hdr, cell);
					
					Object mobject=baseMouldMap.get(cdr.getClassPackage()+"."+cdr.getClassName()).get(keyValue);
					Object yobject=yObjectMap.get(cellValue);
					
					if(type.indexOf("*object")>=0){
						adapterObject(yobject,mobject);
					}else if(type.indexOf("List")>=0){
						// The collection field is named after this class, not the target class,
						// because it lives on the target object.
						adapterObjectList(yobject,mobject,XStringUtil.firstLower(cdr.getClassName())+"List");
					}else if(type.indexOf("Map")>=0){
						// Map entries are keyed by this row's id, whereas the '!' branch keys them
						// by the cell value.
						adapterObjectMap(yobject,mobject,XStringUtil.firstLower(cdr.getClassName())+"Map",keyValue);
					}
				}
			}
			
			
		}
	}
	
	/**
	 * Puts yobject into the Map field called fieldName on mobject, creating a HashMap when the
	 * field is null. A repeated key replaces the earlier value. Reflection errors, including a
	 * field missing from the class's own declarations, are printed and skipped.
	 */
	@SuppressWarnings("unchecked")
	private void adapterObjectMap(Object mobject,Object yobject,String fieldName,Object key) {
		try {
			// getDeclaredField only sees fields declared by the object's own class, not inherited
			// ones.
			Field field=mobject.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			Map<Object,Object> map=(Map<Object, Object>) field.get(mobject);
			if(map==null){
				map=new HashMap<Object,Object>();
				field.set(mobject, map);
			}
			map.put(key,yobject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends yobject to the List field called fieldName, creating an ArrayList when it is null.
	 * Each matching row adds one entry, so repeats are kept.
	 */
	@SuppressWarnings("unchecked")
	private void adapterObjectList(Object mobject,Object yobject,String fieldName) {
		try {
			Field field=mobject.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			List<Object> list=(List<Object>) field.get(mobject);
			if(list==null){
				list=new ArrayList<Object>();
				field.set(mobject, list);
			}
			list.add(yobject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets every declared field of mobject whose declared type is exactly yobject's runtime class.
	 * A field typed as a supertype or interface does not match, and several matching fields are
	 * all set.
	 */
	private void adapterObject(Object mobject,Object yobject) {
		for(Field field:mobject.getClass().getDeclaredFields()){
			if(field.getType()==yobject.getClass()){
				field.setAccessible(true);
				try {
					field.set(mobject, yobject);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the row's id, converted by its declared type, from the first head in iteration whose
	 * relation contains '~'. It returns the Integer 0 when there is none.
	 */
	@SuppressWarnings("deprecation")
	private Object getIdIndex(ClassDiscribuate cdr,Row row){
		for(Iterator<HeadDiscribuate> headDiscribuateIterator=cdr.getSheetDiscribuate().getHeadList().values().iterator();headDiscribuateIterator.hasNext();){
			HeadDiscribuate hdr=headDiscribuateIterator.next();
			if(hdr.getRelation().indexOf('~')>=0){
				//主键
				return getValueByTypeCell(hdr, row.getCell(hdr.getIndex()));
			}
		}
		return 0;
	}
	
	/**
	 * Creates one instance per data row of the class named by the package and class name. Fields
	 * are filled only for the supported primitive and String types. Each object is indexed by the
	 * value of its '~' (id) column. An object whose row or id cell is missing is created but never
	 * stored in the map. Any exception prints a trace and exits the JVM.
	 */
	private void loadCdrData(ClassDiscribuate cdr){
		String classNameAll=cdr.getClassPackage()+"."+cdr.getClassName();
		// The map is created once per class name and reused if present.
		Map<Object,Object> dataMap=baseMouldMap.get(classNameAll);
		if(dataMap==null){
			dataMap=new HashMap<Object,Object>();
			baseMouldMap.put(classNameAll, dataMap);
		}
		
		Class<?> clazz;
		try {
			// Requires the generated class on the classpath and, for newInstance, an accessible
			// no-argument constructor.
			clazz = Class.forName(classNameAll);
			Sheet sheet=cdr.getSheetDiscribuate().getSheet();
			int size=sheet.getLastRowNum()+1;
			for(int i=Symbol.DATA_START_ROW;i<size;i++){
				// A null row still produces an object; the checks below simply leave all its
				// fields at their defaults.
				Row row = sheet.getRow(i);
				// 创建数据对象
				Object dataObj=clazz.newInstance();
				//把表格中的数据存入数据对象中
				Field[] fieldList=clazz.getDeclaredFields();
				// Fields are matched to columns by exact field name through the head list.
				for(Field field:fieldList){
					HeadDiscribuate hdr=cdr.getSheetDiscribuate().getHeadList().get(field.getName());
					// 字段是否为java基本类型字段,只解析java基本字段
					if(checkBaseType(field) && row != null && row.getCell(hdr.getIndex())!=null){
						// Only fields that pass checkBaseType and have a present row and cell
						// reach here.
						field.setAccessible(true);
						Cell cell = row.getCell(hdr.getIndex());
						Object objValue = getValueForCell(field, cell);
						field.set(dataObj, objValue);
						//如果是id,作为MapKey存到内存中
						if(hdr.getRelation().indexOf('~')>=0){
							// The key's boxed type follows the field type: an int id is stored as
							// an Integer, a long id as a Long.
							dataMap.put(objValue,dataObj);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while loading one class ends the whole process, so no partial data is
			// left.
			e.printStackTrace();
			//如果发生错误强制退出系统
			System.exit(1);
		}
	}
	
	//判断某字段是不是java基本类型
	private boolean checkBaseType(Field field){
		// Accepts exactly int, byte, short, long, float, double, boolean and String; boxed types
		// and char return false, so such fields stay unset.
		if(int.class == field.getType()){
			return true;
		}
		if(byte.class == field.getType()){
			return true;
		}
		if(short.class == field.getType()){
			return true;
		}
		if(String.class == field.getType()){
			return true;
		}
		if(long.class == field.getType()){
			return true;
		}
		if(float.class == field.getType()){
			return true;
		}
		if(double.class == field.getType()){
			return true;
		}
		if(boolean.class == field.getType()){
			return true;
		}
		return false;
	}
	
	/**
	 * Reads a cell as the Java type of the field. Numbers are narrowed from the cell's double
	 * value, and String and boolean are read after converting the cell to string type. loadCdrData
	 * only calls it for types that checkBaseType accepts, so the final branch is not reached from
	 * there.
	 */
	@SuppressWarnings("deprecation")
	private Object getValueForCell(Field field,Cell cell){
		if(int.class == field.getType()){
			// intValue truncates toward zero: 3.9 becomes 3 and -3.9 becomes -3.
			return new Double(cell.getNumericCellValue()).intValue();
		}else if(byte.class == field.getType()){
			// byteValue narrows through int, so 200.0 becomes -56.
			return new Double(cell.getNumericCellValue()).byteValue();
		}else if(short.class == field.getType()){
			return new Double(cell.getNumericCellValue()).shortValue();
		}else if(String.class == field.getType()){
			//字符串处理
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			// setCellType changes the cell in the loaded workbook itself, and later reads of this
			// cell see it as a string.
			return cell.getStringCellValue();
		}else if(long.class == field.getType()){
			return new Double(cell.getNumericCellValue()).longValue();
		}else if(float.class == field.getType()){
			return new Double(cell.getNumericCellValue()).floatValue();
		}else if(double.class == field.getType()){
			return new Double(cell.getNumericCellValue()).doubleValue();
		}else if(boolean.class == field.getType()){
			// Only the text "true" in any letter case gives true; every other text gives false.
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			if("true".equals(cell.getStringCellValue().toLowerCase())){
				return true;
			}else{
				return false;
			}
		}else{
			//字符串处理
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			// Kept as the string fallback for types the earlier branches do not name.
			return cell.getStringCellValue();
		}
	}
	
	/**
	 * Converts a cell by the type name given by the header relation for ':'. Its results are used
	 * as lookup keys, so they must box to the same types that loadCdrData stored for ids: "int"
	 * gives an Integer and "long" a Long.
	 */
	@SuppressWarnings("deprecation")
	private Object getValueByTypeCell(HeadDiscribuate hdr,Cell cell){
		String type=RelationOpter.getStr(':', hdr.getRelation());
		// The type names are compared exactly and case-sensitively; an unknown name falls through
		// to string reading.
		if("boolean".equals(type)){
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			if("true".equals(cell.getStringCellValue().toLowerCase())){
				return true;
			}else{
				return false;
			}
		}else if("int".equals(type)){
			// Numeric branches need a numeric cell value, and the result truncates like the field
			// conversion.
			return new Double(cell.getNumericCellValue()).intValue();
		}else if("short".equals(type)){
			return new Double(cell.getNumericCellValue()).shortValue();
		}else if("long".equals(type)){
			return new Double(cell.getNumericCellValue()).longValue();
		}else if("byte".equals(type)){
			return new Double(cell.getNumericCellValue()).byteValue();
		}else if("float".equals(type)){
			return new Double(cell.getNumericCellValue()).floatValue();
		}else if("double".equals(type)){
			return new Double(cell.getNumericCellValue()).doubleValue();
		}else if("String".equals(type)){
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}else if("char".equals(type)){
			// A char type is returned as the whole cell text, not as a single Character.
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}else{
			//字符串处理
			cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			return cell.getStringCellValue();
		}
	}

	/**
	 * The int id is boxed to Integer, so it finds only objects whose id field is int: a Long or
	 * String key with the same digits is not equal to it.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMould(int id,Class<T> t){
		Map<Object,Object> map=baseMouldMap.get(t.getName());
		if(map!=null){
			return (T)map.get(id);
		}
		return null;
	}
	
	/**
	 * Finds only objects whose stored id key is a String, such as a String id field.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMould(String id,Class<T> t){
		Map<Object,Object> map=baseMouldMap.get(t.getName());
		if(map!=null){
			return (T)map.get(id);
		}
		return null;
	}
	
	
	/**
	 * Returns the live id-to-object map for the class, or null if that class was never loaded; its
	 * key is Class.getName, which uses '$' for nested classes.
	 */
	public Map<Object, Object> getAllMould(Class<?> clzz) {
		return baseMouldMap.get(clzz.getName());
	}
	
}
