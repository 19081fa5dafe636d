/*
 * Lets code in package helpers use util.ListUtils as ListUtils.
 */
package helpers

typealias ListUtils = util.ListUtils
