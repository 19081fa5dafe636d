package app.dto2

import java.io.Serializable

/**
 * The birth date the account registered for purchases; birth is null until one is set.
 */
data class AgeVerification(val birth: BirthDate?) : Serializable {
    val birthDate: BirthDate?
        get() = birth

    data class BirthDate(val year: String, val month: String) : Serializable
}
