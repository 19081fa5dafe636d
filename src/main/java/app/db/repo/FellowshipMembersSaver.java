/*
 * Replaces one fellowship's member list and records two timestamps for it. Existing rows for the
 * fid are deleted first. Members are then written with multi-row INSERT statements, each sized so
 * its bound variables stay within BaseDao.MAX_VARIABLES. After the inserts, the response's update
 * time and the current read time are saved for the fid.
 */
package app.db.repo;

import com.quanefen.sight.db.dao.app.AppCacheDao;
import com.quanefen.sight.db.dao.app.FellowshipMembersDao;
import com.quanefen.sight.dto.response.FellowshipMembersResponse;

import java.util.List;

import app.chat.message.DatabaseQuery;
import app.dto2.FellowshipMember;
import database.BaseDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public final class FellowshipMembersSaver implements DatabaseQuery {

    public final String fid;
    public final FellowshipMembersResponse response;

    public FellowshipMembersSaver(FellowshipMembersResponse response, String fid) {
        this.fid = fid;
        this.response = response;
    }

    public final Object save(SQLiteDatabase db) {
        return execute(db);
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        FellowshipMembersDao membersDao = new FellowshipMembersDao(db);
        AppCacheDao appCacheDao = new AppCacheDao(0, db);

        String[] whereArgs = new String[]{fid};
        // Deleting before inserting makes the stored set exactly the response's members, so
        // members missing from the response disappear.
        db.delete("t_fellowship_members", "fid = ?", whereArgs);

        List<FellowshipMember> members = response.getMembers();
        Integer columnCount = FellowshipMembersDao.COLUMN_COUNT;

        SQLiteStatement statement = null;
        try {
            // Rows per multi-row INSERT, bounded by the SQLite variable limit
            int maxRows = BaseDao.MAX_VARIABLES / columnCount;
            int total = members.size();
            // This is ceiling division. With, say, a limit of 999 and 6 columns, maxRows is 166,
            // and 400 members need 3 statements of 166, 166 and 68 rows. An empty member list
            // gives 0 statements and inserts nothing.
            int queryCount = (int) Math.ceil((double) total / maxRows);
            for (int queryIndex = 1; queryIndex <= queryCount; queryIndex++) {
                int rowCount;
                if (queryIndex == queryCount) {
                    int count = total - (queryIndex - 1) * maxRows;
                    rowCount = count;
                } else {
                    rowCount = maxRows;
                }

                StringBuilder sql = new StringBuilder();
                sql.append(FellowshipMembersDao.INSERT_PREFIX);
                int valueCount = 1;
                // Appends rowCount minus one placeholder groups after the prefix; a rowCount of 3
                // appends two groups.
                while (valueCount++ < rowCount) {
                    sql.append(", " + BaseDao.placeholders(columnCount));
                }

                statement = membersDao.database.compileStatement(sql.toString());

                int startIdx = (queryIndex - 1) * maxRows;
                int endIdx = startIdx + rowCount;
                for (int index = startIdx; index < endIdx; index++) {
                    int offset = index - startIdx;
                    // Each row takes columnCount consecutive variables. Row offset 2 with 6
                    // columns binds positions 13 to 18.
                    int variableIdx = offset * columnCount;
                    FellowshipMember record = members.get(index);
                    statement.bindString(variableIdx + 1, fid);
                    statement.bindString(variableIdx + 2, record.characterId);
                    statement.bindString(variableIdx + 3, record.name);
                    statement.bindString(variableIdx + 4, record.world);
                    statement.bindLong(variableIdx + 5, record.joinedAt);
                    statement.bindLong(variableIdx + 6, record.lastSeenAt);
                }

                statement.executeInsert();
                statement.close();
                // Clearing the reference stops the finally block from closing a statement that is
                // already closed. If a failure happens mid-batch, finally closes the statement
                // that is still open.
                statement = null;
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        Long updatedAt = response.getUpdatedAt();
        appCacheDao.saveTimestamp(updatedAt, fid, "member_updated_at");
        // member_reading_at comes from the device clock, while member_updated_at comes from the
        // response.
        appCacheDao.saveTimestamp(System.currentTimeMillis(), fid, "member_reading_at");

        return true;
    }
}
