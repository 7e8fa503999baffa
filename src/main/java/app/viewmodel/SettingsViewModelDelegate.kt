package app.viewmodel

import kotlinx.coroutines.flow.StateFlow
import login.LoginResult
import login.LoginState
import login.LoginStep

/**
 * The cashier session: who is logged in, and the two login steps (personal number, then password).
 */
interface SettingsViewModelDelegate {
    val state: StateFlow<LoginState>

    /** Logs the current cashier out. */
    suspend fun reset()

    /** Login by personal number alone; a cashier with a password gets [login.PasswordRequired]. */
    suspend fun updateLantaZo(personalNumber: String): LoginStep

    /** Login by personal number and password. */
    suspend fun saveSettings(personalNumber: String, password: String): LoginResult
}
