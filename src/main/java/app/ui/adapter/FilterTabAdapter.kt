/*
 * Shows a fixed row of three time-filter keys, "et", "lt" and "st", each drawn as an icon string.
 * Each row is opaque with the active color when its key is in selectedKeys, and half transparent
 * otherwise. Clicks go to a FilterRowClickListener built with tag 17, this adapter and the row's
 * key. selectedKeys is public, so whatever handles the click must update it and refresh the list
 * for the look to change.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.EorzeaAlarmTimeFilterBinding
import app.menu.FilterRowClickListener
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import java.util.ArrayList

/**
 * The context must also be a LifecycleOwner, because onBindViewHolder casts it to one on every
 * bind.
 */
class FilterTabAdapter(
    val context: Context,
    val partnerListener: TalkPartnerListener
) : RecyclerView.Adapter<FilterTabAdapter.FilterViewHolder>() {

    /**
     * 選択された全ての項目を格納しておく
     */
    val selectedKeys: ArrayList<String> = arrayListOf()

    /**
     * フィルターをかけるアイテム配列
     */
    var filterKeys: List<String> = emptyList()

    init {
        // The list order is the display order, so position 0 is "et" and position 2 is "st".
        filterKeys = arrayOf("et", "lt", "st").toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding = DataBindingUtil.inflate<EorzeaAlarmTimeFilterBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_eorzea_alarm_base_time_filter,
            parent,
            false
        )
        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // This throws ClassCastException if the adapter was built with a context that is not a
        // LifecycleOwner, such as an application context.
        holder.binding.lifecycleOwner = context as LifecycleOwner
        val key = filterKeys[position]

        // Each key maps to its icon string. A key outside the three gets empty text but still
        // receives a click listener.
        ResourceHelper.ResourceLookup.let { lookup ->
            val timeName = when (key) {
                "et" -> lookup.resolveString(context, "ICON_et", null)
                "lt" -> lookup.resolveString(context, "ICON_lt", null)
                "st" -> lookup.resolveString(context, "ICON_st", null)
                else -> ""
            }
            val textView = holder.binding.timeIcon
            textView.text = timeName

            // 選択されていない項目は半透明で表示する
            if (!selectedKeys.contains(key)) {
                textView.alpha = 0.5f
                textView.setTextColor(lookup.getColorValue(context, "ItemCategoryIconBaseColor"))
            } else {
                textView.alpha = 1.0f
                textView.setTextColor(lookup.getColorValue(context, "ItemCategoryIconActiveColor"))
            }

            // The listener is replaced on every bind, so a recycled row reports the key of its
            // current position.
            holder.binding.root.setOnClickListener(
                FilterRowClickListener(17, this, key)
            )
            // Applies the binding changes at once, so a rebound row does not show the previous
            // key's state for a frame.
            holder.binding.executePendingBindings()
        }
    }

    /**
     * フィルターの個数を返す
     */
    override fun getItemCount(): Int {
        // This is 3 unless filterKeys is reassigned.
        return filterKeys.size
    }

    /**
     * タブがクリックされたときのリスナー
     */
    interface TalkPartnerListener {
        fun onPartnerSelected(type: String)
    }

    inner class FilterViewHolder(val binding: EorzeaAlarmTimeFilterBinding) : RecyclerView.ViewHolder(binding.root)
}
