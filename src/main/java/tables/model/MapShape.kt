package tables.model

enum class MapShape {
    CIRCLE,
    SQUARE,
    RECTANGLE
}

/** The shape a table is drawn with on the floor map. */
typealias TableType = MapShape
