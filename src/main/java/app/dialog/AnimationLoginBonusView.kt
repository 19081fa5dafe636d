/*
 * Plays the login bonus animation: a coroutine moves an AnimationState through its steps with
 * fixed delays, and one Compose transition turns each state into plate offset, added-count offset
 * and alpha, count scale and count color. The counts come from the view model's flows, which are
 * seeded from kupoParam when the effect starts. The before-count is later replaced with
 * kupoParam.kupoNutsAfterCount. All animated values and counts are packed into
 * LoginBonusViewParams for ShowLoginBonusContent.
 */
package app.dialog

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.delay
import app.blocklist.LoginBonusViewModel

@Composable
fun AnimationLoginBonusView(
    viewModel: LoginBonusViewModel = viewModel(),
    kupoParam: KupoNutsParam,
    onCountAdded: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
) {
    // Remembered so it stays the same across recompositions; as the LaunchedEffect key it keeps
    // the sequence from restarting, and it is also handed to the content.
    val interactionSource = remember { MutableInteractionSource() }

    val kupoNutsBeforeCount by viewModel.kupoNutsBeforeCountFlow.collectAsState(0)
    val kupoNutsAfterCount by viewModel.kupoNutsAfterCountFlow.collectAsState(0)
    val kupoNutsCountAcquired by viewModel.kupoNutsCountAcquiredFlow.collectAsState(0)

    // The loop compares states by enum declaration order, so the sequence depends on the order of
    // AnimationState's constants.
    var animationState by remember { mutableStateOf(AnimationState.Stay) }

    val transition = updateTransition(animationState)

    // The plate rests 140 above its place in Stay and SlideOut and sits at zero in the three
    // middle states; its 250 ms slide matches the delay(250) in the SlideIn step.
    val plateOffset by transition.animateOffset(
        transitionSpec = { tween(250) },
        targetValueByState = {
            if (it == AnimationState.Stay || it == AnimationState.SlideOut) Offset(0f, -140f) else Offset(0f, 0f)
        },
    )

    // The added count drops 20 into place when CountAddStart begins and moves back up once the
    // state leaves CountAddEnd.
    val addedCountOffset by transition.animateOffset(
        transitionSpec = { tween(150) },
        targetValueByState = {
            if (it == AnimationState.CountAddStart || it == AnimationState.CountAddEnd) Offset(0f, 0f) else Offset(0f, -20f)
        },
    )

    // Fades the added count out while the main count springs back.
    val addedCountAlpha by transition.animateFloat(
        transitionSpec = { tween(150) },
        targetValueByState = { if (it == AnimationState.CountAddEnd) 0f else 1f }
    )

    // The spec reads the current target state. Entering CountAddStart shrinks the count to 0.1 in
    // 150 ms, which matches delay(150). Entering CountAddEnd springs it back to 1 with a low
    // bounce.
    val kupoNutsCountScale by transition.animateFloat(
        transitionSpec = {
            if (animationState == AnimationState.CountAddEnd) {
                spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessMediumLow
                )
            } else {
                tween(150)
            }
        },
        targetValueByState = { if (it == AnimationState.CountAddStart) 0.1f else 1f }
    )

    val kupoNutsCountColor by transition.animateColor(
        transitionSpec = { spring() },
        targetValueByState = {
            if (kupoNutsBeforeCount < kupoNutsAfterCount) getThemeColor("ThemeWhiteColor") else getThemeColor("PaymentTxtPointColor")
        }
    )

    LaunchedEffect(interactionSource) {
        // Seeded before the first state change, so the slide-in already shows the passed counts.
        viewModel.kupoNutsAfterCountFlow.value = kupoParam.maxKupoNuts
        viewModel.kupoNutsBeforeCountFlow.value = kupoParam.kupoNutsBeforeCount
        viewModel.kupoNutsCountAcquiredFlow.value = kupoParam.kupoNutsCountAcquired
        animationState = AnimationState.Stay
        // Steps through slide-in, count-up and slide-out
        while (animationState <= AnimationState.SlideOut) {
            when (animationState) {
                AnimationState.Stay -> {
                    animationState = AnimationState.SlideIn
                }
                AnimationState.SlideIn -> {
                    delay(250)
                    onCountAdded?.invoke()
                    delay(1200)
                    animationState = AnimationState.CountAddStart
                }
                AnimationState.CountAddStart -> {
                    delay(150)
                    animationState = AnimationState.CountAddEnd
                }
                AnimationState.CountAddEnd -> {
                    // This value is shown as kupoNutsCount, so the displayed number jumps here.
                    viewModel.kupoNutsBeforeCountFlow.value = kupoParam.kupoNutsAfterCount
                    delay(250)
                    delay(1200)
                    animationState = AnimationState.SlideOut
                }
                AnimationState.SlideOut -> {
                    // Stays in SlideOut and calls onFinish every two seconds
                    delay(2000)
                    onFinish?.invoke()
                }
            }
        }
    }
    // Recomposes on every animation frame with fresh values.
    ShowLoginBonusContent(
        viewParams = LoginBonusViewParams().apply {
            this.plateOffset = plateOffset
            this.addedCountAlpha = addedCountAlpha
            this.addedCountOffset = addedCountOffset
            this.kupoNutsCountColor = kupoNutsCountColor
            this.kupoNutsCountScale = kupoNutsCountScale
            this.kupoNutsCount = kupoNutsBeforeCount
            this.kupoNutsCountMax = kupoNutsAfterCount
            this.kupoNutsCountAcquired = kupoNutsCountAcquired
            this.interactionSource = interactionSource
        },
    )
}

// The steps of the login bonus animation, in the order they run.
enum class AnimationState { Stay, SlideIn, CountAddStart, CountAddEnd, SlideOut }
