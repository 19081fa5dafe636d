package app.query;

/**
 * The shared instance that BufferTable makes on first use; its callers name no other member.
 */
public class QuestQuery {
    public static QuestQuery instance;
}
