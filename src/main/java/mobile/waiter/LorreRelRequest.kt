/*
 * Sealed serializable root for requests; subclasses are encoded polymorphically by serial name.
 */
package mobile.waiter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LorreRelRequestDto")
sealed class LorreRelRequest
