/*
 * One function object serves three callbacks, chosen by the kind set at construction, and casts
 * the receiver to the type each case needs. Kind 0 clears focus on a FocusManager, kind 1 puts a
 * GetCountriesRequestDto in as an HTTP request body, and any other kind passes a KeyboardAction on
 * to a stored lambda.
 */
package app.address

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import app.countries.GetCountriesRequestDto
import app.keyboard.KeyboardAction
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlin.jvm.internal.Lambda

class ClickActionLambda : Lambda<Unit>, Function1<Any?, Unit> {
    private val kind: Int
    private val receiver: Any?

    constructor(kind: Int, receiver: Any?) : super(1) {
        this.kind = kind
        this.receiver = receiver
    }

    override fun invoke(p1: Any?) {
        // The kind and the argument type must match, because a mismatch fails at the cast. For
        // example, kind 0 must receive a KeyboardActionScope.
        if (kind != 0) {
            if (kind != 1) {
                return invoke(p1 as KeyboardAction)
            } else {
                invoke(p1 as HttpRequestBuilder)
                return Unit
            }
        }
        invoke(p1 as KeyboardActionScope)
        return Unit
    }

    fun invoke(scope: KeyboardActionScope) {
        (receiver as FocusManager).clearFocus(false)
    }

    fun invoke(r: HttpRequestBuilder) {
        r.setBody(receiver as GetCountriesRequestDto)
    }

    operator fun invoke(it: KeyboardAction) {
        (receiver as (KeyboardAction) -> Unit)(it)
    }
}
