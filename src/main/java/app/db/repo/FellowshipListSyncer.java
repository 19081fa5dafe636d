/*
 * Makes the stored fellowships match the given list of FellowshipSummary items. It reads the fids
 * already stored and removes those that appear in the new list. Every leftover fid is then deleted
 * from the fellowship, timestamp, detail, bbs and members tables before the new summaries are
 * saved. Last, the list's own timestamp is set to the current time under the fellowship key.
 */
package app.db.repo;

import com.quanefen.sight.db.dao.app.AppCacheDao;
import com.quanefen.sight.db.dao.app.FellowshipBbsDao;
import com.quanefen.sight.db.dao.app.FellowshipDao;
import com.quanefen.sight.db.dao.app.FellowshipDetailDao;
import com.quanefen.sight.db.dao.app.FellowshipMembersDao;

import java.util.List;

import app.chat.message.DatabaseQuery;
import app.dto2.FellowshipSummary;

import net.sqlcipher.database.SQLiteDatabase;

public final class FellowshipListSyncer implements DatabaseQuery {

    public final List list;

    public FellowshipListSyncer(List list) {
        this.list = list;
    }

    /** Same as execute: stores the list and reports true. */
    public final Object sync(SQLiteDatabase db) {
        return execute(db);
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        FellowshipDao fellowshipDao = new FellowshipDao(db);
        AppCacheDao appCacheDao = new AppCacheDao(0, db);
        FellowshipDetailDao detailDao = new FellowshipDetailDao(db);
        FellowshipBbsDao bbsDao = new FellowshipBbsDao(db);
        FellowshipMembersDao membersDao = new FellowshipMembersDao(db);

        // Example: stored fids a, b, c with a list of b, d leave a and c after the loop below.
        // Both are deleted, and b and d are saved.
        List<String> fids = fellowshipDao.getFids();
        List<FellowshipSummary> summaries = this.list;

        // Whatever remains in fids is no longer in the list and gets deleted
        for (FellowshipSummary fellowshipSummary : summaries) {
            String fid = fellowshipSummary.fid;
            boolean contains = fids.contains(fid);
            if (!contains) continue;
            fids.remove(fellowshipSummary.fid);
        }

        for (Object object : fids) {
            String oldFid = (String) object;
            String[] fidArgs = new String[]{oldFid};
            fellowshipDao.database.delete("t_fellowship", "fid = ?", fidArgs);
            appCacheDao.database.delete("t_fellowship_timestamp", "fid = ?", fidArgs);
            detailDao.database.delete("t_fellowship_detail", "fid = ?", fidArgs);
            bbsDao.database.delete("t_fellowship_bbs", "fid = ?", fidArgs);
            membersDao.database.delete("t_fellowship_members", "fid = ?", fidArgs);
        }

        // An empty list still deletes all stored fellowships and stamps the time; only saveAll is
        // skipped.
        if (summaries.size() > 0) {
            fellowshipDao.saveAll(summaries);
        }

        // This timestamp uses the device clock, while the per-fellowship savers store the
        // response's updatedAt.
        Long currentTime = System.currentTimeMillis();
        appCacheDao.saveTimestamp(currentTime, "fellowship", "list_updated_at");

        return true;
    }
}
