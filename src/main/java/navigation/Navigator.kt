package navigation

import androidx.navigation.NavOptions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Hands a destination or route on to the screen that hosts the sale graph, which collects
 * [requests] and navigates. A request made while nothing collects is dropped (the buffer serves collectors only).
 */
object Navigator {
    data class Request(val destination: Any, val navOptions: NavOptions?)

    private val _requests = MutableSharedFlow<Request>(extraBufferCapacity = 64)
    val requests: SharedFlow<Request> = _requests.asSharedFlow()

    fun navigate(destination: Any, navOptions: NavOptions? = null) {
        _requests.tryEmit(Request(destination, navOptions))
    }
}
