/*
 * Wraps one of three callbacks in a single callable object, chosen by the integer action code; the
 * type expected for target and for the argument depends on that code. In the shown caller,
 * showKioskCash passes code 0 with its payment callback as the activity result handler.
 */
package kiosk.cash

import androidx.activity.result.ActivityResult
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.Gson
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import payment.PaymentData

/**
 * Callback shared by several call sites; [action] selects which one runs on [target].
 */
class ActionRunner(private val action: Int, private val target: Any?) : (Any?) -> Unit {

    /**
     * Needed because target is cast to a function type, which cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        when (action) {
            0 -> {
                val result = argument as ActivityResult
                // Null when the result has no data intent or lacks this extra.
                val paymentDataJson = result.data?.getStringExtra("paymentDataResult")
                (target as (PaymentData) -> Unit)(
                    Gson().fromJson(paymentDataJson, PaymentData::class.java)!!
                )
            }
            // Here target must be the String label.
            1 -> {
                val receiver = argument as SemanticsPropertyReceiver
                receiver.text = AnnotatedString(target as String)
                receiver.role = Role.Button
            }
            else -> {
                (argument as HttpRequestBuilder).setBody(target as DeviceDataRequestDto)
            }
        }
    }
}
