package app.ui.handlers

import app.data.SoundData

/** Raw resource of the sound, as the preview player reads it. */
val SoundData.resId: Int?
    get() = resource
