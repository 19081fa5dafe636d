/*
 * Declares two calls that take an ordered list of Int ids, one to set them and one to update them.
 */
package app.listener

interface IdListView : BaseView {
    fun setIds(ids: List<Int>)

    fun updateIds(ids: List<Int>)
}
