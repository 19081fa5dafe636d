/*
 * Lets this package refer to the holder class in app.ui.holder under its short name.
 */
package app.ui.adapter

typealias AddressBookViewHolder = app.ui.holder.AddressBookViewHolder
