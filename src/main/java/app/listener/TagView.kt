/*
 * Has the same two calls as TagEditView, except the tag list here may hold nulls.
 */
package app.listener

interface TagView : BaseView {

    fun setTags(tags: List<String?>)

    fun clearTags()
}
