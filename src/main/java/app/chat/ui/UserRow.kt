package app.chat.ui

/** A row showing one user; a tap on it hands the user's id to [listener]. */
class UserRow(val user: User, val listener: Listener?) {
    /** The user a row shows, known by its id. */
    class User(val sid: String)

    interface Listener {
        fun onUserClick(sid: String)
    }
}
