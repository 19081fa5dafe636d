package com.quanefen.sight.view

import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.Observer
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

class MemberListHandler(val activity: ScheduleDetailActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p1: Any?): Any {

        val members = p1 as List<*>?
        members.toString()
        activity.getViewModel().onMembersLoaded()

        // A null list throws here.
        val listSize = members!!.size

        // 依螢幕大小來決定最大人數
        val maxSize = Math.round((activity.findViewById<View>(R.id.menu_member_list).width - activity.findViewById<View>(R.id.icon_nav_members_list).width) / (activity.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)) / 40
        val subList = if (listSize > maxSize) {
            members.subList(0, maxSize)
        } else {
            members
        }
        val adapter = activity.memberAdapter
        adapter?.submitMembers(subList)

        val infoFragment = activity.infoFragment
        infoFragment?.let{
            // viewReady is set only once detail has loaded.
            if(it.detail != null)  {
                it.viewReady = true
            }
            it.bindLeader()
            it.bindComment()
        }
        val membersFragment = activity.membersFragment

        membersFragment?.let {
            val members = activity.getViewModel().members
            // The list is assigned only while fillListener is set, but refreshList always runs.
            if (it.fillListener != null) {
                it.memberList = members
            }
            it.refreshList()
        }

        return Unit
    }
}

class LambdaObserver(handler: MemberListHandler) : Observer<Any?>, FunctionAdapter {
    val callback: (Any?) -> Any = handler

    override fun getFunctionDelegate(): Function1<Any?, Any> = callback

    override fun onChanged(p0: Any?) {
        callback.invoke(p0)
    }

    /**
     * Two observers compare equal when they wrap the same handler.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return callback == other.getFunctionDelegate()
    }

    override fun hashCode() = callback.hashCode()
}
