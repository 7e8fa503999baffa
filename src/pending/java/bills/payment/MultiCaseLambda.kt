/*
 * Runs one of several unrelated single-argument actions, chosen by kind, on a captured value and
 * the call argument. Both values are cast to the types each branch expects, so a mismatch throws
 * ClassCastException.
 */
package bills.payment

import O0.m0_2
import androidx.compose.ui.platform.a_2
import app.status.PaymentError
import distribution.UpdateDistributionDocumentsRequestDto
import ea.E_2
import logging.LogEvent
import request.RequestBuilder
import transport.RequestSender

class MultiCaseLambda(
    private val kind: Int,
    private val captured: Any,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // Every kind outside 0 to 3 falls into the last branch.
        when (kind) {
            0 -> {
                // Logs the same VAT failure message as GetProcessedVatInfoUseCase, through that
                // use case's logger.
                val error = obj as PaymentError
                val useCase = captured as GetProcessedVatInfoUseCase
                useCase.logger {
                    LogEvent.MessageEvent.ErrorMessageEvent(
                        message = "Failed to get VAT info: $error",
                    )
                }
                return Unit
            }
            1 -> {
                // it + 1
                val i = obj as Int
                val s = captured as J7.s_2
                val next = i + 1
                // Counts upward while below the captured limit: with s.b of 3, an input of 1 gives
                // 2 and an input of 2 gives null.
                return if (next < s.b) next else null
            }
            2 -> {
                val coroutineScope = obj as E_2
                val view = captured as a_2
                return m0_2(view, view.textInputService, coroutineScope)
            }
            3 -> {
                val builder = obj as RequestBuilder
                val body = captured as UpdateDistributionDocumentsRequestDto
                // The body is set on the builder before sending, so the request carries the
                // captured DTO.
                builder.body = body
                RequestSender.send<UpdateDistributionDocumentsRequestDto>(builder)
                return Unit
            }
            else -> {
                val method = obj as b9.b_2
                val param = captured as b9.d0_2
                val params = method.valueParameters
                // Throws if the index is outside the method's parameter list.
                return params[param.index].type
            }
        }
    }
}
