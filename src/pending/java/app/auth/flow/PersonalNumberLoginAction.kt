package app.auth.flow

import sk.aldatra.kit.feature.auth.presentation.LoginScreenAction

/**
 * Login action carrying only the personal number, for password-less login.
 */
internal class PersonalNumberLoginAction(val personalNumber: String) : LoginScreenAction
