package app.ui.adapter

/**
 * A list of check boxes: a row's check change goes to [listener] with the row's position
 * (ScheduleClickListener2 kind 1 reports it).
 */
class ItemSelectionAdapter {
    interface Listener {
        fun onItemCheckedChanged(position: Int, isChecked: Boolean)
    }

    var listener: Listener? = null
}
