package app.autofill

/**
 * Instances are equal to each other; computing a hash code always fails.
 */
class AutofillEqualityHelper {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // No fields are compared, so any two instances are equal.
        if (other !is AutofillEqualityHelper) return false



        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

}
