/*
 * Tests DatabaseHandler's cart table under Robolectric using cart maps built by product(). The
 * tests cover insert-versus-update in setCart, totals, counts and id strings, and opening a
 * version-3 database. That last case covers an old table without option columns and one that
 * already has them, checking that rows survive and that options can be set afterwards.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * This builds a map with every key setCart reads, and filler "1" for the keys under no test.
     * imagename is derived from options, so an update shows whether imagename changed as well.
     */
    private static HashMap<String, String> product(String id, String name, String price, String options) {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", id);
        map.put("product_name", name);
        map.put("price", price);
        map.put("options", options);
        map.put("imagename", options + ".png");
        for (String key : new String[]{"product_image", "category_id", "rewards", "unit_value",
                "unit", "increament", "stock", "title"}) {
            map.put(key, "1");
        }
        return map;
    }

    @Test
    public void setCartInsertsThenUpdatesQtyAndOption() {
        DatabaseHandler cart = new DatabaseHandler(context);
        assertTrue(cart.setCart(product("12", "Shirt", "30.5", "M"), 2f));
        // The same product_id updates the existing row instead of inserting a new one, so setCart
        // returns false.
        assertFalse(cart.setCart(product("12", "Renamed", "99", "L"), 3f));

        ArrayList<HashMap<String, String>> rows = cart.getCartAll();
        assertEquals(1, rows.size());
        HashMap<String, String> row = rows.get(0);
        assertEquals(3.0, Double.parseDouble(row.get("qty")), 0);
        assertEquals("L", row.get("options"));
        assertEquals("L.png", row.get("imagename"));
        // The update keeps the first name and price but takes the new qty, options and imagename.
        assertEquals("Shirt", row.get("product_name"));
        assertEquals(30.5, Double.parseDouble(row.get("price")), 0);
    }

    @Test
    public void totalsCountsAndIds() {
        DatabaseHandler cart = new DatabaseHandler(context);
        // An empty cart gives "0" for the total, "" for the id string and "0" for rewards.
        assertEquals("0", cart.getTotalAmount());
        assertEquals("", cart.getFavConcatString());
        assertEquals("0", cart.getColumnRewards());

        cart.setCart(product("7", "Towel", "10", ""), 1f);
        cart.setCart(product("12", "Shirt", "30.5", "M"), 2f);
        assertEquals(2, cart.getCartCount());
        // The total is 10 × 1 + 30.5 × 2 = 71.
        assertEquals(71.0, Double.parseDouble(cart.getTotalAmount()), 0);
        assertEquals("7_12", cart.getFavConcatString());
        assertEquals(2.0, Double.parseDouble(cart.getInCartItemQty("12")), 0);
        // A product not in the cart gives "0.0".
        assertEquals("0.0", cart.getInCartItemQty("99"));

        cart.removeItemFromCart("7");
        assertEquals("12", cart.getFavConcatString());
        cart.clearCart();
        assertEquals(0, cart.getCartCount());
    }

    @Test
    public void upgradeFromVersion3AddsOptionColumnsAndKeepsRows() {
        // This creates the database file that DatabaseHandler opens, in the old layout without
        // option columns.
        File file = context.getDatabasePath("grocery");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE cart(product_id integer primary key, qty DOUBLE NOT NULL,"
                + " product_image TEXT NOT NULL, category_id TEXT NOT NULL, product_name TEXT NOT NULL,"
                + " price DOUBLE NOT NULL, rewards DOUBLE NOT NULL, unit_value DOUBLE NOT NULL,"
                + " unit TEXT NOT NULL, increament DOUBLE NOT NULL, stock DOUBLE NOT NULL, title TEXT NOT NULL)");
        old.execSQL("INSERT INTO cart VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{5, 2, "cap.png", "4", "Cap", 8, 0, 1, "piece", 1, 9, "Hats"});
        // Marking the file as version 3 makes DatabaseHandler run its upgrade when it opens it.
        old.setVersion(3);
        old.close();

        DatabaseHandler cart = new DatabaseHandler(context);
        HashMap<String, String> row = cart.getCartAll().get(0);
        assertEquals("Cap", row.get("product_name"));
        // The kept row has no options value after the upgrade.
        assertNull(row.get("options"));
        cart.setCart(product("5", "Cap", "8", "Red"), 1f);
        assertEquals("Red", cart.getCartAll().get(0).get("options"));
    }

    @Test
    public void upgradeKeepsOptionColumnsTheOldTableAlreadyHas() {
        File file = context.getDatabasePath("grocery");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // onCreate on the raw database gives the current schema, option columns included, but
        // labelled as version 3. The upgrade must then cope with columns that already exist.
        new DatabaseHandler(context).onCreate(old);
        old.setVersion(3);
        old.close();

        DatabaseHandler cart = new DatabaseHandler(context);
        cart.setCart(product("5", "Cap", "8", "Red"), 1f);
        assertEquals("Red", cart.getCartAll().get(0).get("options"));
    }
}
