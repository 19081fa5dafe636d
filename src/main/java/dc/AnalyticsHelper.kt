package dc

/** The analytics event sender under the name the login bonus code uses. */
typealias AnalyticsHelper = app.util.AnalyticsEventLogger
