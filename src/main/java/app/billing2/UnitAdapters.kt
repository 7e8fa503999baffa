package app.billing2

import app.cash.sqldelight.ColumnAdapter

/** The text column adapter that ProductBinder encodes its description and colour with. */
internal class UnitAdapters(val adapter: ColumnAdapter<String, String>)
