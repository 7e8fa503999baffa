package app.net

import A7.e_2
import A7.k_2

object LoggingConfigBlock : (k_2.b_2) -> Unit {

    override fun invoke(config: k_2.b_2) {
        config.c = KtorLogger()
        config.d = e_2.INFO
    }
}
