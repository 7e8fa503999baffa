/*
 * Adapts a body handler to the response pipeline: a raw ByteReadChannel body is passed, together
 * with the call, to the handler, and the channel it returns replaces the body under the same
 * expected type.
 */
package app.net

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel

class BomRemoverHookInstall(
    private val responseBlock: suspend (ByteReadChannel, HttpClientCall) -> ByteReadChannel,
) : suspend (PipelineContext<HttpResponseContainer, HttpClientCall>, HttpResponseContainer) -> Unit {

    override suspend fun invoke(pipeline: PipelineContext<HttpResponseContainer, HttpClientCall>, pair: HttpResponseContainer) {
        val context = pair.expectedType
        val call = pair.response
        // Bodies already turned into other types pass on unchanged.
        if (call !is ByteReadChannel) return
        val result = responseBlock.invoke(call, pipeline.context)
        pipeline.proceedWith(HttpResponseContainer(context, result))
    }
}
