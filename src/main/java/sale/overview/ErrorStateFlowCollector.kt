/*
 * Maps each login state to an optional error message. Any state other than LoggedIn yields a fixed
 * string-resource error, and LoggedIn yields null.
 */
package sale.overview

import kotlinx.coroutines.flow.FlowCollector
import login.LoginState
import ui.error.ErrorMessage
import ui.resources.StringResource

class ErrorStateFlowCollector(private val delegate: FlowCollector<ErrorMessage?>) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        val error = if (value !is LoginState.LoggedIn) {
            // Android string resource id
            ErrorMessage(StringResource(resId = 2131756787))
        } else {
            null
        }
        // Null is forwarded as well, so downstream also receives a value while the user is logged
        // in.
        delegate.emit(error)
    }
}
