package chatlog

/** A section of the icon list; the characters' section has no title. */
class IconGroup(val title: String?, val items: List<IconItem>)
