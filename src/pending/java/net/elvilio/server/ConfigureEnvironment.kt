package net.elvilio.server

import T7.O_2
import T7.c_2
import T7.h0_2
import java.security.KeyStore

internal class ConfigureEnvironment(
    private val keyStore: KeyStore,
    private val params: WebsocketServer.StartServerParams,
    private val password: String
) : (c_2) -> Unit {

    override fun invoke(environment: c_2) {
        // Each call returns a new char array holding the password.
        val factory = { password.toCharArray() }

        val envConfig = h0_2(O_2.b)

        envConfig.c = keyStore
        envConfig.d = "websocket-self-signed-cert"
        envConfig.e = factory
        envConfig.f = 443
        // This replaces the 443 above, so params.port is the port that takes effect.
        envConfig.f = params.port
        envConfig.b = params.ip

        environment.f.add(envConfig)
        environment.g.add(params.configure)
    }
}
