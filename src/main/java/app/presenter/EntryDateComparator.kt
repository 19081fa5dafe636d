/*
 * Orders ProductInfo entries by product date, and compareValues puts null dates first. Each
 * argument must be a ProductInfo or the cast throws.
 */
package app.presenter

import app.chatlog.ProductInfo

class EntryDateComparator : java.util.Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val dateA = (a as ProductInfo).product.date
        val dateB = (b as ProductInfo).product.date
        return compareValues(dateA, dateB)
    }
}
