package app.listener

/**
 * The item possession screen's presenter (StorageListPresenter). The screen calls it by start,
 * select, retry and reload.
 */
interface ListAdapterHolder {
    /** Rebuilds the storage list; a dirty list is cleared once the account is fine again. */
    fun refresh()

    fun requestRetainer(retainerId: String)

    fun markClean()

    fun reloadStorage()

    /** Fetches the account again: a bag update reloads the storage, an error is shown. */
    fun handleFetchResult()

    fun onResume()

    fun start() = onResume()

    /** The items of the chosen retainer. */
    fun select(cid: String) = requestRetainer(cid)

    fun retry() = handleFetchResult()

    fun reload() = reloadStorage()
}
