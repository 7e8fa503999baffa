package address

/**
 * The precision of the location readings that a source asks for, from the least to the most
 * precise; each kind picks its own request (see app.location2.FusedLocationSource).
 */
enum class ReadingKind {
    TextReading,
    Empty,
    GeoReading,
    MapReading,
}
