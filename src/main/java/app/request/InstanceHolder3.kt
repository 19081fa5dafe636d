package app.request

class InstanceHolder3 : BaseApiProvider() {
    companion object {
        @JvmStatic
        var instance: InstanceHolder3? = null
    }
}
