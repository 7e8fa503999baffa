/*
 * Login results: Success carries user id, personal number and name, while three payload-free
 * LoginOutcome singletons cover the other cases.
 */
package login

import app.user.User.UserId

sealed interface LoginResult {
  data class Success(val id: UserId, val personalNumber: String, val name: String) : LoginResult

  sealed interface LoginOutcome : LoginResult {
    object Pending : LoginOutcome
    object Busy : LoginOutcome
    object Expired : LoginOutcome
  }
}
