/*
 * Hosts Compose content in its own panel window placed over the parent's application window. The
 * content is read from contentState, which starts as the empty content lambda; installContent
 * swaps in real content and turns on composition at attach. Each composition pass runs the current
 * content and registers a restart that re-runs the same pass.
 */
package app.dialog

import ac.l_2
import ac.p_2
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.ui.platform.t0_2
import androidx.lifecycle.m0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.p0_2
import b0.g_2
import i0.a_2
import i4.c_2
import i4.d_2
import i4.e_2
import ra.s_2

class OverlayComposeView(parent: t0_2) : androidx.compose.ui.platform.a_2(parent.context, null, 0) {
    var isShowing = false
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val layoutParams = WindowManager.LayoutParams().apply {
        gravity = Gravity.TOP
        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        // Panel windows must belong to an application window, so the parent's token ties this
        // panel to it.
        token = parent.applicationWindowToken
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        format = PixelFormat.TRANSLUCENT
        // Lets the window extend past the screen edges instead of being clipped to them.
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    }
    val contentState = v4.m0_2.U0(ContentHolder.contentLambda)
    private var content: Function2<g_2, Int, Unit>
        get() = contentState.value as Function2<g_2, Int, Unit>
        set(value) {
            contentState.value = value
        }
    var shouldCreateComposition = false

    init {
        // Take over the lifecycle, view model store and saved state owners of the parent view tree.
        n0_2.b(this, n0_2.a(parent))
        v4.m0_2.o1(this, p_2.L0(p_2.M0(l_2.K0(parent, o0_2.a), p0_2.a)) as m0_2)
        s_2.s0(this, p_2.L0(p_2.M0(l_2.K0(parent, d_2.a), e_2.a)) as c_2)
    }

    override fun a(composer: g_2, changed: Int) {
        val restartComposer = composer.h(1544048227)
        // Passing 0 as changed makes the empty default content return at once: 0 and 0b1011 is 0,
        // not 2.
        content.invoke(restartComposer, 0)
        val scope = restartComposer.K()
        if (scope != null) {
            // Recompose this content again on its own when the scope is invalidated.
            scope.d = { nextComposer: g_2, _: Int -> a(nextComposer, changed or 1) }
        }
    }

    /**
     * Stays false until installContent runs, so attaching before then creates no composition.
     */
    override fun getShouldCreateCompositionOnAttachedToWindow() = shouldCreateComposition
    fun installContent(content: a_2) {
        this.content = content
        shouldCreateComposition = true
    }
}
