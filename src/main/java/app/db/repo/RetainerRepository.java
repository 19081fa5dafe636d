/*
 * Static reads and writes for retainer rows in t_retainer and their market selection rows in
 * t_market_listing_retainer_selection. Readers pass a query object to the transaction handle and
 * cast its Object result. Writers either replace the whole retainer table with batched multi-row
 * inserts or update one selection column for a retainerId. Lookups by id see only rows whose
 * status matches the RETAINER_STATUS_ENABLE category id. Without a database, readers return null
 * and updateListingCount returns false.
 */
package app.db.repo;

import android.content.ContentValues;
import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.RetainerComparator;
import com.quanefen.sight.db.dao.app.RetainerDao;

import app.chat.message.AppDatabase;
import app.chat.message.DatabaseQuery;
import app.chatlog.RetainerInfo;
import app.common.data.SightRepository;
import database.BaseDao;
import app.dto2.RetainerData.RetainerProfile;

import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Static access to retainer tables in "app.db". Every method runs one query on the handle returned
 * by androidx.activity.UtilityHelpers.beginSqlTransaction and calls setTransactionSuccessful only after the query returns.
 * endTransaction is in finally, so it runs even when the query throws. When provideDatabase
 * returns null, nothing runs.
 */
public final class RetainerRepository {

    /**
     * Returns active retainers together with any selection data, as built by
     * RetainerSelectionQuery, or null without a database. An empty list means no retainer is
     * active.
     */
    public static List<RetainerInfo> loadRetainersWithSelection() {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        RetainerSelectionQuery retainerSelectionQuery = new RetainerSelectionQuery();
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        List<RetainerInfo> list = null;
        if (appDatabase != null) {
            SQLiteDatabase sQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                list = (List<RetainerInfo>) retainerSelectionQuery.execute(sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }
        return list;
    }

    /**
     * Same pattern as loadRetainersWithSelection, but through ActiveRetainerQuery it reads only
     * t_retainer columns.
     */
    public static List<RetainerProfile> loadActiveRetainers() {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        ActiveRetainerQuery activeRetainerQuery = new ActiveRetainerQuery();
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        List<RetainerProfile> list = null;
        if (appDatabase != null) {
            SQLiteDatabase sQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                list = (List<RetainerProfile>) activeRetainerQuery.execute(sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }
        return list;
    }

    /**
     * Returns the profile for retainerId only when that retainer is active. An inactive or unknown
     * id, or a missing database, gives null.
     */
    public static RetainerProfile findActiveRetainer(final String retainerId) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        DatabaseQuery databaseQuery = new DatabaseQuery() {
            @Override
            public final RetainerProfile execute(SQLiteDatabase sQLiteDatabase) {
                Cursor query = sQLiteDatabase.query("t_retainer", (String[]) null, "status = ? and retainerId = ?", new String[]{String.valueOf(SightRepository.INSTANCE.getCategoryId("RETAINER_STATUS_ENABLE")), retainerId}, (String) null, (String) null, (String) null);
                RetainerProfile readRetainerProfile;
                try {
                    // Only the first matching row is read, so any further rows with the same id
                    // are ignored.
                    readRetainerProfile = query.moveToFirst() ? RetainerDao.readRetainerProfile(query) : null;
                } catch (Throwable throwable) {
                    // The cursor is closed on both the throwing path and the normal path before
                    // the method leaves.
                    query.close();
                    throw throwable;
                }
                query.close();
                return readRetainerProfile;
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        RetainerProfile retainerProfile = null;
        if (appDatabase != null) {
            SQLiteDatabase sQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                retainerProfile = (RetainerProfile) databaseQuery.execute(sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }
        return retainerProfile;
    }

    /**
     * Deletes every existing row, sorts list in place with RetainerComparator (so the caller's
     * list order changes), then inserts it batch by batch. All of this runs in one transaction, so
     * a failure in any batch also undoes the delete. An empty list leaves the table empty.
     */
    public static void replaceRetainers(final List<RetainerProfile> list) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        final DatabaseQuery databaseQuery = new DatabaseQuery() {
            @Override
            public final Boolean execute(SQLiteDatabase sQLiteDatabase) {
                SQLiteStatement sQLiteStatement = null;
                sQLiteDatabase.delete("t_retainer", (String) null, (String[]) null);
                Collections.sort(list, new RetainerComparator());
                // RetainerDao.VERSION serves as the number of bind values per row. It must equal
                // the seven placeholders per row in the INSERT below, since it also spaces the
                // bind offsets.
                Integer columns = RetainerDao.VERSION;
                // Rows are inserted in batches so that one statement stays within the bind variable limit
                int batchSize = BaseDao.MAX_VARIABLES / columns.intValue();
                // Worked example: with batchSize 100 and 250 profiles, batchCount is ceil(2.5) =
                // 3. For an empty list it is 0, and no INSERT runs.
                int batchCount = (int) Math.ceil((double) list.size() / batchSize);
                for (int batch = 1; batch <= batchCount; batch++) {
                    try {
                        int rows;
                        // Only the last batch can be short: in that example batches 1 and 2 take
                        // 100 rows each, and batch 3 takes 250 - 2 * 100 = 50.
                        if (batch == batchCount) {
                            rows = list.size() - (batch - 1) * batchSize;
                        } else {
                            rows = batchSize;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("INSERT OR REPLACE INTO t_retainer(retainerId, retainerName, status, isRename, createUnixTime, soldPrice, totalExhibitionPrice) VALUES (?,?,?,?,?,?,?)");
                        // The first row's placeholders are already in the text, so the loop starts
                        // at 1 and adds rows - 1 more groups.
                        for (int row = 1; row < rows; row++) {
                            sb.append(", (?,?,?,?,?,?,?)");
                        }
                        sQLiteStatement = sQLiteDatabase.compileStatement(sb.toString());
                        // Batch 3 of the example covers list indices 200 to 249. Each profile
                        // binds at offset (index - start) * columns, so index 201 starts at offset
                        // 7 when columns is 7.
                        int start = (batch - 1) * batchSize;
                        int end = rows + start;
                        for (int index = start; index < end; index++) {
                            RetainerDao.bindRetainerProfile(list.get(index), sQLiteStatement, (index - start) * columns.intValue());
                        }
                        sQLiteStatement.execute();
                    } catch (Throwable throwable) {
                        // On failure the statement is closed and the error rethrown, which leaves
                        // the transaction unmarked so it rolls back.
                        if (sQLiteStatement != null) {
                            sQLiteStatement.close();
                        }
                        throw throwable;
                    }
                    // Each batch compiles its own statement, possibly of a different size, so this
                    // one is closed before the next batch starts.
                    sQLiteStatement.close();
                }
                return Boolean.TRUE;
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(applicationContext, "app.db");
        if (appDatabase != null) {
            SQLiteDatabase sQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                databaseQuery.execute(sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Sets listingCount on the selection row for retainerId and returns true only when at least
     * one row changed. A missing row or a missing database gives false, and no row is created.
     */
    public static boolean updateListingCount(final int listingCount, final String retainerId) {
        Boolean bool = Boolean.FALSE;
        DatabaseQuery databaseQuery = new DatabaseQuery() {
            @Override
            public final Boolean execute(SQLiteDatabase sQLiteDatabase) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("listingCount", listingCount);
                int update = sQLiteDatabase.update("t_market_listing_retainer_selection", contentValues, "retainerId = ?", new String[]{retainerId});
                boolean updated = true;
                if (update <= 0) {
                    updated = false;
                }
                return Boolean.valueOf(updated);
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
        if (appDatabase != null) {
            SQLiteDatabase sQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                bool = (Boolean) databaseQuery.execute(sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }
        return bool.booleanValue();
    }

    /**
     * Sets pushStatus on the selection row for retainerId. The update count is computed but never
     * returned, so callers cannot tell whether a row existed, and no row is created when none
     * matches.
     */
    public static void updatePushStatus(final String retainerId, final boolean pushStatus) {
        Boolean bool = Boolean.FALSE;
        DatabaseQuery databaseQuery = new DatabaseQuery() {
            @Override
            public final Boolean execute(SQLiteDatabase sQLiteDatabase) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("pushStatus", Boolean.valueOf(pushStatus));
                int update = sQLiteDatabase.update("t_market_listing_retainer_selection", contentValues, "retainerId = ?", new String[]{retainerId});
                boolean updated = true;
                if (update <= 0) {
                    updated = false;
                }
                return Boolean.valueOf(updated);
            }
        };
        AppDatabase appDatabase = AppDatabase.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
        if (appDatabase != null) {
            SQLiteDatabase sQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL");
            try {
                bool = (Boolean) databaseQuery.execute(sQLiteDatabase);
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }
        bool.booleanValue();
    }

    /**
     * Delegates to findActiveRetainer, so an inactive retainer yields null here too.
     */
    public static RetainerProfile getRetainer(final String retainerId) {
        return findActiveRetainer(retainerId);
    }
}
