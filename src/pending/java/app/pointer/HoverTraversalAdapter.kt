/*
 * Groups three one-argument callbacks, picked by kind. Kind 0 visits hover nodes and overwrites
 * the ref with every hovering node, so the last one visited wins. It returns
 * SkipSubtreeAndContinueTraversal under an overriding hovering node, so that node's descendants
 * are not visited. Kind 1 publishes a received websocket message to incomingMessages and then logs
 * it.
 */
package app.pointer

import N0.I0_2
import app.websocket4.WebsocketMessageDto
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import websocket.host.MessageReceivedLog
import websocket.host.WebsocketHostDataSourceImpl

public class HoverTraversalAdapter(
  public val kind: Int,
  public val `$target`: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(count: Any?): Any? {
    return when (kind) {
      0 -> {
        val node = count as PointerHoverIconNode
        var stopTraversal = I0_2.ContinueTraversal
        if (node.hovering) {
          (`$target` as Ref.ObjectRef<PointerHoverIconNode?>).element = node
          if (node.overrideIcon) {
            stopTraversal = I0_2.SkipSubtreeAndContinueTraversal
          }
        }
        stopTraversal
      }
      1 -> {
        val messageDto = count as WebsocketMessageDto
        val source = `$target` as WebsocketHostDataSourceImpl
        source.incomingMessages.publish(messageDto)
        source.logger().log(MessageReceivedLog(messageDto))
        Unit
      }
      else -> {
        val index = (count as Number).toInt()
        (`$target` as List<*>)[index]
        null
      }
    }
  }
}
