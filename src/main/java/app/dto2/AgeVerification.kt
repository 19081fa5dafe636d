package app.dto2

import java.io.Serializable

/**
 * The birth date the account registered for purchases; birth is null until one is set.
 */
data class AgeVerification(val birth: BirthDate?) : Serializable {
    /** What the currency shop gets: the registered birth date, null until one is set. */
    val shopInfo: BirthDate?
        get() = birth

    val birthDate: BirthDate?
        get() = birth

    data class BirthDate(val year: String, val month: String) : Serializable
}
