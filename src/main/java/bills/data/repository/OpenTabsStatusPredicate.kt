/*
 * Returns true once an open-tabs state is success or failure, and false otherwise.
 */
package bills.data.repository

import app.bill.OpenTabsState

class OpenTabsStatusPredicate : suspend (OpenTabsState) -> Boolean {
    override suspend fun invoke(status: OpenTabsState): Boolean {
        return status is OpenTabsState.Success || status is OpenTabsState.Failure
    }
}
