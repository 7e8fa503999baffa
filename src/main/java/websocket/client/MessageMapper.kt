/*
 * Adapts a flow collector so that each value is cast to WebsocketMessageDto, converted with
 * toResult and sent upstream; a value of any other type makes the cast throw.
 */
package websocket.client

import app.websocket2.toResult
import app.websocket3.WebsocketMessage
import app.websocket4.WebsocketMessageDto
import kotlinx.coroutines.flow.FlowCollector

class MessageMapper<T>(
  private val upstream: FlowCollector<WebsocketMessage>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val dto: T = value
    val mapped: WebsocketMessage = (dto as WebsocketMessageDto).toResult()
    upstream.emit(mapped)
  }
}
