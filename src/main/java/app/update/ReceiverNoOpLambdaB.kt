/*
 * A second shared request-builder block whose body is also empty, so it leaves the request
 * unchanged.
 */
package app.update

import io.ktor.client.request.HttpRequestBuilder
import kotlin.jvm.internal.Lambda

class ReceiverNoOpLambdaB(arity: Int) : Lambda<Unit>(arity), (HttpRequestBuilder) -> Unit {
  override fun invoke(requestBuilder: HttpRequestBuilder) { }

  companion object {
    @JvmField
    val INSTANCE = ReceiverNoOpLambdaB(1)
  }
}
