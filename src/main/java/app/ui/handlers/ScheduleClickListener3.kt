/*
 * Handles clicks for three unrelated views, choosing the behaviour by type and casting the four
 * untyped params to what that branch expects. Type 0 selects the first of three radio buttons and
 * records attendance 1 on the schedule response activity. Type 1 passes a hide choice for a chat
 * room item to the adapter's listener. Any other type toggles playback of a bundled sound through
 * the holder's mediaPlayer field, which the completion and prepared listeners also receive. The
 * player is given volume, attributes, source and listeners before prepareAsync is called.
 */
package app.ui.handlers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ScheduleResponseActivity
import app.ui.adapter.ChatRoomAdapter
import app.menu.ChatRoomMenu
import app.ui.adapter.SoundAdapter
import app.ui.adapter.SoundCompletionListener
import app.ui.adapter.SoundPreparedListener
import app.data.FirestoreChatRoomData
import app.data.SoundData
import app.model.ChatDisplayStatus
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleClickListener3(
    private val param1: Any,
    private val param2: Any,
    private val param3: Any,
    private val param4: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Each cast throws ClassCastException if the params arrive in another order or of
                // other types than this branch expects.
                val r1 = param1 as RadioButton
                val r2 = param2 as RadioButton
                val r3 = param3 as RadioButton
                val activity = param4 as ScheduleResponseActivity
                r1.isChecked = true
                r2.isChecked = false
                r3.isChecked = false
                activity.selectedAttendance = 1
                // The attendance value is stored before updateButtonState runs, so the refresh
                // sees the new selection.
                activity.updateButtonState()
            }
            1 -> {
                val adapter = param1 as ChatRoomAdapter
                val item = param2 as FirestoreChatRoomData
                val holder = param3 as ChatRoomMenu
                val menuItem = param4 as MenuItem
                adapter.listener?.onMenuItemSelected(item, ChatDisplayStatus.HIDE, holder, menuItem.itemId)
            }
            else -> {
                val progress = param1 as ProgressBar
                val holder = param2 as SoundAdapter.SoundViewHolder
                val adapter = param3 as SoundAdapter
                val soundData = param4 as SoundData

                // The spinner and stop icon are shown before the playing check, so the stop path
                // below must put both back.
                progress.visibility = View.VISIBLE
                holder.playButton.setText(R.string.ICON_app_symbol_sound_stop)

                // A tap while playing stops and releases the current player
                val mp = holder.mediaPlayer
                if (mp != null && mp.isPlaying) {
                    progress.visibility = View.INVISIBLE
                    holder.playButton.setText(R.string.ICON_app_symbol_sound_play)
                    mp.stop()
                    mp.release()
                    holder.mediaPlayer = null
                    return
                }

                // A player that exists but is not playing, such as one still preparing, is
                // released before it is replaced, so its resources are not held.
                mp?.release()
                holder.mediaPlayer = MediaPlayer()
                val context = adapter.context
                val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val stream = adapter.streamType
                // The player's volume copies the stream's current level as a fraction of its
                // maximum, e.g. level 5 of a maximum of 15 gives about 0.33 on both channels.
                val vol = am.getStreamVolume(stream).toFloat() / am.getStreamMaxVolume(stream).toFloat()
                holder.mediaPlayer?.setVolume(vol, vol)

                // Map the adapter's stream type to the matching audio usage
                val usage = when (stream) {
                    AudioManager.STREAM_RING -> AudioAttributes.USAGE_NOTIFICATION_RINGTONE
                    AudioManager.STREAM_MUSIC -> AudioAttributes.USAGE_MEDIA
                    AudioManager.STREAM_ALARM -> AudioAttributes.USAGE_ALARM
                    AudioManager.STREAM_NOTIFICATION -> AudioAttributes.USAGE_NOTIFICATION
                    else -> AudioAttributes.USAGE_UNKNOWN
                }

                val attrs = AudioAttributes.Builder()
                    .setUsage(usage)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                // Audio attributes only take effect when set before the player is prepared, which
                // is why this comes ahead of prepareAsync.
                holder.mediaPlayer?.setAudioAttributes(attrs)

                val resId = soundData.resId
                // An android.resource URI built from the package name and the raw resource id lets
                // setDataSource read a sound bundled in the app.
                val uri = Uri.parse("android.resource://${SightApplication.instance.getBaseContext().packageName}/$resId")
                holder.mediaPlayer?.setDataSource(context, uri)
                holder.mediaPlayer?.setOnCompletionListener(SoundCompletionListener(progress, holder))
                holder.mediaPlayer?.setOnPreparedListener(SoundPreparedListener(holder))
                // Preparation runs in the background. Nothing plays at this point, and what
                // happens once the player is ready is left to SoundPreparedListener.
                holder.mediaPlayer?.prepareAsync()
            }
        }
    }
}
