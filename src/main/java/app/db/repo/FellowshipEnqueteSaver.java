/*
 * Writes one fellowship's survey question into t_fellowship_enquete and stamps the question update
 * time for that fid. It updates the fid's row first and inserts only when nothing matched. It puts
 * no answer_result or answer_number values, so an update here leaves those columns as they were.
 */
package app.db.repo;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.AppCacheDao;
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao;
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse;

import java.util.ArrayList;

import app.chat.message.DatabaseQuery;
import app.dto2.CachedItem;
import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipEnqueteSaver implements DatabaseQuery {

    public final String fid;
    public final FellowshipEnqueteResponse response;

    public FellowshipEnqueteSaver(FellowshipEnqueteResponse response, String fid) {
        this.response = response;
        this.fid = fid;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        FellowshipEnqueteDao enqueteDao = new FellowshipEnqueteDao(db);
        AppCacheDao appCacheDao = new AppCacheDao(0, db);

        CachedItem cachedItem = response.getEnquete();
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("started_at", cachedItem.startedAt);
        values.put("sentence", cachedItem.sentence);
        // Answer items are stored as JSON bytes from the DAO's Gson, encoded with the platform
        // default charset.
        byte[] answerItem = enqueteDao.jsonParser.toJson(cachedItem.answerItems, ArrayList.class).getBytes();
        values.put("answer_item", answerItem);
        values.put("answer_period", cachedItem.answerPeriod);

        String[] whereArgs = new String[]{fid};
        int updateCount = db.update("t_fellowship_enquete", values, "fid = ?", whereArgs);
        if (updateCount <= 0) {
            db.insertWithOnConflict("t_fellowship_enquete", null, values, 4);
        }

        Long updatedAt = response.getUpdatedAt();
        // This key differs from the results timestamp, so each one can be checked on its own.
        appCacheDao.saveTimestamp(updatedAt, fid, "enquete_question_updated_at");

        return true;
    }
}
