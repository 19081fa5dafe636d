package util001.framework.init

/**
 * Extra keys of the in-app review flow.
 */
object AA {
    // Receiver that the review dialog reports back to
    const val XB = "result_receiver"
}
