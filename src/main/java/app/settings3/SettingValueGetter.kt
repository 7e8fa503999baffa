/*
 * Shared function object that maps any EnumOption to its value, exposed through the
 * single-argument INSTANCE.
 */
package app.settings3

import config.EnumOption
import kotlin.jvm.internal.Lambda

class SettingValueGetter constructor(arity: Int) : Lambda<Any?>(arity), Function1<EnumOption, Any?> {
    override fun invoke(option: EnumOption): Any? {
        return option.value
    }

    companion object {
        val INSTANCE = SettingValueGetter(1)
    }
}
