package g6;

/**
 * A time window of the market check times: its id, title, start and end. TimeWindow adds the
 * calendars; -1 everywhere marks the default "no window".
 */
public class TimeRange {
    public final int id;
    public final int title;
    public final int start;
    public final int end;

    public TimeRange(int id, int title, int start, int end) {
        this.id = id;
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
