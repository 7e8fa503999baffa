package app.net

import x7.v_2

object ResponseValidatorBlock : (v_2.b_2) -> Unit {

    override fun invoke(config: v_2.b_2) {
        config.a.add(ResponseValidator())
    }
}
