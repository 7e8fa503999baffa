package app.update

import Ng.h_2
import app.status.PaymentError
import appmanagement2.RuntimeUpdateResultRequestDto
import fiscal.CheckFrStatUseCase
import fiscal.FrStatFailedMessage
import i1.i_2
import i1.k_2
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.reflect.typeInfo
import kotlin.jvm.internal.Lambda

// Several one-argument lambdas share this class; kind selects which body runs.
class DispatchLambda(private val kind: Int, private val payload: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

  override fun invoke(input: Any?): Any? = when (kind) {
    // Kind 0 sets the update-result DTO as the request body. bodyType must match the DTO so
    // serialization picks the right type.
    0 -> {
      val builder = input as HttpRequestBuilder
      val dto = payload as RuntimeUpdateResultRequestDto
      builder.body = dto
      builder.bodyType = typeInfo<RuntimeUpdateResultRequestDto>()
      Unit
    }
    // Kind 1 reports the failed status check through the use case's logger callback.
    1 -> {
      val failed = input as PaymentError
      val useCase = payload as CheckFrStatUseCase
      val op = useCase.logger.value as (Any?) -> Any?
      op(FrStatFailedMessage(failed))
      Unit
    }
    else -> {
      // Low 32 bits of the packed size value.
      val iv = ((input as k_2).a and 0xffff_ffffL).toInt()
      // Any other kind: payload turns the int into a number, which is packed and wrapped.
      val status = payload as (Any?) -> Any?
      val result = status(iv) as Number
      val packed = h_2.a(0, result.toInt())
      i_2(packed)
    }
  }
}
