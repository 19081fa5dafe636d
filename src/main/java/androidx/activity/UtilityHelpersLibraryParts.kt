// Library code (Compose, zip4j and RecyclerView internals) that the shrinker had merged into
// UtilityHelpers; no app code calls it, so it stays out of the build (out-list.txt).
package androidx.activity

import b0.c2_2
import b0.d_2
import b0.j2_2
import ec.a_2
import ic.l_2
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.jvm.internal.i_2
import n0.c_2
import net.lingala.zip4j.exception.ZipException
import s0.j0_2
import s0.p_2
import s0.r_2
import androidx.recyclerview.widget.RecyclerView

object UtilityHelpersLibraryParts {
    @JvmStatic
    val codes12IntArray: IntArray
        get() = w.h_2.c(12)

    @JvmStatic
    val codes8IntArray: IntArray
        get() = w.h_2.c(8)

    // Returns the base unchanged when the other is the empty companion instance, else wraps both.
    @JvmStatic
    fun combineWith(base: n0.h_2, other: n0.h_2): n0.h_2 {
        val m = n0.h_2.m
        val empty = n0.h_2.a_2.a
        return if (other !== empty) c_2(base, other) else base
    }

    @JvmStatic
    @Throws(ZipException::class)
    fun findCompressionMethod(method: Int): Int {
        // This is a linear search that returns the first entry whose code equals method, so
        // duplicates resolve to the earliest.
        val codes = w.h_2.c(3)
        for (code in codes) {
            if (compressionMethodCode(code) == method) {
                return code
            }
        }
        // No match ends here. An entry outside 1..3 would instead throw NullPointerException from
        // compressionMethodCode.
        throw ZipException("Unknown compression method", 0)
    }

    @JvmStatic
    fun appendViewId(view: RecyclerView, builder: StringBuilder): String {
        // This mutates the caller's builder, and its earlier contents stay in the result.
        builder.append(view.C())
        return builder.toString()
    }


    @JvmStatic
    fun measureNode(node: l1.g_2, brush: r_2, shadow: p_2, width: Float, textDecoration: j0_2, shape: w1.g_2) {
        // The final argument is always null.
        node.m(brush, shadow, width, textDecoration, shape, null)
    }

    // Fails with the paired message when any of the three arguments is null.
    @JvmStatic
    fun requireNonNullArgs(
        first: d_2?,
        firstMessage: String?,
        second: j2_2?,
        secondMessage: String?,
        third: c2_2?,
        thirdMessage: String?
    ) {
        i_2.f(first, firstMessage)
        i_2.f(second, secondMessage)
        i_2.f(third, thirdMessage)
    }

    @JvmStatic
    fun loadServices(): Iterator<l_2> {
        try {
            // This always yields exactly one element.
            return Arrays.asList<l_2>(a_2()).iterator()
        } catch (e: Throwable) {
            // Any failure while constructing the element surfaces as the same error type
            // ServiceLoader uses, with the original as its cause.
            throw ServiceConfigurationError(e.message, e)
        }
    }
}
