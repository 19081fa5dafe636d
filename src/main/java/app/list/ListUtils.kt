/*
 * Lets app.list code refer to util.ListUtils by the same name.
 */
package app.list

typealias ListUtils = util.ListUtils
