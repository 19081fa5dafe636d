package app.menu

/**
 * Function without arguments that only returns Unit.
 */
object ReturnUnitFunction : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    /**
     * Arity zero; every call returns the same Unit instance.
     */
    override fun invoke(): Any {
        return Unit
    }
}
