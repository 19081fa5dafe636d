package app.listener

interface ActionView : BaseView {
    fun onActionStart()

    fun onRefreshStart()

    fun onActionEnd()

    fun onRefreshEnd()
}
