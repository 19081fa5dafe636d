package com.quanefen.sight.view

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList

internal class AlarmSettingItemListener(val activity: EorzeaAlarmSettingActivity, private val items: ArrayList<EorzeaAlarmSettingActivity.ReminderOption>) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
            val viewModel = activity.viewModel
            // i indexes items directly, so items must match the adapter's order. clock must
            // already be set, or !! throws.
            val count = items[i].count
            // 選択された通知設定でアラームを更新する
            viewModel.clock = viewModel.clock!!.copy(minutesBefore = count)
        }
        override fun onNothingSelected(adapterView: AdapterView<*>?) {
        }
        }
