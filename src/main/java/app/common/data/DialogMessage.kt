package app.common.data

/** Finds a dialog's message entry in the master data by its id. */
class DialogMessage private constructor() {

    fun message(key: String) = SightRepository.findMenuEntry(key)

    companion object {
        val shared = DialogMessage()
    }
}
