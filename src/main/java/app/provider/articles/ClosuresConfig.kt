/*
 * Bundles two closure command flags, both off by default, and compares them by value, so two
 * configs with the same flags are equal and hash alike.
 */
package app.provider.articles

class ClosuresConfig(
    val norroRelSendFzRepCommand: Boolean = false,
    val continuousClosureSendFxRepFCommand: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClosuresConfig) return false

        if (norroRelSendFzRepCommand != other.norroRelSendFzRepCommand) return false
        if (continuousClosureSendFxRepFCommand != other.continuousClosureSendFxRepFCommand) return false

        return true
    }

    /**
     * Combines the two Boolean hashes in declaration order, so true/false and false/true give
     * different results.
     */
    override fun hashCode(): Int {
        var result = norroRelSendFzRepCommand.hashCode()
        result = 31 * result + continuousClosureSendFxRepFCommand.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClosuresConfig(norroRelSendFzRepCommand=$norroRelSendFzRepCommand, continuousClosureSendFxRepFCommand=$continuousClosureSendFxRepFCommand)"
    }
}
