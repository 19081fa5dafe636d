/*
 * Reacts to a data-center spinner choice by storing it on the activity, saving it under
 * select_data_center and logging in through the presenter.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.common.util.SettingUtil

internal class DataCenterSelectListener(private val activity: CharacterSelectionActivity) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?, view: View?, position: Int,
        id: Long
    ) {
        val dataCenter = activity.dataCenterItems[position]
            .dataCenterId

        // An item without an id leaves the current data center unchanged and unsaved and just logs
        // in again with it.
        if (dataCenter == null) {
            activity.presenter!!.loginAt(activity.dataCenter)
            return
        }

        activity.dataCenter = dataCenter
        SettingUtil.saveString(
            "select_data_center",
            dataCenter
        )

        activity.presenter!!.loginAt(activity.dataCenter)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // nop.
    }
}
