package util001.framework.init

/**
 * Formats of the hex dump: line offsets and bytes.
 */
object CA {
    const val Na = "%04X:"
    const val Oa = "%08X:"
    const val DA = " %02X"
}
