/*
 * Runs the CtlOpter generator over the examples/mould sheets into a temporary folder and checks
 * the Java it writes: each sheet folder becomes a subpackage of the base package holding one
 * class, with private fields and matching getters and setters, and the output must equal the
 * committed copies character for character.
 */
package com.ixvelin.chess.tools.mouldutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CtlOpterTest {

    /**
     * TemporaryFolder gives each run a fresh output root and deletes it afterwards, so generated
     * files never mix with the source tree.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File f) throws Exception {
        // Decoding as UTF-8 keeps the exact text comparisons at the end independent of the
        // platform's default charset.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void generateJavaSrcWritesOneClassPerSheet() throws Exception {
        // init has to run before generateJavaSrc, which writes under the output root given here;
        // the relative examples path resolves against the working directory, like the
        // src/test/java paths below.
        CtlOpter.init("examples/mould", "com.ixvelin.chess.mould", tmp.getRoot().getPath());
        CtlOpter.generateJavaSrc();

        File pkg = new File(tmp.getRoot(), "com/ixvelin/chess/mould");
        // Exactly one file per sheet folder means no extra or duplicate classes were generated.
        assertEquals(1, new File(pkg, "item").list().length);
        assertEquals(1, new File(pkg, "shop").list().length);
        String item = read(new File(pkg, "item/Item.java"));
        String goods = read(new File(pkg, "shop/Goods.java"));
        assertTrue(item.startsWith("package com.ixvelin.chess.mould.item;"));
        assertTrue(item.contains("private String name;"));
        assertTrue(item.contains("public String getName(){"));
        assertTrue(item.contains("public void setName(String name){"));
        assertTrue(item.contains("private int price;"));
        assertTrue(item.contains("public void setPrice(int price){"));
        assertTrue(item.contains("public int getId(){"));
        assertTrue(goods.startsWith("package com.ixvelin.chess.mould.shop;"));
        // Goods lives in the shop subpackage but has an Item field, so the generated class must
        // import it from the item subpackage.
        assertTrue(goods.contains("import com.ixvelin.chess.mould.item.Item;"));
        assertTrue(goods.contains("private Item item;"));
        assertTrue(goods.contains("public void setItem(Item item){"));
        assertTrue(goods.contains("public int getCount(){"));
        // the classes committed under src/test/java are this generator's output
        assertEquals(read(new File("src/test/java/com/ixvelin/chess/mould/item/Item.java")), item);
        assertEquals(read(new File("src/test/java/com/ixvelin/chess/mould/shop/Goods.java")), goods);
    }
}
