package app.ui.adapter

import android.media.MediaPlayer

/** Starts the preview once its player is prepared. */
class SoundPreparedListener(val viewHolder: SoundAdapter.SoundViewHolder) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }
}
