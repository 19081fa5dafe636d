/*
 * When a sound finishes, resets its row by hiding the progress bar and restoring the play icon,
 * then stops and frees the player.
 */
package app.ui.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.ProgressBar

import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * 効果音を再生し終わった処理
 */
class SoundCompletionListener(
    /**
     * 再生の進捗を示すバー
     */
    val progressBar: ProgressBar,
    /**
     * 再生ボタンを持つViewHolder
     */
    val viewHolder: SoundAdapter.SoundViewHolder
) : MediaPlayer.OnCompletionListener {
    /**
     * 効果音を再生し終わった処理
     *
     * @param mediaPlayer MediaPlayer
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        // バーを非表示にする
        progressBar.visibility = View.INVISIBLE

        // 効果音の再生アイコンを元のアイコンに戻す
        viewHolder.playButton.setText(R.string.ICON_app_symbol_sound_play)

        // MediaPlayerの開放
        mediaPlayer.stop()
        mediaPlayer.release()
        // The holder's reference is cleared so the row no longer points at a released player,
        // which cannot be reused.
        viewHolder.mediaPlayer = null
    }

}
