package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun LifecycleObserver.ObserveLifecycle(lifecycleOwner: LifecycleOwner) =
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this@ObserveLifecycle)
        LifecycleObserverDisposable(lifecycleOwner, this@ObserveLifecycle)
    }

/** The same observation, for callers that pass the observer (a view model) as the first argument. */
// Its own JVM name: on the JVM it has the same signature as the extension above.
@Composable
@JvmName("ObserveLifecycleOf")
fun ObserveLifecycle(viewModel: LifecycleObserver, lifecycleOwner: LifecycleOwner) =
    viewModel.ObserveLifecycle(lifecycleOwner)
