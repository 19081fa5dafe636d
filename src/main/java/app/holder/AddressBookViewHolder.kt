/*
 * Makes the ui address book row holder reachable under app.holder.
 */
package app.holder

typealias AddressBookViewHolder = app.ui.holder.AddressBookViewHolder
