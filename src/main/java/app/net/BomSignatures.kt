/*
 * Defines the client plugin that strips a byte-order mark from response bodies: the plugin block
 * registers BomRemover on BomHook, which intercepts the Receive phase, while the signature list
 * and its longest length drive detection.
 */
package app.net

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.utils.io.ByteReadChannel

class BomSignatures {

    class BomPluginBlock : (ClientPluginBuilder<Unit>) -> Unit {

        override fun invoke(plugin: ClientPluginBuilder<Unit>) {
            plugin.on(BomHook, BomRemover())
        }
    }

    /**
     * Hands each raw response body to the handler before it is decoded.
     */
    object BomHook : ClientHook<suspend (ByteReadChannel, HttpClientCall) -> ByteReadChannel> {
        override fun install(client: HttpClient, handler: suspend (ByteReadChannel, HttpClientCall) -> ByteReadChannel) {
            client.responsePipeline.intercept(HttpResponsePipeline.Receive, BomRemoverHookInstall(handler))
        }
    }

    companion object {

        val plugin = createClientPlugin("BomRemover", BomPluginBlock())

        /**
         * Order matters because matching stops at the first hit: the four-byte UTF-32 LE mark
         * begins with the UTF-16 LE bytes FF FE, so listing UTF-32 first keeps FF FE 00 00 from
         * being cut to only two bytes.
         */
        val bomSignatures = listOf(
            byteArrayOf(
                0x00, 0x00, 0xFE.toByte(), 0xFF.toByte(), // UTF-32 BE
            ),
            byteArrayOf(
                0xFF.toByte(), 0xFE.toByte(), 0x00, 0x00, // UTF-32 LE
            ),
            byteArrayOf(
                0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte() // UTF-8
            ),
            byteArrayOf(
                0xFE.toByte(), 0xFF.toByte(), // UTF-16 BE
            ),
            byteArrayOf(
                0xFF.toByte(), 0xFE.toByte() // UTF-16 LE
            )
        )

        /**
         * With sizes 4, 4, 3, 2 and 2 this is four, the number of bytes BomRemover reads ahead.
         */
        val maxBomLength = bomSignatures.maxOf { it.size }
    }
}
