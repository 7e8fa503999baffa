package app.net

import io.ktor.utils.io.K_2

class BomRemoverHookInstall(
    private val responseBlock: suspend (K_2, s7.c_2) -> K_2,
) : suspend (l8.e_2<Any, s7.c_2>, F7.d_2) -> Unit {

    override suspend fun invoke(pipeline: l8.e_2<Any, s7.c_2>, pair: F7.d_2) {
        val context = pair.a
        val call = pair.b
        if (call !is K_2) return
        val result = responseBlock.invoke(call, pipeline.a)
        pipeline.h(F7.d_2(context, result))
    }
}
