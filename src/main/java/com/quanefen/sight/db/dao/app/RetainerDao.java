/*
 * Maps retainers and their market listing selection settings between SQLCipher rows and model
 * objects. createTables makes both tables keyed by retainerId. readRetainerSelection reads a row
 * that carries both tables' columns, and it reuses readRetainer for the profile part. bindRetainer
 * writes a profile into a prepared statement at an offset the caller chooses. readRetainerProfile
 * and bindRetainerProfile only forward to these.
 */
package com.quanefen.sight.db.dao.app;

import app.common.data.SightRepository;
import app.chatlog.RetainerInfo;
import app.dto2.RetainerData;
import app.key.ListingDetail;
import androidx.activity.UtilityHelpers;
import database.BaseDao;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class RetainerDao extends BaseDao {

    protected RetainerDao() {
        super(null);
    }

    public RetainerDao(SQLiteDatabase database) {
        super(database);
    }

    public static final Integer VERSION = 7;

    public static void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE t_retainer(retainerId     TEXT PRIMARY KEY NOT NULL,retainerName   TEXT NOT NULL,status         INTEGER NOT NULL,isRename       BOOLEAN NOT NULL,createUnixTime BIGINT NOT NULL,soldPrice      BIGINT NOT NULL,totalExhibitionPrice BIGINT NOT NULL);");
        database.execSQL("CREATE TABLE t_market_listing_retainer_selection(retainerId     TEXT PRIMARY KEY NOT NULL,registeredTown INTEGER,taxRate        INTEGER,listingCount   INTEGER,expiryDate     BIGINT NOT NULL DEFAULT 0,pushStatus     BOOLEAN);");
    }

    public static RetainerData.RetainerProfile readRetainer(Cursor cursor) {
        Long createTime = cursor.getLong(cursor.getColumnIndex("createUnixTime"));
        Integer status = UtilityHelpers.getIntByColumn(cursor, "status");
        String retainerId = cursor.getString(cursor.getColumnIndex("retainerId"));
        String retainerName = cursor.getString(cursor.getColumnIndex("retainerName"));
        // Booleans are stored as integers; only 1 reads as true and any other value gives false.
        Boolean isRename = cursor.getInt(cursor.getColumnIndex("isRename")) == 1 ? true : false;
        Long soldPrice = cursor.getLong(cursor.getColumnIndex("soldPrice"));
        Long totalExhibitionPrice = cursor.getLong(cursor.getColumnIndex("totalExhibitionPrice"));
        return new RetainerData.RetainerProfile(createTime, status, retainerId, retainerName, isRename, soldPrice, totalExhibitionPrice);
    }

    public static RetainerInfo readRetainerSelection(Cursor cursor, int retainerCount) {
        ListingDetail rewardData;
        if (cursor.isNull(cursor.getColumnIndex("registeredTown"))) {
            rewardData = null;
        } else {
            // The registered town is resolved through the repository, and a null column gives null
            // listing data.
            rewardData = SightRepository.INSTANCE.findReward(cursor.getInt(cursor.getColumnIndex("registeredTown")));
        }
        // A null taxRate or listingCount column stays null here instead of being read as a number.
        Integer taxRate = cursor.isNull(cursor.getColumnIndex("taxRate")) ? null : UtilityHelpers.getIntByColumn(cursor, "taxRate");
        Integer listingCount = cursor.isNull(cursor.getColumnIndex("listingCount")) ? null : UtilityHelpers.getIntByColumn(cursor, "listingCount");
        Boolean pushStatus = cursor.getInt(cursor.getColumnIndex("pushStatus")) == 1 ? true : false;
        // The retainer count comes from the caller, not from the row.
        return new RetainerInfo(readRetainer(cursor), rewardData, taxRate, listingCount, cursor.getLong(cursor.getColumnIndex("expiryDate")), retainerCount, pushStatus);
    }

    // Binds the seven t_retainer columns after the given offset; missing prices are stored as 0.
    public static void bindRetainer(RetainerData.RetainerProfile retainer, SQLiteStatement stmt, int offset) {
        // Statement indices are 1-based, so with offset 2 retainerId binds at index 3 and
        // totalExhibitionPrice at index 9.
        stmt.bindString(offset + 1, retainer.retainerId);
        stmt.bindString(offset + 2, retainer.retainerName);
        // The status is unboxed, so the profile must carry a non-null status.
        stmt.bindLong(offset + 3, (long) retainer.status.intValue());
        stmt.bindLong(offset + 4, (long) (retainer.isRename ? 1 : 0));
        stmt.bindLong(offset + 5, retainer.createUnixTime);
        stmt.bindLong(offset + 6, retainer.soldPrice != null ? retainer.soldPrice.longValue() : 0);
        stmt.bindLong(offset + 7, retainer.totalExhibitionPrice != null ? retainer.totalExhibitionPrice.longValue() : 0);
    }

    // The names the retainer repository calls.
    public static RetainerData.RetainerProfile readRetainerProfile(Cursor cursor) {
        return readRetainer(cursor);
    }

    public static void bindRetainerProfile(RetainerData.RetainerProfile retainer, SQLiteStatement stmt, int offset) {
        bindRetainer(retainer, stmt, offset);
    }
}
