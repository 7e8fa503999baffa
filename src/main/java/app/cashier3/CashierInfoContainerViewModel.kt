/*
 * Turns the login state stream into a stream of the logged-in user's name for the UI.
 * authRepository.state first passes through LoggedInFlow, which drops every state that is not
 * LoginState.LoggedIn. It then passes through LoggedInNameFlow, which maps each remaining state to
 * its name. The result is held as the state flow cashierName in viewModelScope.
 */
package app.cashier3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.viewmodel.SettingsViewModelDelegate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import login.LoginState

class CashierInfoContainerViewModel ( authRepository : SettingsViewModelDelegate ) : ViewModel () {

    /**
     * The two wrappers must stay in this order: LoggedInNameFlow casts every value to LoggedIn,
     * which only holds because LoggedInFlow has already filtered the stream.
     */
    val cashierName = LoggedInNameFlow ( source = LoggedInFlow ( source = authRepository.state ) )
        .stateInWhileSubscribed ( scope = viewModelScope, initialValue = "" )

    private class LoggedInFlow ( private val source : Flow < LoginState > ) : Flow < LoginState > {
        override suspend fun collect ( collector : FlowCollector < LoginState > ) {
            source.collect (
                object : FlowCollector < LoginState > {
                    override suspend fun emit ( value : LoginState ) {
                        // Non-logged-in states are swallowed, so after a state change away from
                        // LoggedIn, cashierName keeps showing the last name instead of being
                        // cleared.
                        when ( value ) {
                            is LoginState.LoggedIn -> collector.emit ( value )
                            else -> Unit
                        }
                    }
                }
            )
        }
    }

    private class LoggedInNameFlow ( private val source : Flow < LoginState > ) : Flow < String > {
        override suspend fun collect ( collector : FlowCollector < String > ) {
            source.collect (
                object : FlowCollector < LoginState > {
                    override suspend fun emit ( value : LoginState ) {
                        val loginState = ( value as LoginState.LoggedIn )
                        collector.emit ( loginState.name )
                    }
                }
            )
        }
    }
}
