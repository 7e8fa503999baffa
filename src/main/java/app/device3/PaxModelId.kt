package app.device3

/**
 * Pax model IDs
 * A920 has no id
 */
enum class PaxModelId(val id: String?) {
    E800("e800"),
    /**
     * The id is null here, so code reading PaxModelId.id must handle null.
     */
    A920(null);

    companion object
}
