/*
 * Lazily creates one SharedInstance: later calls take a lock-free read of the volatile field; only
 * a null read locks.
 */
package app.request

/// 이중 검사 잠금으로 한 번만 생성되는 싱글턴
internal class SharedInstance : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: SharedInstance? = null
        fun getInstance(): SharedInstance {
            instance?.let {
                return it
            }
            return synchronized(this) {
                // Recheck so threads that raced past the first check create nothing.
                instance?.let {
                    return it
                }
                val newInstance = SharedInstance()
                this.instance = newInstance
                newInstance
            }
        }
    }
}
