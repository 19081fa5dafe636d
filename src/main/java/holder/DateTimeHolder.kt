package holder

/** One spinner entry: the value it stands for and the label shown for it. */
open class DateTimeHolder(val value: Any?) {
    var label: String = ""
}
