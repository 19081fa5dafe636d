package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.AlarmScheduler
import app.alarm.formatAlarmTime
import app.ui.handlers.schedule
import app.dto.EorzeaAlarmDto
import app.menu.EorzeaAlarmListMenu
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The alarms: time base, time and description with an on/off switch. A tap opens the alarm's
 * settings, a long press its menu.
 */
class AlarmListAdapter(
    val context: Context,
    val callback: Callback
) : RecyclerView.Adapter<AlarmListAdapter.AlarmViewHolder>() {

    /** The callback under the name the long-click dispatcher uses. */
    val listener: Callback get() = callback

    interface Callback {
        fun showItemMenu(menu: EorzeaAlarmListMenu, data: EorzeaAlarmDto)
        fun openAlarmSetting(data: EorzeaAlarmDto)
        fun onAlarmToggled(dto: EorzeaAlarmDto, enabled: Boolean)

        /** A long press on a row: its menu. */
        fun onAlarmLongClick(menu: EorzeaAlarmListMenu, data: EorzeaAlarmDto) = showItemMenu(menu, data)
    }

    class AlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val baseTimeText: TextView = itemView.findViewById(R.id.txt_label)
        val timeText: TextView = itemView.findViewById(R.id.txt_time)
        val descriptionText: TextView = itemView.findViewById(R.id.txt_detail)
        val activeSwitch: CompoundButton = itemView.findViewById(R.id.switch_status)
    }

    var items: List<EorzeaAlarmDto> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmViewHolder =
        AlarmViewHolder(LayoutInflater.from(context).inflate(R.layout.row_eorzea_alarm, parent, false))

    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) {
        val alarm = items[position]
        holder.baseTimeText.text = ResourceHelper.ResourceLookup.resolveString(context, "quanefen_time_${alarm.baseTime}", null)
        holder.timeText.text = formatAlarmTime(alarm.getLocalHour(), alarm.mins, false)
        holder.descriptionText.text = alarm.description
        // The listener is dropped while the recycled switch is set, so only user taps report.
        holder.activeSwitch.setOnCheckedChangeListener(null)
        holder.activeSwitch.isChecked = alarm.active
        holder.activeSwitch.setOnCheckedChangeListener { _, checked ->
            // Switched on: stored as on and set for its next time, which the list's notice reads.
            if (checked) AlarmScheduler().schedule(alarm.apply { active = true })
            callback.onAlarmToggled(alarm, checked)
        }
        holder.itemView.setOnClickListener { callback.openAlarmSetting(alarm) }
        holder.itemView.setOnLongClickListener {
            callback.showItemMenu(EorzeaAlarmListMenu(context, holder.itemView), alarm)
            true
        }
    }
}
