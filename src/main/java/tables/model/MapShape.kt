package tables.model

enum class MapShape {
    CIRCLE,
    SQUARE,
    RECTANGLE
}
