package app.menu

/**
 * Function without arguments that only returns Unit.
 */
object ReturnUnitFunction : kotlin.jvm.internal.Lambda<Any>(0), sb.a_2 {
    /**
     * Arity zero; every call returns the same fb.o_2.a instance.
     */
    override fun invoke(): Any {
        return fb.o_2.a
    }
}
