/*
 * Returns the finished payment to the calling activity as JSON and then closes the screen.
 */
package app.ui.cancel

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.State
import com.google.gson.Gson
import app.ui.cashtransaction.CashTransactionScreenUiState

suspend fun CashTransactionResultEffect(
    state: State<CashTransactionScreenUiState>,
    activity: Activity
) {
    // Without payment data nothing happens, so the screen stays open.
    val paymentData = state.value.paymentData ?: return
    val result = Intent()
    result.putExtra("paymentDataResult", Gson().toJson(paymentData))
    activity.setResult(Activity.RESULT_OK, result)
    activity.finish()
}
