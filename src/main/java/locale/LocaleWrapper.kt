package locale

/**
 * Wraps a platform (Java) locale so that equality, hashing and printing all go through its language tag.
 */
class LocaleWrapper(val platformLocale: java.util.Locale) {
    /**
     * Two wrappers are equal when their language tags match, even if they hold different
     * Locale instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is LocaleWrapper &&
                this.platformLocale.toLanguageTag() == other.platformLocale.toLanguageTag()
    }

    /**
     * Hashes the same tag that equals compares, so equal wrappers always share a hash code.
     */
    override fun hashCode(): Int {
        return platformLocale.toLanguageTag().hashCode()
    }

    /**
     * Prints the bare language tag, the same value that equality is based on.
     */
    override fun toString(): String {
        return platformLocale.toLanguageTag()
    }
}
