package app.request

class InstanceHolder2 : BaseApiProvider() {

    companion object {

        /**
         * Stays null until the first getInstance call creates the shared instance.
         */
        private var instance: InstanceHolder2? = null

        // Lazily created singleton, checked again under the lock
        fun getInstance(): InstanceHolder2 =
            instance ?: synchronized(this) {
                instance ?: InstanceHolder2().also { instance = it }
            }
    }
}
