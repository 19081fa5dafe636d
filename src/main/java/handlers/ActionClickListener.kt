/*
 * Lets code in package handlers use app.ui.handlers.ActionClickListener by name.
 */
package handlers

typealias ActionClickListener = app.ui.handlers.ActionClickListener
