package pairing

import identity.PidProvider

/**
 * The pairing id (PID) that this installation is paired under, or null before it is paired; it is
 * the PID that bill ids, process UUIDs and fiscal documents are made from.
 */
interface PairingIdProvider : PidProvider {
    fun getPairingId(): String?

    override fun pid(): String? = getPairingId()
}
