package tracking

// The analytics event logger under the name its callers here import.
typealias CursorColumns = app.util.CursorColumns
