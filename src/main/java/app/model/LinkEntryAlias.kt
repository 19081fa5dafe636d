/*
 * Lets app.model code refer to app.link.LinkEntry as LinkEntry.
 */
package app.model

typealias LinkEntry = app.link.LinkEntry
