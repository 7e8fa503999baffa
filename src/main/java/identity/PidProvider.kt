package identity

/**
 * The PID (the identifier that this installation is paired under), or null while there is none.
 * Bill ids, process UUIDs and fiscal documents are made from it.
 */
interface PidProvider {
    fun pid(): String?
}
