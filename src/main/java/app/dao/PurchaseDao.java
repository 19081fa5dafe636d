/*
 * Loads every row of t_purchase into StoredPurchase objects and returns them as a list, in the
 * order the cursor supplies them. queryPurchases is a typed wrapper around execute. createInstance
 * is separate and returns a new empty ConcurrentHashMap on each call.
 */
package app.dao;

import android.database.Cursor;

import app.chatlog.StoredPurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public final class PurchaseDao implements DatabaseReader, app.chat.message.DatabaseQuery
{
    @Override
    public Object createInstance() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public Object execute(SQLiteDatabase database)
    {
        List<StoredPurchase> purchases = new ArrayList<>();

        // The null arguments select all columns and all rows, with no filter, grouping or
        // ordering.
        Cursor cursor = database.query("t_purchase", null, null, null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                StoredPurchase purchase = new StoredPurchase();
                purchase.productId = cursor.getString(cursor.getColumnIndex("productId"));
                purchase.transactionId = cursor.getString(cursor.getColumnIndex("transactionId"));
                // Only a stored 1 becomes true; 0, 2 or any other integer becomes false.
                purchase.finished = cursor.getInt(cursor.getColumnIndex("finished")) == 1;
                purchase.purchaseToken = cursor.getString(cursor.getColumnIndex("purchase_token"));

                purchases.add(purchase);
            }
        } finally {
            // The cursor is closed even when a row fails to map, and the exception still
            // propagates out of the method.
            cursor.close();
        }

        return purchases;
    }

    /** Every stored purchase, read inside the caller's transaction. */
    @SuppressWarnings("unchecked")
    public List<StoredPurchase> queryPurchases(SQLiteDatabase database) {
        return (List<StoredPurchase>) execute(database);
    }
}
