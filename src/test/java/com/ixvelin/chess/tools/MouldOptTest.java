/*
 * Loads the example mould data in examples/mould and checks that objects can be fetched by id and
 * class. Reference fields are expected to resolve to the same Item instances the opter holds. A
 * second opter is then built from the same directory by MouldOpterFactory.
 */
package com.ixvelin.chess.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixvelin.chess.mould.item.Item;
import com.ixvelin.chess.mould.shop.Goods;
import com.ixvelin.chess.tools.mouldutil.CtlOpter;
import com.ixvelin.chess.tools.mouldutil.MouldOpterFactory;
import com.ixvelin.chess.tools.mouldutil.analysis.IMouldOpter;

import org.junit.Test;

public class MouldOptTest {

    @Test
    public void initLoadsObjectsByIdWithReferences() {
        // CtlOpter is set up with the mould directory and the package of the mould classes before
        // MouldOpt.init reads the same directory.
        CtlOpter.init("examples/mould", "com.ixvelin.chess.mould", "");
        MouldOpt.init("examples/mould");
        IMouldOpter mo = MouldOpt.getMouldopter();

        Item sword = mo.getMould(1, Item.class);
        assertEquals("Sword", sword.getName());
        assertEquals(100, sword.getPrice());
        assertEquals(3, mo.getAllMould(Item.class).size());
        Goods lot = mo.getMould(2, Goods.class);
        assertEquals(5, lot.getCount());
        // Goods 2 holds the very Item 3 object the opter returns, not a copy; Goods 1 likewise
        // holds the Sword instance.
        assertSame(mo.getMould(3, Item.class), lot.getItem());
        assertSame(sword, mo.getMould(1, Goods.class).getItem());

        // The factory builds a separate opter whose Goods 2 is expected to point at the Potion
        // item.
        IMouldOpter fresh = MouldOpterFactory.getDefaultMouldOpter("examples/mould");
        assertEquals("Potion", fresh.getMould(2, Goods.class).getItem().getName());
    }
}
