package app.net

import ya.t_2
import ya.u_2

object ContentNegotiationBlock : (z7.a_2.a_3) -> Unit {

    override fun invoke(config: z7.a_2.a_3) {
        val json: t_2 = u_2.a(
            JsonConfigBlock
        )
        val contentType = I7.e_2.a_2.a
        val converter = P7.h_2(json)
        val matcher = if (contentType == contentType) z7.j_2.a else z7.b_2(contentType)
        O7.a_2.b.m(converter)
        config.b.add(z7.a_2.a_3.a_4(converter, contentType, matcher))
    }
}
