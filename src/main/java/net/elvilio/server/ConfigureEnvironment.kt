/*
 * Adds one SSL connector to a Ktor engine configuration, built from the key store and password and
 * bound to the host and port in the start parameters.
 */
package net.elvilio.server

import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.EngineSSLConnectorBuilder
import java.security.KeyStore

internal class ConfigureEnvironment(
    private val keyStore: KeyStore,
    private val params: WebsocketServer.StartServerParams,
    private val password: String
) : (ApplicationEngine.Configuration) -> Unit {

    override fun invoke(environment: ApplicationEngine.Configuration) {
        // Each call yields a fresh char array, and the same lambda serves as both the key store
        // and the private key password.
        val factory = { password.toCharArray() }

        val envConfig = EngineSSLConnectorBuilder(keyStore, "websocket-self-signed-cert", factory, factory)

        envConfig.port = 443
        envConfig.port = params.port
        envConfig.host = params.ip

        // The module (params.configure) goes to embeddedServer beside this engine configuration.
        environment.connectors.add(envConfig)
    }
}
