/*
 * Makes BbsPostAdapter another name for BbsAdapter, so both names mean one class.
 */
package app.ui.adapter

typealias BbsPostAdapter = BbsAdapter
