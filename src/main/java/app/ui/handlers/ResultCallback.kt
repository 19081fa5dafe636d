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

    /**
     * 終了時コールバック
     *
     */
    fun onDismiss()
}
