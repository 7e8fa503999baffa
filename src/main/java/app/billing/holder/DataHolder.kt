/*
 * Holds a nullable, replaceable reference to a state flow of untyped values.
 */
package app.billing.holder

import kotlinx.coroutines.flow.StateFlow

class DataHolder {
    var value: StateFlow<Any?>? = null
}
