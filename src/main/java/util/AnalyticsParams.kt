/*
 * Lets code in package util use app.analytics.AnalyticsParams by the short name AnalyticsParams.
 */
package util

typealias AnalyticsParams = app.analytics.AnalyticsParams
