/*
 * An action that carries a personal number and a password for a password login.
 */
package app.auth.flow

import sk.aldatra.kit.feature.auth.presentation.AuthAction

internal class PasswordLoginAction(
    val personalNumber: String,
    val password: String,
) : AuthAction
