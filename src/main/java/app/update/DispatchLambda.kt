package app.update

import app.status.PaymentError
import appmanagement2.RuntimeUpdateResultRequestDto
import fiscal.CheckFrStatUseCase
import fiscal.FrStatFailedMessage
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda

// Several one-argument lambdas share this class; kind selects which body runs.
class DispatchLambda(private val kind: Int, private val payload: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

  override fun invoke(input: Any?): Any? = when (kind) {
    // Kind 0 sets the update-result DTO as the request body. bodyType must match the DTO so
    // serialization picks the right type.
    0 -> {
      val builder = input as HttpRequestBuilder
      val dto = payload as RuntimeUpdateResultRequestDto
      builder.setBody(dto)
      Unit
    }
    // Kind 1 reports the failed status check through the use case's logger callback.
    1 -> {
      val failed = input as PaymentError
      val useCase = payload as CheckFrStatUseCase
      val op = useCase.logger as (Any?) -> Any?
      op(FrStatFailedMessage(failed))
      Unit
    }
    else -> {
      // The height: the low 32 bits of the packed size value.
      val iv = (input as IntSize).height
      // Any other kind: payload turns the height into a number, the vertical offset.
      val status = payload as (Any?) -> Any?
      val result = status(iv) as Number
      IntOffset(0, result.toInt())
    }
  }
}
