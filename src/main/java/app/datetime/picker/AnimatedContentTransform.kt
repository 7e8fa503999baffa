/*
 * Transition for every change of the picker flag; the same slide-and-fade runs in both directions
 * because the scope and its states are never read.
 */
package app.datetime.picker

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

object AnimatedContentTransform : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    override fun invoke(AnimatedContent: AnimatedContentTransitionScope<Boolean>): ContentTransform {
        // The identity mapper makes the start offset the full width, so new content enters from
        // the right, while the negated offset makes old content leave to the left.
        val enter = slideInHorizontally(initialOffsetX = ToIntMapper) + fadeIn()
        val exit = slideOutHorizontally(targetOffsetX = NegateIntMapper) + fadeOut()

        return ContentTransform(enter, exit)
    }
}
