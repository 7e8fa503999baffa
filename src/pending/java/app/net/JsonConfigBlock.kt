package app.net

object JsonConfigBlock : (ya.f_2) -> Unit {

    override fun invoke(config: ya.f_2) {
        config.c = true
    }
}
