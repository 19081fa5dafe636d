package app.listener

import java.util.ArrayList

interface GroupView : BaseView {

    /**
     * Elements are untyped and may be null.
     */
    fun showGroups(group: ArrayList<Any?>)
}
