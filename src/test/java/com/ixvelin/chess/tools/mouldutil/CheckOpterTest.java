/*
 * Writes small spreadsheets with Apache POI into a temporary folder and runs the mould checks and
 * loader on them. Each sheet starts with three header rows: field names, descriptions and a type
 * spec, such as int:~ or a reference spec. checkFails captures System.out while
 * CheckOpter.checkMould validates the analysed relations, and the tests search the captured text
 * for the expected error line. The last test loads sheets that have empty rows and checks that
 * both a Goods-to-Item reference and one declared on the Item side resolve.
 */
package com.ixvelin.chess.tools.mouldutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixvelin.chess.mould.item.Item;
import com.ixvelin.chess.mould.shop.Goods;
import com.ixvelin.chess.tools.mouldutil.analysis.IMouldOpter;
import com.ixvelin.chess.tools.mouldutil.analysis.RelationOpter;
import com.ixvelin.chess.tools.mouldutil.fileopt.XFileOpter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckOpterTest {

    /**
     * TemporaryFolder gives each test fresh folders and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Array index r becomes sheet row r, so the 1-based row number in errors is index + 1; a null
     * entry creates no row, leaving an empty row in the sheet. Integer values become numeric cells
     * and all other values are cast to String.
     */
    private static void write(File file, String sheetName, Object[][] rows) throws Exception {
        Workbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet(sheetName);
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] == null) {
                continue;
            }
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                if (rows[r][c] instanceof Integer) {
                    row.createCell(c).setCellValue((Integer) rows[r][c]);
                } else {
                    row.createCell(c).setCellValue((String) rows[r][c]);
                }
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
    }

    private static String checkFails(File dir) {
        // System.out is swapped for a buffer and restored in finally even when the assertion
        // fails, so later output goes to the console again.
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // CtlOpter is initialised with each folder before its files are read.
            CtlOpter.init(dir.getPath(), "com.ixvelin.chess.mould", "");
            // The .xlsx files are listed, their relations analysed, and checkMould is expected to
            // return false.
            assertFalse(CheckOpter.checkMould(RelationOpter.analysisRelation(XFileOpter.getMouldFiles(dir.getPath(), ".xlsx"))));
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    public void duplicateIdAndMissingReferenceFailWithTheirRow() throws Exception {
        Object[][] head = {{"id", "name"}, {"item id", "item name"}, {"int:~", "String:"}};
        File dup = tmp.newFolder("dup");
        // The second id 1 sits at array index 5, so the error names RowNum=6.
        write(new File(dup, "item.xlsx"), "Item", new Object[][]{head[0], head[1], head[2],
            {1, "Sword"}, {2, "Shield"}, {1, "Potion"}});
        String out = checkFails(dup);
        assertTrue(out, out.contains("Sheet=Item,Field=id,RowNum=6,ErrorInfo=Value Duplicate 1"));

        File ref = tmp.newFolder("ref");
        write(new File(ref, "item.xlsx"), "Item", new Object[][]{head[0], head[1], head[2], {1, "Sword"}});
        // The item column refers to Item id; row {2, 9} at index 4 refers to a missing id 9 and is
        // reported as RowNum=5.
        write(new File(ref, "shop.xlsx"), "Goods", new Object[][]{{"id", "item"}, {"goods id", "item sold"},
            {"int:~", "int:item,Item,id!*object$"}, {1, 1}, {2, 9}});
        out = checkFails(ref);
        assertTrue(out, out.contains("Sheet=Goods,Field=item,RowNum=5,ErrorInfo=item,Item,id,Recode=9 Not Exist"));
    }

    @Test
    public void emptyRowsAreSkippedInReferenceChecksAndReverseLinks() throws Exception {
        File dir = tmp.newFolder("gaps");
        // Both sheets leave index 4 empty; the lot column on Item names Goods, and the loader is
        // expected to fill Goods.item from it.
        write(new File(dir, "item.xlsx"), "Item", new Object[][]{{"id", "name", "price", "lot"},
            {"item id", "item name", "price", "goods that sell it"},
            {"int:~", "String:", "int:", "int:shop,Goods,id&*object$"},
            {1, "Sword", 100, 1}, null, {3, "Potion", 5, 3}});
        write(new File(dir, "shop.xlsx"), "Goods", new Object[][]{{"id", "count"}, {"goods id", "lot size"},
            {"int:~", "int:"}, {1, 1}, null, {3, 5}});
        CtlOpter.init(dir.getPath(), "com.ixvelin.chess.mould", "");
        IMouldOpter mo = MouldOpterFactory.getDefaultMouldOpter(dir.getPath());
        // Goods has no item column, so its items come only from Item's lot values: lot 3 links
        // Goods 3 to Item 3, and lot 1 links Goods 1 to Sword.
        assertSame(mo.getMould(3, Item.class), mo.getMould(3, Goods.class).getItem());
        assertEquals("Sword", mo.getMould(1, Goods.class).getItem().getName());
        // the type is the text before '$', whatever follows it
        assertEquals("*object", RelationOpter.getStr('$', "int:shop,Goods,id&*object$ lot"));
    }
}
