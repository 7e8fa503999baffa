package snackbar

import androidx.compose.runtime.RecomposeScope

class ItemHolder<T> {
    /**
     * Invalidated by hand, since changes to items trigger no recomposition.
     */
    var recomposeScope: RecomposeScope? = null

    // Starts as a fresh object so the first comparison with any key differs
    var lock: Any? = Any()

    val items: MutableList<TransitionItem<T>> = mutableListOf()
}
