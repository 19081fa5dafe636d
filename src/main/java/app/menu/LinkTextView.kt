package app.menu

/** Texts whose links open through a listener; the schedule detail screen is one. */
interface LinkTextView {
    interface LinkClickListener : LinkTouchHandler.LinkClickListener
}
