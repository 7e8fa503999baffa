package app.net

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.readByte
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class BomRemover : suspend (ByteReadChannel, HttpClientCall) -> ByteReadChannel {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun invoke(channel: ByteReadChannel, context: HttpClientCall): ByteReadChannel {
        val buffer = ByteArray(BomSignatures.maxBomLength)
        val read = Ref.IntRef()

        try {
            for (i in buffer.indices) {
                buffer[i] = channel.readByte()
                read.element += 1
            }
        } catch (ignored: Exception) {
            // The body is shorter than the longest BOM
        }

        val offset = Ref.IntRef()
        // The writer runs in the coroutine that reads the body: the call's own job has completed
        // once its response is saved, and a writer started in it would never run.
        return CoroutineScope(coroutineContext).writer(block = BomStripper(read, offset, buffer, channel)).channel
    }

    /**
     * Writes the buffered bytes without a leading BOM, then copies the rest of the source.
     */
    private class BomStripper(
        private val countRef: Ref.IntRef,
        private val skipRef: Ref.IntRef,
        private val bytes: ByteArray,
        private val source: ByteReadChannel,
    ) : suspend (WriterScope) -> Unit {

        override suspend fun invoke(channel: WriterScope) {
            for (signature in BomSignatures.bomSignatures) {
                if (countRef.element < signature.size) continue
                if (!signature.indices.all { bytes[it] == signature[it] }) continue

                skipRef.element = signature.size
                break
            }

            channel.channel.writeFully(
                bytes,
                skipRef.element,
                countRef.element
            )
            source.copyTo(
                channel.channel,
                Long.MAX_VALUE
            )
        }
    }
}
