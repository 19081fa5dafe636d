package app.request

/**
 * Lodestone requests. Callers create the shared instance themselves.
 */
class NetworkManager : BaseApiProvider() {
    companion object {
        var instance: NetworkManager? = null
    }
}
