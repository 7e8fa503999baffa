/*
 * LoginStep carrying the same two fields as LoginStep.Success: personal number and name.
 */
package login

data class PasswordRequired(val personalNumber: String, val name: String) : LoginStep
