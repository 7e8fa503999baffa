/*
 * Defines the shared AnimatedContent transition used by LabeledContent: new content fades in from
 * 30% opacity while the old content fades out.
 */
package app.shopinfo.animation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

val FadeTransitionSpec: AnimatedContentTransitionScope<Any?>.() -> ContentTransform = {
    fadeIn(initialAlpha = 0.3F) togetherWith fadeOut()
}
