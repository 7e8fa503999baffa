/*
 * Frame callback that re-evaluates the animation from the state's current e and c over the time
 * since the previous frame, then stores the new value and velocity for the next frame and hands
 * the step to onFrame.
 */
package app.gestures

import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.AnimationVector1D
import kotlin.math.roundToLong

// One frame of the animation towards zero: advances the state and reports the change of value.
internal class AnimationFrameLambda(
    private val state: UpdatableAnimationState,
    private val durationScale: Float,
    private val onFrame: (Float) -> Unit   // receives the change of value for the frame
) : Function1<Long, Unit> {
    override fun invoke(currentTime: Long) {
        with(state) {
            // b is unset only before the first frame; taking the current time there makes that
            // frame's play time zero.
            if (b == AnimationConstants.UnspecifiedTime) {
                b = currentTime
            }
            // A zero duration scale jumps to the full duration, so the value reaches its end in
            // one frame; otherwise elapsed nanoseconds are divided by the scale, e.g. 16,000,000
            // at scale 2 gives 8,000,000.
            val playTime: Long = if (durationScale == 0f) {
                a.getDurationNanos(
                    AnimationVector1D(e),
                    UpdatableAnimationState.f,
                    c
                )
            } else {
                ((currentTime - b) / durationScale).roundToLong()
            }
            val internalUpdatedValue = AnimationVector1D(e)
            val updatedValue = a.getValueFromNanos(
                playTime,
                internalUpdatedValue,
                UpdatableAnimationState.f,
                c
            ).value

            val velocity = a.getVelocityFromNanos(
                playTime,
                internalUpdatedValue,
                UpdatableAnimationState.f,
                c
            )

            c = velocity

            // Because b moves to each frame's time, the next play time covers only the next frame,
            // which starts again from the stored e and c.
            b = currentTime
            // Previous value minus new value: e going from 10 to 7 reports 3.
            val delta = e - updatedValue
            e = updatedValue
            onFrame(delta)
        }
    }
}
