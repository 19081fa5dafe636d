/*
 * Declares setting and clearing a list of non-null tag strings.
 */
package app.listener

interface TagEditView : BaseView {
    fun setTags(tags: List<String>)

    fun clearTags()
}
