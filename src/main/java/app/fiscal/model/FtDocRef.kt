package app.fiscal.model

/**
 * The reference of a document that the daldeNor service holds (FTDALDENORGETOKP): its uid
 * ([primary]) and its verification code ([secondary]), tab-separated.
 */
data class FtDocRef(val primary: String?, val secondary: String?) {
    companion object {
        /** The reference in a data reply; null for a bare status reply (no document). */
        fun from(reply: ResponseCodeWrapper): FtDocRef? =
            if (reply.code != null) null else reply.reply.split('\t').let {
                FtDocRef(it[0].ifBlank { null }, it.getOrNull(1)?.ifBlank { null })
            }
    }
}
