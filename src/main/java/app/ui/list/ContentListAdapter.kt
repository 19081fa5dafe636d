package app.ui.list

/** A list of contents; a row tap (ClickDispatcher kind 6) hands the content's id, kind and name to [listener]. */
class ContentListAdapter {
    interface ContentClickListener {
        fun onContentClick(id: String, type: Int, name: String)
    }

    var listener: ContentClickListener? = null
}
