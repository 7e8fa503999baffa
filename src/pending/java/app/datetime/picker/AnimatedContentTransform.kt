package app.datetime.picker

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import w.T_2

object AnimatedContentTransform : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    /**
     * Initial and target states are never read, so switching either way uses the same enter and
     * exit.
     */
    override fun invoke(AnimatedContent: AnimatedContentTransitionScope<Boolean>): ContentTransform {
        val enter = T_2.j(ToIntMapper) + fadeIn()
        val exit = T_2.l(NegateIntMapper) + fadeOut()

        return ContentTransform(enter, exit)
    }
}
