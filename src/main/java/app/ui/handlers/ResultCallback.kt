package app.ui.handlers

/**
 * Implemented by callers that receive the chosen wallpaper or the dismissal.
 */
interface ResultCallback {
    /**
     * 送信時コールバック
     *
     * @param wallpaper 壁紙データ
     */
    fun onSubmit(wallpaper: WallpaperData)

    /** The chooser's background load reports the picked wallpaper under this name. */
    fun onBackgroundSelected(wallpaper: WallpaperData) = onSubmit(wallpaper)

    /**
     * 終了時コールバック
     *
     */
    fun onDismiss()
}
