package app.listener

interface ControlView : BaseView {
    fun setPosition(position: Int)

    fun resetControls()
}
