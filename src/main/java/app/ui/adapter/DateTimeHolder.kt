/*
 * Lets this package refer to holder.DateTimeHolder by the name DateTimeHolder.
 */
package app.ui.adapter

typealias DateTimeHolder = holder.DateTimeHolder
