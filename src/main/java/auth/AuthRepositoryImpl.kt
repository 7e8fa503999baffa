/*
 * Holds login state in a StateFlow that starts as LoggedOut, and looks users up by personal number
 * through PersonLookup. Both login calls stop early unless the state is LoggedOut. They then wait
 * for the lookup's session flow to deliver a non-empty user list before searching. updateLantaZo
 * logs in a user without a password straight away. saveSettings logs in a user whose password
 * matches. reset puts the state back to LoggedOut, and no further login can succeed until that
 * happens.
 */
package auth

import codelists.users.PersonLookup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import login.Cancelled
import login.Failed
import login.LoginResult
import login.LoginState
import login.LoginStep
import login.PasswordRequired
import app.user.User
import app.viewmodel.SettingsViewModelDelegate

class AuthRepositoryImpl internal constructor(
    private val service: PersonLookup,
) : SettingsViewModelDelegate {
    private val _customerState = MutableStateFlow<LoginState>(LoginState.LoggedOut)
    /**
     * state exposes the same MutableStateFlow object, so outside writers change the state this
     * class checks.
     */
    override val state: MutableStateFlow<LoginState> = _customerState

    override suspend fun reset() {
        _customerState.value = LoginState.LoggedOut
    }

    /** Suspends until the service has delivered a non-empty user list. */
    private suspend fun awaitUsersDownload() {
        // first() cancels the collection after the first non-empty list. If the session flow
        // completes without one, first() throws NoSuchElementException.
        flow<List<User>> { service.createSession().collect(FilteringCollector(this)) }.first()
    }

    suspend fun getUserByPersonalNumber(personalNumber: String): User? {
        awaitUsersDownload()
        return service.findByPersonalNumber(personalNumber)
    }

    override suspend fun updateLantaZo(personalNumber: String) : LoginStep {
        // Any state other than LoggedOut returns Cancelled without a lookup.
        if (_customerState.value != LoginState.LoggedOut) {
            return Cancelled
        }
        val user = getUserByPersonalNumber(personalNumber)
            ?: return Failed

        // A null or empty password means the user is logged in directly. Otherwise
        // PasswordRequired is returned and the state stays unchanged.
        return if (user.password.isNullOrEmpty()) {
            _customerState.emit(
                LoginState.LoggedIn(
                    id = user.id,
                    personalNumber = user.personalNumber,
                    name = user.name,
                )
            )
            LoginStep.Success(
                personalNumber = user.personalNumber,
                name = user.name
            )
        } else {
            PasswordRequired(
                personalNumber = user.personalNumber,
                name = user.name
            )
        }
    }

    override suspend fun saveSettings(
        personalNumber: String,
        password: String
    ): LoginResult {
        // A caller who is not LoggedOut gets Pending, and an unknown personal number gets Busy.
        if (_customerState.value != LoginState.LoggedOut) {
            return LoginResult.LoginOutcome.Pending
        }
        val user = getUserByPersonalNumber(personalNumber)
            ?: return LoginResult.LoginOutcome.Busy

        // The comparison is exact, and a null stored password never equals the non-null argument.
        return if (user.password == password) {
            _customerState.emit(
                LoginState.LoggedIn(
                    id = user.id,
                    personalNumber = user.personalNumber,
                    name = user.name,
                )
            )
            LoginResult.Success(
                id = user.id,
                personalNumber = user.personalNumber,
                name = user.name,
            )
        } else {
            // On a mismatch the state stays LoggedOut.
            LoginResult.LoginOutcome.Expired
        }
    }
}
