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
