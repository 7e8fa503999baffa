package app.net

import Pa.t_2
import app.engine.EngineConfigBlock
import x7.v_2

class HttpClientConfigBlock(
    val serverConfig: t_2
) : (r7.g_2<*>) -> Unit {

    override fun invoke(config: r7.g_2<*>) {
        val engineBlock = EngineConfigBlock(1, serverConfig)
        val engineConfig = config.d
        config.d = r7.f_2(engineConfig, engineBlock)
        config.a(C7.l_2.d, r7.h_2.b)
        config.a(A7.k_2.e, LoggingConfigBlock)
        config.a(z7.a_2.c, ContentNegotiationBlock)
        config.a(v_2.d, ResponseValidatorBlock)
        config.g = true
    }
}
