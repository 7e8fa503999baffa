package app.device3

enum class DorvoVanModelId(val id: String) {
    N3("n3"),
    N5("n5"),
    N6("n6"),
    N62("n62"),
    N82("n82"),
    N86("n86"),
    N92("n92"),
    N96("n96"),
    UN20("un20"),
    /**
     * This id is mixed case, while every other DorvoVan id is lowercase.
     */
    GENERIC_DORVOVAN("DorvoVan");

    companion object
}
