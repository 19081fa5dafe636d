package app.listener

interface HistoryView : BaseView {
    fun onHistoryChanged()
}
