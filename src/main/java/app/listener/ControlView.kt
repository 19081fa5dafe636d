package app.listener

interface ControlView : BaseView {
    fun setPosition(position: Int) {}

    fun resetControls() {}

    // The online status setting as SettingsPresenter drives it.

    /** The saved online status: 1 on, otherwise off. */
    fun onOnlineStatusChanged(status: Int)

    /** BaseDrawerActivity's overlay: a loading icon (-1 for none) on the base or clear style. */
    fun showMessageRes(messageId: Int, show: Boolean)

    fun dismissProgressDialog()

    fun showProgress(show: Boolean) = showMessageRes(-1, show)

    fun hideProgress() = dismissProgressDialog()

    fun onSettingSaved(mode: Int) {
        hideProgress()
        onOnlineStatusChanged(mode)
    }

    /** The chat data was cleared and is read again; observeViewModel shows when it is back. */
    fun onDataCleared() {}
}
