/*
 * Keeps a shopping cart in one SQLite table, with one row per product keyed by product_id. Each
 * product's fields are copied in from a string map and read back out as maps with the same keys.
 * setCart inserts a new product or overwrites the quantity, options and imagename of an existing
 * one. The other methods count rows, read quantities, sum quantity times price, list ids or delete
 * rows, and each reopens a handle into the shared db field before using it. onUpgrade brings older
 * tables up to the current column set.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static String DB_NAME = "grocery";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open of an existing database
     * that has a lower stored version.
     */
    private static int DB_VERSION = 4;
    public static final String CART_TABLE = "cart";
    public static final String COLUMN_ID = "product_id";
    public static final String COLUMN_QTY = "qty";
    public static final String COLUMN_IMAGE = "product_image";
    public static final String COLUMN_CAT_ID = "category_id";
    public static final String COLUMN_NAME = "product_name";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_REWARDS = "rewards";
    public static final String COLUMN_UNIT_VALUE = "unit_value";
    public static final String COLUMN_UNIT = "unit";
    public static final String COLUMN_INCREAMENT = "increament";
    public static final String COLUMN_STOCK = "stock";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_OPTIONS = "options";
    public static final String COLUMN_IMAGENAME = "imagename";

    /**
     * Shared by all methods: each one overwrites it with a fresh handle from getReadableDatabase
     * or getWritableDatabase, and onCreate stores the handle it is given.
     */
    private SQLiteDatabase db;
    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Both ALTER statements run only from onUpgrade, and only when the matching column is missing,
     * since adding a column that already exists is an SQL error.
     */
    private static final String DATABASE_ALTER_OPTIONS = "ALTER TABLE "
            + CART_TABLE + " ADD COLUMN " + COLUMN_OPTIONS + " TEXT";
    private static final String DATABASE_ALTER_IMAGE_NAME = "ALTER TABLE "
            + CART_TABLE + " ADD COLUMN " + COLUMN_IMAGENAME + " TEXT";

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        //qty is type DOUBLE NOT NULL
        String sql_create_cart = "CREATE TABLE IF NOT EXISTS " + CART_TABLE + "(" +
                COLUMN_ID + " integer primary key, " +
                COLUMN_QTY + " DOUBLE NOT NULL," +
                COLUMN_IMAGE + " TEXT NOT NULL, " +
                COLUMN_CAT_ID + " TEXT NOT NULL, " +
                COLUMN_NAME + " TEXT NOT NULL, " +
                COLUMN_PRICE + " DOUBLE NOT NULL, " +
                COLUMN_REWARDS + " DOUBLE NOT NULL, " +
                COLUMN_UNIT_VALUE + " DOUBLE NOT NULL, " +
                COLUMN_UNIT + " TEXT NOT NULL, " +
                COLUMN_INCREAMENT + " DOUBLE NOT NULL, " +
                COLUMN_STOCK + " DOUBLE NOT NULL, " +
                COLUMN_TITLE + " TEXT NOT NULL, " +
                COLUMN_OPTIONS + " TEXT , "+
                COLUMN_IMAGENAME + " TEXT " + ")";
        // Columns declared NOT NULL must be present in the map that setCart inserts; only options
        // and imagename may be absent.
        db.execSQL(sql_create_cart);
    }

    /**
     * Returns true when a new row was inserted and false when the product was already present.
     * Example: with product 5 in the cart, setCart(map with product_id 5, 3f) writes qty as "3.0",
     * which the DOUBLE column stores as 3.0, and returns false. On that update path, price, stock
     * and the other fields keep their stored values.
     */
    public boolean setCart(HashMap<String, String> map, Float qty) {
        db = this.getWritableDatabase();
        if(isInCart(map.get("product_id"))) {

            String sql = "update "+CART_TABLE+" set "+COLUMN_QTY+" = ? where "+COLUMN_ID+"=?";
            db.execSQL(sql, new Object[]{String.valueOf(qty), String.valueOf(map.get("product_id"))});
            sql = "update "+CART_TABLE+" set "+COLUMN_OPTIONS+" = ? where "+COLUMN_ID+"=?";
            // String.valueOf turns a missing options or imagename key into the text null, whereas
            // the insert branch stores SQL NULL for a missing key.
            db.execSQL(sql, new Object[]{String.valueOf(map.get("options")), String.valueOf(map.get("product_id"))});

            sql = "update "+CART_TABLE+" set "+COLUMN_IMAGENAME+" = ? where "+COLUMN_ID+"=?";
            db.execSQL(sql, new Object[]{String.valueOf(map.get("imagename")), String.valueOf(map.get("product_id"))});
            return false;
        }else{

            ContentValues content = new ContentValues();
            // Apart from qty, every value goes in as text, and SQLite's column affinity converts
            // numeric strings such as "12" or "4.5" for the integer and DOUBLE columns.
            content.put(COLUMN_ID, map.get("product_id"));
            content.put(COLUMN_QTY, qty);
            content.put(COLUMN_CAT_ID, map.get("category_id"));
            content.put(COLUMN_IMAGE, map.get("product_image"));
            content.put(COLUMN_INCREAMENT, map.get("increament"));
            content.put(COLUMN_NAME, map.get("product_name"));
            content.put(COLUMN_PRICE, map.get("price"));
            content.put(COLUMN_REWARDS, map.get("rewards"));
            content.put(COLUMN_STOCK, map.get("stock"));
            content.put(COLUMN_TITLE, map.get("title"));
            content.put(COLUMN_UNIT, map.get("unit"));
            content.put(COLUMN_UNIT_VALUE, map.get("unit_value"));
            content.put(COLUMN_OPTIONS, map.get("options"));
            content.put(COLUMN_IMAGENAME, map.get("imagename"));
            // insert returns -1 instead of throwing when a constraint fails, for example when a
            // NOT NULL column is missing from the map. That result is not used, so true only means
            // this branch ran.
            db.insert(CART_TABLE, null, content);
            return true;
        }
    }

    /**
     * product_id is the primary key, so the count is 0 or 1.
     */
    public boolean isInCart(String id){
        db = this.getReadableDatabase();
        String count = "Select *  from "+CART_TABLE+ " where "+COLUMN_ID+" = ?";
        Cursor cursor =  db.rawQuery(count, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        boolean inCart = cursor.getCount() > 0;
        cursor.close();
        return inCart;
    }

    /**
     * Expects the row to exist: for an id not in the cart the cursor is empty and getString
     * throws. getInCartItemQty is the variant that returns "0.0" instead.
     */
    public String getCartItemQty(String id){
        db = this.getReadableDatabase();
        String sql = "Select *  from "+CART_TABLE+ " where "+COLUMN_ID+" = ?";
        Cursor cursor =  db.rawQuery(sql, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String qty = cursor.getString(cursor.getColumnIndex(COLUMN_QTY));
        cursor.close();
        return qty;
    }

    /**
     * Checks membership first, so a missing id yields "0.0", formatted like a stored REAL
     * quantity, instead of an exception.
     */
    public String getInCartItemQty(String id){
        String str = "0.0";
        if(isInCart(id)) {
            db = this.getReadableDatabase();
            String sql = "Select *  from " + CART_TABLE + " where " + COLUMN_ID + " = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            str = cursor.getString(cursor.getColumnIndex(COLUMN_QTY));
            cursor.close();
        }
        return str;
    }

    /**
     * Counts rows, that is distinct products, not units: two products with qty 3 and 1 give 2.
     */
    public int getCartCount() {
        db = this.getReadableDatabase();
        String count = "Select *  from "+CART_TABLE;
        Cursor cursor =  db.rawQuery(count, null);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    public String getTotalAmount() {
        db = this.getReadableDatabase();
        // Sums the per-row line totals; rows (qty 2, price 10.5) and (qty 1, price 4) yield 25.0,
        // returned as "25.0". SUM over an empty table gives NULL, hence the "0" fallback.
        String total = "Select SUM("+COLUMN_QTY+" * "+COLUMN_PRICE+") as total_amount  from "+CART_TABLE;
        Cursor cursor =  db.rawQuery(total, null);
        cursor.moveToFirst();
        String res = cursor.getString(cursor.getColumnIndex("total_amount"));
        cursor.close();
        if (res!=null)
            return res;
        else
            return "0";
    }

    /**
     * Builds one map per row with the same keys setCart reads, with numbers coming back as text
     * such as "3.0"; an empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getCartAll() {
        ArrayList<HashMap<String, String>> dbCartList = new ArrayList<>();
        db = this.getReadableDatabase();
        String sql = "Select *  from "+CART_TABLE;
        Cursor cursor =  db.rawQuery(sql, null);
        cursor.moveToFirst();
        for (int row=0; row<cursor.getCount();row++){
            HashMap<String, String> map = new HashMap<>();
            map.put("product_id", cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
            map.put("qty", cursor.getString(cursor.getColumnIndex(COLUMN_QTY)));
            map.put("product_image", cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
            map.put("category_id", cursor.getString(cursor.getColumnIndex(COLUMN_CAT_ID)));
            map.put("product_name", cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
            map.put("price", cursor.getString(cursor.getColumnIndex(COLUMN_PRICE)));
            map.put("rewards", cursor.getString(cursor.getColumnIndex(COLUMN_REWARDS)));
            map.put("unit_value", cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_VALUE)));
            map.put("unit", cursor.getString(cursor.getColumnIndex(COLUMN_UNIT)));
            map.put("increament", cursor.getString(cursor.getColumnIndex(COLUMN_INCREAMENT)));
            map.put("stock", cursor.getString(cursor.getColumnIndex(COLUMN_STOCK)));
            map.put("title", cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
            map.put("options", cursor.getString(cursor.getColumnIndex(COLUMN_OPTIONS)));
            map.put("imagename", cursor.getString(cursor.getColumnIndex(COLUMN_IMAGENAME)));
            dbCartList.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        return dbCartList;
    }

    /**
     * Returns rewards from whichever row the query yields first; it does not add them up. A NULL
     * value or an empty cart gives "0".
     */
    public String getColumnRewards(){
        db = this.getReadableDatabase();
        String q = "SELECT "+COLUMN_REWARDS+" FROM "+CART_TABLE;
        Cursor cursor =  db.rawQuery(q, null);
        String s = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(COLUMN_REWARDS)) : null;
        cursor.close();
        if(s!=null)
            return s;
        else
            return "0";
    }

    /**
     * Joins every product_id with underscores, so ids 3, 7 and 12 give "3_7_12"; an empty cart
     * gives an empty string. No ORDER BY is used, so the order is whatever SQLite returns.
     */
    public String getFavConcatString() {
        String fav="";
        db = this.getReadableDatabase();
        String sql = "Select *  from "+CART_TABLE;
        Cursor cursor =  db.rawQuery(sql, null);
        cursor.moveToFirst();
        for (int row=0; row<cursor.getCount();row++){
            // An empty fav marks the first id, which gets no leading underscore; ids are integer
            // keys and so are never empty themselves.
            if(fav.equalsIgnoreCase(""))
                fav = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
            else
                fav = fav+"_"+cursor.getString(cursor.getColumnIndex(COLUMN_ID));
            cursor.moveToNext();
        }
        cursor.close();
        return fav;
    }

    public void clearCart() {
        // getReadableDatabase hands back a writable handle unless the database can only be opened
        // read-only, so the delete works in the normal case.
        db = this.getReadableDatabase();
        db.execSQL("delete from "+CART_TABLE);
    }

    /**
     * Deleting an id that is not in the cart affects no rows and raises no error.
     */
    public void removeItemFromCart(String pid) {
        db = this.getReadableDatabase();
        db.execSQL("delete from "+CART_TABLE+" where "+COLUMN_ID+" = ?", new Object[]{String.valueOf(pid)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds options and imagename where the cart table lacks them. onCreate then does
        // nothing if the table already exists.
        Cursor cursor = db.rawQuery("SELECT * FROM " + CART_TABLE + " LIMIT 0", null);
        // LIMIT 0 returns no rows but still reports the table's column names, so getColumnIndex
        // gives -1 for any column the table lacks.
        boolean hasOptions = cursor.getColumnIndex(COLUMN_OPTIONS) >= 0;
        boolean hasImageName = cursor.getColumnIndex(COLUMN_IMAGENAME) >= 0;
        cursor.close();
        if (!hasOptions)
            db.execSQL(DATABASE_ALTER_OPTIONS);
        if (!hasImageName)
            db.execSQL(DATABASE_ALTER_IMAGE_NAME);
        onCreate(db);

    }

}
