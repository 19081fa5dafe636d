/*
 * Holds one shared InstanceHolder, which is a BaseApiProvider, created the first time it is asked
 * for.
 */
package app.request

class InstanceHolder : BaseApiProvider() {
    companion object {
        @JvmField
        @Volatile
        var instance: InstanceHolder? = null

        // Lazily creates the shared instance, re-checking under the lock.
        fun getInstance(): InstanceHolder {
            val instance = instance
            if (instance != null) {
                return instance
            }
            synchronized(this) {
                val instance = this.instance
                if (instance != null) {
                    return instance
                }
                this.instance = InstanceHolder()
                return checkNotNull(this.instance)
            }
        }
    }
}
