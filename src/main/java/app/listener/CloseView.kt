package app.listener

interface CloseView : BaseView {

    fun onClose()
}
