/*
 * Exercises LoginWithDefaultPersonalNumberUseCase against Session, a SettingsViewModelDelegate
 * that keeps the login state in a MutableStateFlow and records every personal number passed to
 * updateLantaZo. The tests show the use case's contract: true on success, one login as "100" when
 * another cashier is in, none when "100" is already in, and false when the login is refused.
 */
package auth.login

import app.user.User.UserId
import app.viewmodel.SettingsViewModelDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import login.Failed
import login.LoginResult
import login.LoginState
import login.LoginStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The default-number login logs out another cashier first and then logs in as number 100;
 * a cashier already logged in under 100 stays.
 */
class LoginWithDefaultPersonalNumberUseCaseTest {

    /** A session that knows one cashier without a password, under number 100. */
    private class Session(initial: LoginState) : SettingsViewModelDelegate {
        override val state = MutableStateFlow(initial)
        /**
         * Every attempted number is recorded, failed ones too, so tests can count the attempts.
         */
        val logins = mutableListOf<String>()

        override suspend fun reset() {
            state.value = LoginState.LoggedOut
        }

        override suspend fun updateLantaZo(personalNumber: String): LoginStep {
            logins += personalNumber
            // A login is refused unless the state is LoggedOut and the number is "100"; for the
            // first test to pass, the use case must reset before logging in.
            if (state.value != LoginState.LoggedOut || personalNumber != "100") return Failed
            state.value = LoginState.LoggedIn(UserId(1), personalNumber, "Default")
            return LoginStep.Success(personalNumber, "Default")
        }

        /**
         * The password login always answers Expired; no test here calls it.
         */
        override suspend fun saveSettings(personalNumber: String, password: String): LoginResult =
            LoginResult.LoginOutcome.Expired
    }

    @Test
    fun anotherCashierIsLoggedOutAndTheDefaultNumberLogsIn() = runBlocking {
        val session = Session(LoginState.LoggedIn(UserId(7), "205", "Eva"))

        assertTrue(LoginWithDefaultPersonalNumberUseCase(session)())

        assertEquals(listOf("100"), session.logins)
        assertEquals("100", (session.state.value as LoginState.LoggedIn).personalNumber)
    }

    @Test
    fun theDefaultCashierStaysLoggedInWithoutANewLogin() = runBlocking {
        val session = Session(LoginState.LoggedIn(UserId(1), "100", "Default"))

        assertTrue(LoginWithDefaultPersonalNumberUseCase(session)())

        assertTrue(session.logins.isEmpty())
    }

    @Test
    fun aRejectedLoginReportsFalse() = runBlocking {
        // Delegation with by keeps Session's state and reset while updateLantaZo is overridden to
        // refuse every number.
        val session = object : SettingsViewModelDelegate by Session(LoginState.LoggedOut) {
            override suspend fun updateLantaZo(personalNumber: String): LoginStep = Failed
        }

        assertFalse(LoginWithDefaultPersonalNumberUseCase(session)())
    }
}
