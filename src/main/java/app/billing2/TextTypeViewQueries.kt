package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** The queries of textTypeViewEntity: each text type with its text items. */
class TextTypeViewQueries(driver: SqlDriver, val adapter: TextTypeEntity.Adapter) : TransacterImpl(driver) {

    fun textTypes(): Query<TextTypeViewEntity> = FixedSqlQuery(
        driver, 1_720_310_905, "SELECT * FROM textTypeViewEntity", arrayOf("textTypeEntity", "textItemEntity"),
        "TextTypeView.sq:textTypes", TableGroupRowMapper(this),
    )
}
