package listitem

/** The popup menu of a character row. */
typealias CharacterRow = app.menu.CharacterPopupMenu
