/*
 * Opens a remote sale or return bill for the logged-in user when needed, and resets the user
 * session on logout.
 */
package app.billing5

import app.bill.BillType
import app.viewmodel.SettingsViewModelDelegate
import login.LoginState
import remote.RemoteDataSource

class UserSessionGuard(private val userState: SettingsViewModelDelegate) {

    suspend fun execute(dataSource: RemoteDataSource, isReturn: Boolean) {
        // This acts only when no access token exists: a logged-in user gets a new bill whose type,
        // SaleReturn or Sale, follows isReturn, and any other login state throws
        // IllegalStateException.
        if (dataSource.getAccessToken() == null) {
            when (val state = userState.state.value) {
                is LoginState.LoggedIn -> dataSource.createNewBill(
                    state.id.value,
                    type = if (isReturn) BillType.SaleReturn else BillType.Sale,
                )
                else -> error("User is not logged in.")
            }
        }
    }

    /** Ends the cashier's session, as the sale screen's logout does. */
    suspend fun logOut() {
        userState.reset()
    }
}
