/*
 * Session state: LoggedIn with the user's identity fields, or the LoggedOut singleton.
 */
package login

import app.user.User.UserId

sealed interface LoginState {
  data class LoggedIn(val id: UserId, val personalNumber: String, val name: String) : LoginState
  data object LoggedOut : LoginState
}
