package chatlog

/** A menu entry the user picked, as MenuView.onMenuItemSelected is handed it (no member is read). */
class SelectedMenu
