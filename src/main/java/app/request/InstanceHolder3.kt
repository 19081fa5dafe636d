package app.request

class InstanceHolder3 : ChatCopyAction() {
    companion object {
        @JvmStatic
        var instance: InstanceHolder3? = null
    }
}
