package app.dialog

import b0.g_2
import dc.g0_2
import i0.a_2
import kotlin.jvm.internal.Lambda

object ContentHolder {
    val contentLambda: a_2 = g0_2.G(-368146217, ContentLambda, false)

    // Empty content: only skips to the end of its group when recomposition can be skipped.
    object ContentLambda : Lambda<Unit>(2), Function2<g_2, Int, Unit> {

        override fun invoke(composer: g_2, changed: Int) {
            // Returns without skipping unless the flags masked by 0b1011 equal exactly 2 and
            // composer.i() is true.
            if ((changed and 0b1011 != 2 || !composer.i())) {
                return
            }
            composer.k()
        }
    }
}
