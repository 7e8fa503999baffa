package app.net

import Z.L3_2
import io.ktor.utils.io.K_2
import io.ktor.utils.io.W_2
import io.ktor.utils.io.i0_2
import kotlin.jvm.internal.Ref

class BomRemover : suspend (K_2, s7.c_2) -> K_2 {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun invoke(channel: K_2, context: s7.c_2): K_2 {
        val buffer = ByteArray(BomSignatures.maxBomLength)
        val read = Ref.IntRef()

        try {
            for (i in buffer.indices) {
                buffer[i] = channel.g()
                read.element += 1
            }
        } catch (ignored: Exception) {
            // The body is shorter than the longest BOM
        }

        val offset = Ref.IntRef()
        return W_2.c(context, null, BomStripper(read, offset, buffer, channel), 3).b
    }

    /**
     * Writes the buffered bytes without a leading BOM, then copies the rest of the source.
     */
    private class BomStripper(
        private val countRef: Ref.IntRef,
        private val skipRef: Ref.IntRef,
        private val bytes: ByteArray,
        private val source: K_2,
    ) : suspend (i0_2) -> Unit {

        override suspend fun invoke(channel: i0_2) {
            for (signature in BomSignatures.bomSignatures) {
                if (countRef.element < signature.size) continue
                if (!signature.indices.all { bytes[it] == signature[it] }) continue

                skipRef.element = signature.size
                break
            }

            channel.n().r(
                bytes,
                skipRef.element,
                countRef.element - skipRef.element
            )
            L3_2.a(
                source,
                channel.n(),
                Long.MAX_VALUE
            )
        }
    }
}
