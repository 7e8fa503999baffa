package net.elvilio.server

import io.ktor.server.netty.NettyApplicationEngine

// Leaves the engine configuration at its defaults.
internal object EmbeddedServerConfig : (NettyApplicationEngine.Configuration) -> Unit {
    /**
     * The receiver is left untouched.
     */
    override fun invoke(embeddedServer: NettyApplicationEngine.Configuration) {
    }
}
