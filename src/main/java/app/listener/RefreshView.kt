package app.listener

interface RefreshView : BaseView {
    fun onRefreshStart()

    fun onRefreshEnd()

    fun onRefreshRetry()
}
