/*
 * Writes one fellowship's survey results into t_fellowship_enquete and records when they were
 * updated, all through the SQLiteDatabase passed to execute. The row is keyed by fid. An UPDATE
 * runs first, and an insert follows only when no row matched, so this path keeps one row per fid.
 * Answer items and answer results are stored as JSON bytes made by the enquete DAO's Gson
 * instance.
 */
package app.db.repo;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.AppCacheDao;
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao;
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse;

import java.util.ArrayList;

import app.chat.message.DatabaseQuery;
import app.dto2.CachedItemRow;
import com.google.gson.Gson;
import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipEnqueteResultsSaver implements DatabaseQuery {

    public final String fid;
    public final FellowshipEnqueteResultsResponse response;

    public FellowshipEnqueteResultsSaver(FellowshipEnqueteResultsResponse response, String fid) {
        this.response = response;
        this.fid = fid;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        FellowshipEnqueteDao enqueteDao = new FellowshipEnqueteDao(db);
        AppCacheDao appCacheDao = new AppCacheDao(0, db);

        CachedItemRow cachedItemRow = response.getEnquete();
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("started_at", cachedItemRow.startedAt);
        values.put("sentence", cachedItemRow.sentence);
        Gson jsonParser = enqueteDao.jsonParser;
        // The list is serialized against the raw ArrayList type and encoded with the platform
        // default charset. The same parser handles answerResult below.
        byte[] answerItem = jsonParser.toJson(cachedItemRow.answerItems, ArrayList.class).getBytes();
        values.put("answer_item", answerItem);
        values.put("answer_period", cachedItemRow.answerPeriod);
        byte[] answerResults = jsonParser.toJson(cachedItemRow.answerResult, ArrayList.class).getBytes();
        values.put("answer_result", answerResults);
        values.put("answer_number", cachedItemRow.answerNumber);

        String[] whereArgs = new String[]{fid};
        int updateCount = db.update("t_fellowship_enquete", values, "fid = ?", whereArgs);
        if (updateCount <= 0) {
            db.insertWithOnConflict("t_fellowship_enquete", null, values, 4);
        }

        Long updatedAt = response.getUpdatedAt();
        // The time is stored under the results key, which is separate from the question timestamp
        // that FellowshipEnqueteSaver writes for the same fid.
        appCacheDao.saveTimestamp(updatedAt, fid, "enquete_result_updated_at");

        return true;
    }
}
