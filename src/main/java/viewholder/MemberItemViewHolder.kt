/*
 * Lets this package call app.ui.holder.MemberViewHolder MemberItemViewHolder; the two names denote
 * one type.
 */
package viewholder

typealias MemberItemViewHolder = app.ui.holder.MemberViewHolder
