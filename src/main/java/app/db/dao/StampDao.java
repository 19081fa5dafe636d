/*
 * Chat stamps keyed by an integer: the top ones up to a limit, one stamp by key, a bulk insert,
 * and an update of one stamp's value.
 */
package app.db.dao;

import java.util.ArrayList;
import java.util.List;

import app.dto.FirestoreChatStampDto;

public interface StampDao {
    ArrayList<FirestoreChatStampDto> getTopStamps(int limit);

    FirestoreChatStampDto getStampByKey(int key);

    void insertStamps(List<FirestoreChatStampDto> list);

    void updateStamp(int key, int value);
}
