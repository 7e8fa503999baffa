package net.elvilio.server

import X7.k_2

// Leaves the engine configuration at its defaults.
internal object EmbeddedServerConfig : k_2.a_2.() -> Unit {
    /**
     * The receiver is left untouched.
     */
    override fun invoke(embeddedServer: k_2.a_2) {
    }
}
