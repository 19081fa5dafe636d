package item

/** The actions an item unlocks, as ItemActionFlag records them (the only one named is minion). */
object ItemAction {
    enum class ActionType { minion }
}
