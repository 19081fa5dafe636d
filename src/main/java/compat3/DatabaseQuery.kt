/*
 * Gives tabs.TabStrategy a second name, DatabaseQuery, in compat3.
 */
package compat3

typealias DatabaseQuery = tabs.TabStrategy
