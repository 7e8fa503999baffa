/*
 * Sealed login step; Success holds the personal number and name.
 */
package login

sealed interface LoginStep {
  data class Success(val personalNumber: String, val name: String): LoginStep
}
