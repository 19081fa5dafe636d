/*
 * Gives app.ui.holder.AddressBookViewHolder a name in this package; both names denote one class.
 */
package viewholder

typealias AddressBookViewHolder = app.ui.holder.AddressBookViewHolder
