/*
 * Makes util.ListUtils reachable under the app.util package name.
 */
package app.util

typealias ListUtils = util.ListUtils
