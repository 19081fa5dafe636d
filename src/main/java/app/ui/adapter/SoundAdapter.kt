/*
 * Shows a list of sound choices in a RecyclerView. Each row shows the sound's label resolved from
 * its tag and checks its radio button when the sound's key equals the key given at construction. A
 * row tap passes the SoundData to the optional listener. The play button gets a
 * ScheduleClickListener3 built from the row's progress bar, its holder, this adapter and the
 * sound.
 */
package app.ui.adapter

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.SoundData
import app.ui.handlers.ScheduleClickListener3
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Sound choices: a row selects its sound, the play button previews it on [streamType]
 * (an AudioManager stream such as STREAM_ALARM).
 */
class SoundAdapter(
    val context: Context,
    val selectedKey: String,
    val listener: SoundSelectListener?,
    val streamType: Int
) : ItemListAdapter(ArrayList<SoundData>()) {

    interface SoundSelectListener {
        fun onSoundSelected(soundData: SoundData)
    }

    class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.btn_selected)
        val labelText: TextView = itemView.findViewById(R.id.txt_label)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        val playButton: TextView = itemView.findViewById(R.id.icon_btn)
        /** Player of the preview in progress, null when none plays. */
        var mediaPlayer: MediaPlayer? = null
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        SoundViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sound_list, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SoundViewHolder
        // Rows must hold SoundData; any other item in the list throws ClassCastException here.
        val sound = items[position] as SoundData
        vh.labelText.text = ResourceHelper.ResourceLookup.resolveString(context, sound.tag, null)
        // selectedKey is fixed for the adapter's life, so a tap does not move the check mark by
        // itself; with a null listener the tap does nothing.
        vh.radioButton.isChecked = sound.key == selectedKey
        vh.itemView.setOnClickListener { listener?.onSoundSelected(sound) }
        vh.playButton.setOnClickListener(ScheduleClickListener3(vh.progressBar, vh, this, sound, 2))
    }
}
