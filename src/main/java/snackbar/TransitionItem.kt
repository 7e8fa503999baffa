/*
 * Pairs a key with the composable that wraps a snackbar's content in its enter and exit animation;
 * equality and hash combine both the key and the transition lambda.
 */
package snackbar

import androidx.compose.runtime.Composable

class TransitionItem<T>(
    val key: T,
    val transition: @Composable (@Composable () -> Unit) -> Unit,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitionItem<*>) return false

        if (key != other.key) return false
        if (transition != other.transition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + transition.hashCode()
        return result
    }

    override fun toString(): String {
        return "FadeInFadeOutAnimationItem(key=$key, transition=$transition)"
    }
}
