/*
 * Makes util.ListUtils reachable under this package's name as well.
 */
package provider

typealias ListUtils = util.ListUtils
