package chatlog

/** A section of the share option screen: its kind, its header (none for the first) and choices. */
class ShareOptionGroup(val kind: Int = 0, val title: String? = null) {
    val entries: MutableList<ShareOptionEntry> = ArrayList()
}
