/*
 * An action that carries only a personal number, for a login without a password.
 */
package app.auth.flow

import sk.aldatra.kit.feature.auth.presentation.AuthAction

internal class PersonalNumberLoginAction(val personalNumber: String) : AuthAction
