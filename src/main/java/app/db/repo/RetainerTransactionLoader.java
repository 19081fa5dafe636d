/*
 * Builds a retainer's sales history from t_transaction_history, newest purchase first, and pairs
 * each sale with item data. Rows are read into MarketHistoryRecord objects, and their distinct
 * catalog ids are resolved in one ItemIntentFactory.toItemInfos call. Each record is then matched
 * to the first ItemInfo with the same catalog id to form a SalesRecord. Records with no matching
 * item are dropped, so the result can be shorter than the history.
 */
package app.db.repo;

import android.database.Cursor;

import app.chat.message.DatabaseQuery;
import app.dto2.MarketHistoryRecordSet;
import app.key.ItemInfo;
import gamedata.ItemIntentFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public final class RetainerTransactionLoader implements DatabaseQuery {

    public final String retainerId;

    public RetainerTransactionLoader(String retainerId) {
        this.retainerId = retainerId;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        List<MarketHistoryRecordSet.MarketHistoryRecord> historyList = new ArrayList<>();
        // try-with-resources closes the cursor even when a column read throws. Ordering by
        // buyRealDate DESC sets the order of the returned list.
        try (Cursor cursor = db.query("t_transaction_history", null, "retainerId = ?", new String[]{retainerId}, null, null, "buyRealDate DESC")) {
            while (cursor.moveToNext()) {
                Integer catalogId = cursor.getInt(cursor.getColumnIndex("catalogId"));
                Integer stack = cursor.getInt(cursor.getColumnIndex("stack"));
                Integer hq = cursor.getInt(cursor.getColumnIndex("hq"));
                String icon = cursor.getString(cursor.getColumnIndex("icon"));
                Integer sellPrice = cursor.getInt(cursor.getColumnIndex("sellPrice"));
                String buyCharacterName = cursor.getString(cursor.getColumnIndex("buyCharacterName"));
                Long buyRealDate = cursor.getLong(cursor.getColumnIndex("buyRealDate"));
                MarketHistoryRecordSet.MarketHistoryRecord history = new MarketHistoryRecordSet.MarketHistoryRecord(catalogId, stack, hq, icon, sellPrice, buyCharacterName, buyRealDate);
                historyList.add(history);
            }
        }

        // A set means each catalog id is looked up once; three sales of item 5 and one of item 9
        // request only 5 and 9.
        Set<Integer> catalogIds = new HashSet<>();
        for (MarketHistoryRecordSet.MarketHistoryRecord history : historyList) {
            catalogIds.add(history.catalogId);
        }

        List<ItemInfo> itemInfos = ItemIntentFactory.toItemInfos(new ArrayList<>(catalogIds));

        List<MarketHistoryRecordSet.SalesRecord> recordList = new ArrayList<>();
        for (MarketHistoryRecordSet.MarketHistoryRecord history : historyList) {
            // First item whose catalog id matches the history record
            ItemInfo itemInfo = null;
            // A null result from toItemInfos leaves every record unmatched, which gives an empty
            // list.
            Iterator iterator = itemInfos != null ? itemInfos.iterator() : null;
            if (iterator != null) {
                while (iterator.hasNext()) {
                    ItemInfo candidate = (ItemInfo) iterator.next();
                    if (history.catalogId.equals(candidate.catalogId)) {
                        itemInfo = candidate;
                        break;
                    }
                }
            }
            // Catalog ids with no item data are skipped rather than turned into a SalesRecord
            // without an ItemInfo.
            if (itemInfo == null) continue;
            MarketHistoryRecordSet.SalesRecord salesRecord = new MarketHistoryRecordSet.SalesRecord(itemInfo, history);
            recordList.add(salesRecord);
        }

        return recordList;
    }
}
