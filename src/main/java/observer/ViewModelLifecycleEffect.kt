package observer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Registers a view model that observes the lifecycle (onStart, onDestroy) with the screen's owner while it is shown. */
@Composable
fun ViewModelLifecycleEffect(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    DisposableEffect(observer, owner) {
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
