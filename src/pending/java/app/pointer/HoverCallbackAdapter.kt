/*
 * Groups several unrelated one-argument callbacks in one Lambda class, picked by kind. $target
 * holds what each callback captured and count holds its argument. Kind 0 is the hover-node visitor
 * that PointerHoverIconNode.resetHover passes to K0.r. It records a node in the shared ObjectRef
 * and always returns true. The other kinds collect a layout result, forward a Select action, drop
 * a disconnected websocket client, set a request body, or end a call job when its engine Job
 * finishes.
 */
package app.pointer

import Ca.e_2
import M.F0_2
import devicerequest.DeviceDataRequestDto
import ea.J0_2
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.download.ui2.OrderSaleActionHandler
import app.download.ui2.Select
import app.account.AccountLevel
import websocket.host.ClientDisconnectedLog
import websocket.host.WebsocketHostDataSourceImpl
import x7.M_2

public class HoverCallbackAdapter(
  public val kind: Int,
  public val `$target`: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(count: Any?): Any? {
    return when (kind) {
      0 -> {
        val node = count as PointerHoverIconNode
        val ref = `$target` as Ref.ObjectRef<PointerHoverIconNode?>
        val current = ref.element
        // The first hovering node is kept, and only a later node that is hovering and overriding
        // replaces it. For example, A (hovering) then B (hovering, overriding) ends with B, while
        // A then C (hovering, not overriding) ends with A.
        if (current == null && node.hovering) {
          ref.element = node
        } else if (current != null && node.overrideIcon && node.hovering) {
          ref.element = node
        }
        true
      }
      1 -> {
        val list = count as MutableList<Any?>
        val state = `$target` as F0_2
        // When state.d() is null the list is left unchanged and the result is false.
        if (state.d() != null) {
          val layoutResult = state.d()!!
          list.add(layoutResult.a)
          true
        } else {
          false
        }
      }
      2 -> {
        val vatType = count as AccountLevel
        val action = Select(vatType)
        (`$target` as OrderSaleActionHandler).handle(action)
        Unit
      }
      3 -> {
        val clientId = count as String
        val source = `$target` as WebsocketHostDataSourceImpl
        // The disconnect is logged before the client is dropped, and the set is read from
        // connectedClients but written through mutableConnectedClients.
        source.logger().log(ClientDisconnectedLog(clientId))
        source.mutableConnectedClients.value = source.connectedClients.value - clientId
        Unit
      }
      4 -> {
        val builder = count as HttpRequestBuilder
        builder.setBody(`$target` as DeviceDataRequestDto)
        Unit
      }
      else -> {
        val cause = count as Throwable?
        val callJob = `$target` as J0_2
        // A non-null cause is wrapped with the message "Engine failed" and passed to p; a null
        // cause takes the other branch and only traces.
        if (cause != null) {
          M_2.a.trace("Cancelling request because engine Job failed with error: $cause")
          callJob.p(e_2.h0("Engine failed", cause))
        } else {
          M_2.a.trace("Cancelling request because engine Job completed")
          callJob.m()
        }
        Unit
      }
    }
  }
}
