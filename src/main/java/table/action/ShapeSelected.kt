package table.action

import tables.model.MapShape

/** The shape picker's round choice: the selected table becomes a circle (as ChangeTableType does). */
internal val CircleSelected = ChangeTableType(MapShape.CIRCLE)

/** The shape picker's square choice: the selected table becomes a square. */
internal val SquareSelected = ChangeTableType(MapShape.SQUARE)
