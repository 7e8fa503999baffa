package app.settings3

import config.Setting
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adapts the receiver's fromValue into a one-argument String parser.
 */
class ParseRegionSettingKey constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<String, Any?> {
    override fun invoke(value: String): Any? {
        // The receiver must be the Setting.ScannerInput.ScannerInputOption lookup, or the cast throws.
        return (receiver as Setting.ScannerInput.ScannerInputOption.Lookup).fromValue(value)
    }
}
