/*
 * Upgrades the stored SQL schema from one version to a later one by running version-keyed blocks
 * of table, index, view and data-copy statements, with optional callbacks placed between them.
 * SchemaMigration.a keeps only the callbacks inside the range, orders them, and calls migrate on
 * consecutive half-open slices, so each callback runs between the block for its own version and
 * the next block. migrate tests every block against its slice and runs each crossed block in
 * source order. Later blocks read tables, columns and views that earlier blocks leave behind, so
 * blocks must run in ascending version order with none left out inside a slice.
 */
package app.database2

import billing.AppDatabase
import app.billing2.AppQueries
import g3.i_2
import k3.a_2
import k3.b_2.c_2
import k3.f_2
import l3.d_2

/**
 * The database type exposes appQueries and implements both i_2 and AppDatabase. Its
 * SchemaMigration object holds every schema step, keyed by the version each step upgrades from.
 */
internal class BillDatabase : i_2, AppDatabase {
    val appQueries: AppQueries

    // Runs the SQL schema migrations between database versions.
    object SchemaMigration : f_2<c_2<Unit>> {
        // Migrates step by step, running each callback right after the version it belongs to.
        override fun a(
            db: d_2,
            oldVersion: Long,
            newVersion: Long,
            callbacks: Array<a_2>,
        ): c_2<Unit> {
            // Only callbacks whose a falls in oldVersion <= a < newVersion take part. A callback
            // at exactly oldVersion still runs; one at newVersion does not. Example: upgrading 10
            // to 20 keeps callbacks at 10 through 19 and ignores those at 9 and 20.
            val migrations = callbacks.filter {
                // filter returns a new list and leaves the callbacks array as it was, so the
                // caller's order never matters; only the sorted copy below decides the order of
                // the callbacks. With an empty array, or with no callback inside the range, the
                // list is empty, the loop body never runs, and only the final migrate call does
                // any work.
                oldVersion <= it.a && it.a < newVersion
            }
            // version always holds the first block not yet applied. Each migrate call covers the
            // half-open range from version up to its target, so no block runs twice and none is
            // skipped.
            var version = oldVersion
            // Sorting makes callbacks run in version order whatever their order in the array.
            // Example: oldVersion 10, newVersion 20, callbacks at 15 and 12. First migrate(10, 13)
            // applies blocks 10, 11 and 12 and the callback for 12 runs. Then migrate(13, 16)
            // applies blocks 13 to 15 and the callback for 15 runs. The final call below covers 16
            // to 19.
            migrations.sortedBy { it.a }.forEach { migration ->
                migrate(db, version, migration.a + 1)
                // The callback sees the schema exactly as it stands after block a and before block
                // a + 1, so it may read or write tables and columns in that shape. If two
                // callbacks share the same a, both run; the second comes after migrate(a + 1, a +
                // 1), which applies no block.
                migration.b(db)
                // The next range starts at a + 1, so block a is not applied a second time after
                // its callback.
                version = migration.a + 1
            }
            // This applies the blocks after the last callback, or the whole range when no callback
            // falls inside it. When oldVersion is not below newVersion, neither the loop nor this
            // call applies anything, and c_2(Unit) is still returned.
            if (version < newVersion) {
                // Example without callbacks: oldVersion 3 and newVersion 5 leave version at 3, so
                // this call runs blocks 3 and 4. Example with a callback at 19 during an upgrade
                // from 10 to 20: the loop ends with version 20, the test above fails, and this
                // call is skipped because block 19 already ran inside the loop.
                migrate(db, version, newVersion)
            }
            // An exception thrown by migrate or by a callback leaves the method before this line.
            // Reaching the return therefore means every selected block and every selected callback
            // has completed, in ascending version order.
            return c_2(Unit)
        }

        // Each block applies the changes of one version whenever the range oldVersion..newVersion crosses it.
        fun migrate(db: d_2, oldVersion: Long, newVersion: Long) {
            // Each block is keyed on one version k and runs when oldVersion <= k < newVersion, so
            // it upgrades from k to k + 1. A jump across several versions runs every crossed
            // block, top to bottom, in this source order. Later blocks read tables and columns
            // that earlier blocks created: block 8 copies the measureUnitEntity built here, and
            // block 16 copies the description_1 column added in block 14. New blocks therefore go
            // at the end, keyed on the next version.
            if (oldVersion <= 1 && newVersion > 1) {
                // Block 1 drops these five tables without IF EXISTS, so they must exist at version
                // 1. Their rows are discarded, and they come back empty with the definitions
                // below.
                db.a(null, "DROP TABLE articleEntity")
                // Every barcode row present at version 1 is discarded here. The barcode table
                // recreated below declares article_id as a cascading reference to the recreated
                // articleEntity, so both tables start over empty together and no barcode is left
                // naming an article that is gone.
                db.a(null, "DROP TABLE barcodeEntity")
                // Payment type rows present at version 1 are discarded. paymentTypeEntity is
                // recreated below before subPaymentTypeEntity, whose payment_type_id references
                // it, and both start empty, so no sub type can name a payment type that no longer
                // exists.
                db.a(null, "DROP TABLE paymentTypeEntity")
                // Sub types go together with their payment types. The recreated table again
                // requires a payment_type_id on every row and cascades on delete from
                // paymentTypeEntity when foreign keys are enforced.
                db.a(null, "DROP TABLE subPaymentTypeEntity")
                // Units are dropped last of the five, after the tables that refer to them. The
                // recreated unit table names its columns decimalPlaces and defaultValue; block 8
                // later copies every unit, with its id unchanged, into a table whose columns are
                // decimal_places and default_value.
                db.a(null, "DROP TABLE measureUnitEntity")
                // The rebuilt articleEntity cascades on delete from VAT groups, article groups and
                // measure units. When foreign keys are enforced, deleting one of those rows
                // deletes the articles that point at it.
                db.a(null, "CREATE TABLE articleEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    number TEXT NOT NULL,\n    package_quantity INTEGER NOT NULL,\n    full_name TEXT NOT NULL,\n    short_name TEXT,\n    text_1 TEXT,\n    text_2 TEXT,\n    text_3 TEXT,\n    group_id INTEGER,\n    vat_group_id INTEGER NOT NULL,\n    measure_unit_id INTEGER NOT NULL,\n    text_code_list_1_id INTEGER,\n    type_id INTEGER,\n    print_order_printer_id INTEGER,\n    favorite INTEGER  NOT NULL,\n    favorite_order INTEGER NOT NULL,\n    recycling_fee REAL,\n    print_order_enabled INTEGER NOT NULL,\n    valid_from TEXT,\n    valid_to TEXT,\n    serial_number_required INTEGER NOT NULL,\n    serial_number_mask TEXT,\n    FOREIGN KEY (vat_group_id) REFERENCES vatGroupEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (group_id) REFERENCES articleGroupEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (measure_unit_id) REFERENCES measureUnitEntity(id) ON DELETE CASCADE\n)")
                // Each barcode belongs to one article through article_id and, when foreign keys
                // are enforced, is deleted together with that article or with its unit.
                // measure_unit_id is nullable here while articleEntity's is NOT NULL, so a barcode
                // may carry no unit of its own. package_quantity, serial_number_enabled and
                // order_value are nullable too; only id, article_id, ean and active must be given.
                db.a(null, "CREATE TABLE barcodeEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    article_id INTEGER NOT NULL,\n    ean TEXT NOT NULL,\n    chr_1 TEXT,\n    chr_2 TEXT,\n    name TEXT,\n    measure_unit_id INTEGER,\n    package_quantity INTEGER,\n    serial_number_enabled  INTEGER,\n    serial_number_mask TEXT,\n    order_value INTEGER, -- order is reserved word\n    active INTEGER NOT NULL,\n    FOREIGN KEY (article_id) REFERENCES articleEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (measure_unit_id) REFERENCES measureUnitEntity(id) ON DELETE CASCADE\n)")
                // paymentTypeEntity declares no foreign keys of its own. exchange_rate is REAL NOT
                // NULL, so every payment type row must supply a rate, and the three flag columns
                // are NOT NULL integers. Blocks 8 and 12 later point billPaymentEntity and
                // drawerTimelineItemEntity at this table with ON DELETE RESTRICT, so payment types
                // in use by payments or drawer items cannot be deleted while foreign keys are
                // enforced.
                db.a(null, "CREATE TABLE paymentTypeEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    name TEXT,\n    cash_return_allowed INTEGER NOT NULL,\n    code TEXT,\n    exchange_rate REAL NOT NULL,\n    non_taxable INTEGER NOT NULL,\n    variable_symbol_required INTEGER NOT NULL,\n    combined_payments INTEGER NOT NULL,\n    document_type INTEGER\n)")
                // value is a nullable REAL. When foreign keys are enforced, deleting a payment
                // type deletes all of its sub types through ON DELETE CASCADE, while
                // billPaymentEntity rows created in block 8 stop such a delete with RESTRICT as
                // long as payments still use that type.
                db.a(null, "CREATE TABLE subPaymentTypeEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    name TEXT,\n    value REAL,\n    payment_type_id INTEGER NOT NULL,\n    FOREIGN KEY (payment_type_id) REFERENCES paymentTypeEntity(id) ON DELETE CASCADE\n)")
                // Column names here are camelCase; the views of blocks 1 to 7 read decimalPlaces,
                // and block 7's also reads defaultValue. Block 8 rebuilds this table with
                // snake_case names, and every view created from block 8 on reads decimal_places
                // and default_value instead. type is NOT NULL, and block 7's view exposes it as
                // measure_unit_type.
                db.a(null, "CREATE TABLE measureUnitEntity (\n    id INTEGER PRIMARY KEY NOT NULL,\n    name TEXT,\n    decimalPlaces INTEGER NOT NULL,\n    defaultValue INTEGER NOT NULL,\n    type INTEGER NOT NULL\n)")
                // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given.
                // Every existing group gets favorite_order 0.
                db.a(null, "ALTER TABLE articleGroupEntity ADD COLUMN favorite_order INTEGER NOT NULL DEFAULT 0")
                // DROP TABLE removes a table's indexes, so these names can be created on the
                // rebuilt tables without collision.
                db.a(null, "CREATE INDEX article_group_id ON articleEntity(group_id)")
                // article_vat_group_id covers vat_group_id. Block 27 replaces that column with
                // vat_group_index, and when it recreates the article indexes it leaves this name
                // out, since the column it would cover no longer exists.
                db.a(null, "CREATE INDEX article_vat_group_id ON articleEntity(vat_group_id)")
                // article_measure_unit_id is created again under this same name each time blocks
                // 3, 27 and 35 recreate articleEntity, in every case after the DROP that freed the
                // name.
                db.a(null, "CREATE INDEX article_measure_unit_id ON articleEntity(measure_unit_id)")
                // priceEntity, articleSetEntity, articleSetItemEntity and pairedArticleEntity are
                // not created in this block. These index statements need them to exist already at
                // version 1.
                db.a(null, "CREATE INDEX price_article_id ON priceEntity(article_id)")
                // barcode_article_id supports the LEFT JOIN from articleEntity to barcodeEntity
                // that every articleViewEntity definition contains. Block 38 creates it again
                // right after rebuilding barcodeEntity.
                db.a(null, "CREATE INDEX barcode_article_id ON barcodeEntity(article_id)")
                // barcode_measure_unit_id covers the nullable unit column; SQLite indexes also
                // include rows whose value is NULL. Block 38 recreates the index under the same
                // name, and block 50's view starts selecting this column as
                // barcode_measure_unit_id.
                db.a(null, "CREATE INDEX barcode_measure_unit_id ON barcodeEntity(measure_unit_id)")
                // articleSetEntity is neither dropped nor rebuilt in this block, so its rows
                // survive block 1 and this index is added to the existing table. Block 3 later
                // recreates articleSetItemEntity with a cascading reference to
                // articleSetEntity(id), which this index also serves.
                db.a(null, "CREATE INDEX articleSet_article_id ON articleSetEntity(article_id)")
                // Block 3 drops articleSetItemEntity, which removes this index with it, and
                // creates the same index again right after the new item table.
                db.a(null, "CREATE INDEX articleSetItem_article_set_id ON articleSetItemEntity(article_set_id)")
                // This index covers pairedArticleEntity.id, the column block 3 declares as a
                // cascading reference to articleEntity(id) and the column block 18's view joins
                // on.
                db.a(null, "CREATE INDEX pairedArticle_id ON pairedArticleEntity(id)")
                // When foreign keys are enforced, deleting a payment type makes SQLite look up sub
                // types by payment_type_id to apply the cascade, and this index serves that lookup
                // as well as ordinary queries by payment type.
                db.a(null, "CREATE INDEX subPaymentType_payment_type_id ON subPaymentTypeEntity(payment_type_id)")
                // SQLite has no ALTER VIEW, so every change to a view, or to the tables it reads,
                // is done by dropping the view and creating it again.
                db.a(null, "DROP VIEW articleViewEntity")
                // The inner joins on priceEntity and measureUnitEntity leave out articles that
                // have no price row or no matching unit. The left joins keep articles without a
                // barcode or group. An article with 2 price rows and 3 barcodes yields 6 view
                // rows.
                db.a(null, "CREATE VIEW articleViewEntity AS\nSELECT\n    articleEntity.id, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id,\n    priceEntity.id AS price_id, priceEntity.price_incl_vat,\n    barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimalPlaces AS measure_unit_decimal_places,\n    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order\nFROM articleEntity\nJOIN priceEntity ON articleEntity.id = priceEntity.article_id\nLEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\nJOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\nLEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id")
            }
            // Block 2 runs for any range crossing version 2. Example: migrate(1, 4) runs blocks 1,
            // 2 and 3 in that order, so the column added here exists only until block 3 drops
            // articleEntity and recreates it with articles_list_id declared in the table itself.
            if (oldVersion <= 2 && newVersion > 2) {
                // Existing articles receive articles_list_id -1, since a NOT NULL column added by
                // ALTER needs a default.
                db.a(null, "ALTER TABLE articleEntity ADD COLUMN articles_list_id INTEGER NOT NULL DEFAULT -1")
            }
            // Block 3 empties articleEntity, articleSetItemEntity and pairedArticleEntity but
            // leaves articleSetEntity alone, so article sets present at version 3 come out of this
            // block with no items. Any range that starts at or below 3 and ends above 3 runs this
            // block.
            if (oldVersion <= 3 && newVersion > 3) {
                // articleEntity is dropped and created again, so all article rows present at
                // version 3 are discarded. That is why articles_list_id can be NOT NULL below
                // without a default. The column number is replaced by plu.
                db.a(null, "DROP TABLE articleEntity")
                // articleSetItemEntity is dropped without IF EXISTS, so the statement needs it
                // present at version 3, which block 1's index on it also required. None of its
                // rows are carried over.
                db.a(null, "DROP TABLE articleSetItemEntity")
                // pairedArticleEntity is dropped the same way and every pairing is lost. It is
                // recreated empty further down, after the new articleEntity exists, since its id
                // column references articleEntity(id).
                db.a(null, "DROP TABLE pairedArticleEntity")
                // Apart from plu in place of number and the appended articles_list_id, the columns
                // and the three cascading foreign keys are those of block 1, in the same order.
                db.a(null, "CREATE TABLE articleEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    plu TEXT NOT NULL,\n    package_quantity INTEGER NOT NULL,\n    full_name TEXT NOT NULL,\n    short_name TEXT,\n    text_1 TEXT,\n    text_2 TEXT,\n    text_3 TEXT,\n    group_id INTEGER,\n    vat_group_id INTEGER NOT NULL,\n    measure_unit_id INTEGER NOT NULL,\n    text_code_list_1_id INTEGER,\n    type_id INTEGER,\n    print_order_printer_id INTEGER,\n    favorite INTEGER  NOT NULL,\n    favorite_order INTEGER NOT NULL,\n    recycling_fee REAL,\n    print_order_enabled INTEGER NOT NULL,\n    valid_from TEXT,\n    valid_to TEXT,\n    serial_number_required INTEGER NOT NULL,\n    serial_number_mask TEXT,\n    articles_list_id INTEGER NOT NULL,\n    FOREIGN KEY (vat_group_id) REFERENCES vatGroupEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (group_id) REFERENCES articleGroupEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (measure_unit_id) REFERENCES measureUnitEntity(id) ON DELETE CASCADE\n)")
                // These indexes were removed with the dropped table and are created again on the
                // new one.
                db.a(null, "CREATE INDEX article_group_id ON articleEntity(group_id)")
                db.a(null, "CREATE INDEX article_vat_group_id ON articleEntity(vat_group_id)")
                db.a(null, "CREATE INDEX article_measure_unit_id ON articleEntity(measure_unit_id)")
                // Set items now refer to articles by the text article_plu rather than an article
                // id. The table is recreated empty.
                db.a(null, "CREATE TABLE articleSetItemEntity(\n    article_plu TEXT,\n    article_group_number INTEGER,\n    quantity REAL NOT NULL,\n    article_set_id INTEGER NOT NULL,\n    FOREIGN KEY (article_set_id) REFERENCES articleSetEntity(id) ON DELETE CASCADE\n)")
                // The name articleSetItem_article_set_id was freed when the old item table was
                // dropped above, so this plain CREATE INDEX can reuse it.
                db.a(null, "CREATE INDEX articleSetItem_article_set_id ON articleSetItemEntity(article_set_id)")
                // pairedArticleEntity has no primary key, so one article id may be paired with
                // several plu values. From block 18 on, each pairing adds a row per article to
                // articleViewEntity.
                db.a(null, "CREATE TABLE pairedArticleEntity(\n    plu TEXT NOT NULL,\n    id INTEGER NOT NULL,\n    FOREIGN KEY (id) REFERENCES articleEntity(id) ON DELETE CASCADE\n)")
                // pairedArticle_id is recreated on the new pairing table; block 18's LEFT JOIN on
                // pairedArticleEntity matches articleEntity.id against this indexed id column.
                db.a(null, "CREATE INDEX pairedArticle_id ON pairedArticleEntity(id)")
                // The existing view still lists articleEntity columns without plu. It is dropped
                // and created again so the plu column of the recreated table appears in it.
                db.a(null, "DROP VIEW articleViewEntity")
                // The select list gains articleEntity.plu right after id; the joins, and which of
                // them are inner or left, are exactly those of block 1.
                db.a(null, "CREATE VIEW articleViewEntity AS\nSELECT\n    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id,\n    priceEntity.id AS price_id, priceEntity.price_incl_vat,\n    barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimalPlaces AS measure_unit_decimal_places,\n    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order\nFROM articleEntity\nJOIN priceEntity ON articleEntity.id = priceEntity.article_id\nLEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\nJOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\nLEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id")
            }
            // Block 4 runs for any range crossing 4. Example: migrate(2, 5) runs blocks 2, 3 and
            // 4, so articleEntity is dropped in block 3 and again here, and ends empty with
            // type_id declared as a foreign key. A callback keyed on 3 in such a range sees the
            // block 3 table, not this one.
            if (oldVersion <= 4 && newVersion > 4) {
                // articleEntity is dropped once more to declare type_id as a foreign key. The rows
                // present at version 4 are discarded.
                db.a(null, "DROP TABLE articleEntity")
                // articleTypeEntity is created before the new articleEntity, whose type_id
                // references it with ON DELETE CASCADE.
                db.a(null, "CREATE TABLE articleTypeEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    base_type INTEGER NOT NULL,\n    name TEXT,\n    text TEXT,\n    intangible INTEGER NOT NULL,\n    service INTEGER NOT NULL,\n    product INTEGER NOT NULL,\n    material INTEGER NOT NULL,\n    returnable_pack INTEGER NOT NULL,\n    win_payout INTEGER NOT NULL\n)")
                // The columns are those of block 3 in the same order; the one change is the extra
                // FOREIGN KEY on type_id. articles_list_id stays NOT NULL without a default, which
                // works because the table starts empty after the drop above.
                db.a(null, "CREATE TABLE articleEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    plu TEXT NOT NULL,\n    package_quantity INTEGER NOT NULL,\n    full_name TEXT NOT NULL,\n    short_name TEXT,\n    text_1 TEXT,\n    text_2 TEXT,\n    text_3 TEXT,\n    group_id INTEGER,\n    vat_group_id INTEGER NOT NULL,\n    measure_unit_id INTEGER NOT NULL,\n    text_code_list_1_id INTEGER,\n    type_id INTEGER,\n    print_order_printer_id INTEGER,\n    favorite INTEGER  NOT NULL,\n    favorite_order INTEGER NOT NULL,\n    recycling_fee REAL,\n    print_order_enabled INTEGER NOT NULL,\n    valid_from TEXT,\n    valid_to TEXT,\n    serial_number_required INTEGER NOT NULL,\n    serial_number_mask TEXT,\n    articles_list_id INTEGER NOT NULL,\n    FOREIGN KEY (vat_group_id) REFERENCES vatGroupEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (type_id) REFERENCES articleTypeEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (group_id) REFERENCES articleGroupEntity(id) ON DELETE CASCADE,\n    FOREIGN KEY (measure_unit_id) REFERENCES measureUnitEntity(id) ON DELETE CASCADE\n)")
                // Only the type_id index is created here, on the freshly created table.
                db.a(null, "CREATE INDEX article_type_id ON articleEntity(type_id)")
                // The view is dropped only after the recreated tables exist, and created again
                // below with the type columns and a fourth join.
                db.a(null, "DROP VIEW articleViewEntity")
                // The left join on articleTypeEntity keeps articles whose type_id is NULL or has
                // no match; their type columns come out NULL.
                db.a(null, "CREATE VIEW articleViewEntity AS\nSELECT\n    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n    priceEntity.price_incl_vat, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimalPlaces AS measure_unit_decimal_places,\n    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order\nFROM articleEntity\nJOIN priceEntity ON articleEntity.id = priceEntity.article_id\nLEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\nJOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\nLEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\nLEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id")
            }
            // Block 5 changes no table and no row; it only swaps the view definition. The new view
            // selects priceEntity.netto, so priceEntity must have a netto column by version 5. A
            // callback keyed on 5 sees the view still without price_netto.
            if (oldVersion <= 5 && newVersion > 5) {
                // Rebuilt only to expose priceEntity.netto as price_netto. The joins are
                // unchanged.
                db.a(null, "DROP VIEW articleViewEntity")
                db.a(null, "CREATE VIEW articleViewEntity AS\nSELECT\n    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimalPlaces AS measure_unit_decimal_places,\n    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order\nFROM articleEntity\nJOIN priceEntity ON articleEntity.id = priceEntity.article_id\nLEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\nJOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\nLEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\nLEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id")
            }
            // Block 6 only creates userEntity. The CREATE has no IF NOT EXISTS, so userEntity must
            // be absent when block 6 starts. id is an INTEGER PRIMARY KEY without AUTOINCREMENT,
            // and password is the only nullable column.
            if (oldVersion <= 6 && newVersion > 6) {
                // UNIQUE on personalNumber rejects a second user with the same number. Block 8
                // renames the column to personal_number and keeps the constraint.
                db.a(null, "CREATE TABLE userEntity (\n    id INTEGER PRIMARY KEY NOT NULL,\n    name TEXT NOT NULL,\n    personalNumber TEXT UNIQUE NOT NULL,\n    password TEXT\n)")
            }
            // Block 7 touches only the view. Its two new columns read measureUnitEntity.type and
            // the camelCase defaultValue, names that exist from block 1 until block 8 rebuilds the
            // unit table.
            if (oldVersion <= 7 && newVersion > 7) {
                // Adds the measure unit type and defaultValue to the view. The joins are
                // unchanged.
                db.a(null, "DROP VIEW articleViewEntity")
                db.a(null, "CREATE VIEW articleViewEntity AS\nSELECT\n    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimalPlaces AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n    measureUnitEntity.defaultValue AS measure_unit_default_value,\n    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order\nFROM articleEntity\nJOIN priceEntity ON articleEntity.id = priceEntity.article_id\nLEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\nJOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\nLEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\nLEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id")
            }
            // Block 8 works in three steps: it creates the bill, item, payment and card tables,
            // rebuilds measureUnitEntity and userEntity with snake_case columns, and recreates
            // articleViewEntity. The new bill tables refer to userEntity and measureUnitEntity by
            // name, and both rebuilds end by renaming back to those names with every id unchanged.
            if (oldVersion <= 8 && newVersion > 8) {
                // The view is dropped first because it reads measureUnitEntity's columns
                // decimalPlaces and defaultValue, and that table is rebuilt below with new column
                // names. The view is created again at the end of the block.
                db.a(null, "DROP VIEW articleViewEntity")
                // ON DELETE RESTRICT on user_id means a user who still has bills cannot be deleted
                // while foreign keys are enforced. AUTOINCREMENT never reuses ids of deleted
                // bills.
                db.a(null, "CREATE TABLE billEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    uuid TEXT NOT NULL,\n    number TEXT,\n    name TEXT NOT NULL DEFAULT '',\n    type INTEGER NOT NULL,\n    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n    created_at_utc TEXT NOT NULL,\n    processed_at_utc TEXT,\n    sent_to_portal_at_utc TEXT,\n    status INTEGER NOT NULL,\n    total_sum REAL NOT NULL,\n    rounding REAL,\n    fiscal_document_number TEXT,\n    fiscal_code TEXT,\n    fiscal_uuid TEXT\n)")
                // billEntity_user_id serves lookups by user, including the RESTRICT check when a
                // user is deleted. It is created again under this name each time blocks 9, 16, 30,
                // 34, 47 and 56 rebuild billEntity.
                db.a(null, "CREATE INDEX billEntity_user_id ON billEntity(user_id)")
                // Bill items refer to their bill, unit and article with RESTRICT, so none of those
                // rows can be deleted while items still point at them.
                db.a(null, "CREATE TABLE billItemEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    name TEXT NOT NULL,\n    short_name TEXT NOT NULL,\n    bill_id INTEGER NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n    vat_group_id INTEGER NOT NULL,\n    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n    article_id INTEGER NOT NULL REFERENCES articleEntity(id) ON DELETE RESTRICT,\n    created_at_utc TEXT NOT NULL,\n    unit_price_incl_vat REAL NOT NULL,\n    total_sum REAL NOT NULL,\n    netto INTEGER,\n    quantity REAL NOT NULL,\n    amount_discount REAL,\n    percentual_discount INTEGER,\n    total_sum_with_discount REAL NOT NULL,\n    reference TEXT,\n    plu TEXT,\n    ean TEXT\n)")
                // These three item indexes cover the columns that carry RESTRICT references to
                // bills, units and articles. Every later rebuild of billItemEntity (blocks 18, 27,
                // 30, 34, 46 and 47) creates them again under the same names.
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                // Deleting a unit while foreign keys are enforced makes SQLite search items by
                // measure_unit_id for the RESTRICT check, and this index serves that search.
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                // Deleting an article makes SQLite search items by article_id for the RESTRICT
                // check; block 46 later removes that reference, but the index and its name stay.
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                // Payments are tied to a bill and a payment type, both with RESTRICT.
                db.a(null, "CREATE TABLE billPaymentEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    bill_id INTEGER NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n    payment_type_id INTEGER NOT NULL REFERENCES paymentTypeEntity(id) ON DELETE RESTRICT,\n    pc_value REAL NOT NULL,\n    quantity INTEGER NOT NULL,\n    uuid TEXT NOT NULL,\n    note TEXT,\n    currency_symbol TEXT NOT NULL\n)")
                // billPaymentEntity_bill_id serves finding a bill's payments and the RESTRICT
                // check when a bill is deleted.
                db.a(null, "CREATE INDEX billPaymentEntity_bill_id ON billPaymentEntity(bill_id)")
                // billPaymentEntity_payment_type_id serves the RESTRICT check when a payment type
                // that payments still use is deleted.
                db.a(null, "CREATE INDEX billPaymentEntity_payment_type_id ON billPaymentEntity(payment_type_id)")
                // Card details are tied to one payment. RESTRICT keeps a payment that has card
                // info from being deleted.
                db.a(null, "CREATE TABLE billPaymentCardInfoEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    bill_payment_id INTEGER NOT NULL REFERENCES billPaymentEntity(id) ON DELETE RESTRICT,\n    is_accepted INTEGER NOT NULL,\n    type INTEGER  NOT NULL,\n    aid TEXT NOT NULL,\n    tid TEXT NOT NULL,\n    is_signature INTEGER NOT NULL,\n    is_pin INTEGER NOT NULL,\n    card_type TEXT NOT NULL,\n    auth_code TEXT NOT NULL,\n    message TEXT NOT NULL,\n    card_hash TEXT NOT NULL,\n    sequence_number TEXT NOT NULL,\n    vs TEXT,\n    pan TEXT,\n    tip_amount REAL,\n    date_time_utc TEXT NOT NULL\n)")
                // bill_payment_id is indexed for the RESTRICT check on deleting a payment and for
                // finding a payment's card details. Block 34 creates the index again under this
                // name after turning the ids into text.
                db.a(null, "CREATE INDEX billPaymentCardInfo_bill_payment_id ON billPaymentCardInfoEntity(bill_payment_id)")
                // SQLite's ALTER TABLE cannot change a column's definition, so the table is
                // rebuilt: create a new one, copy, drop the old one, rename. Here the rebuild
                // turns decimalPlaces and defaultValue into decimal_places and default_value.
                db.a(null, "CREATE TABLE measureUnitEntityNew (\n    id INTEGER PRIMARY KEY NOT NULL,\n    name TEXT,\n    decimal_places INTEGER NOT NULL,\n    default_value INTEGER NOT NULL,\n    type INTEGER NOT NULL\n)")
                // INSERT … SELECT maps columns by position, so the old camelCase names feed the
                // new snake_case ones. Ids are kept, so articleEntity.measure_unit_id and
                // barcodeEntity.measure_unit_id still match.
                db.a(null, "INSERT INTO measureUnitEntityNew (id, name, decimal_places, default_value, type) SELECT id, name, decimalPlaces, defaultValue, type FROM measureUnitEntity")
                // The original unit table is dropped only after every unit row is in
                // measureUnitEntityNew; doing the two steps the other way round would lose every
                // unit.
                db.a(null, "DROP TABLE measureUnitEntity")
                // After the rename the name measureUnitEntity again points at a table with the
                // same ids, so references to that name from articleEntity, barcodeEntity and
                // billItemEntity match the same rows as before.
                db.a(null, "ALTER TABLE measureUnitEntityNew RENAME TO measureUnitEntity")
                // Same rebuild for users: personalNumber becomes personal_number, and the UNIQUE
                // constraint is kept.
                db.a(null, "CREATE TABLE userEntityNew (\n    id INTEGER PRIMARY KEY NOT NULL,\n    name TEXT NOT NULL,\n    personal_number TEXT UNIQUE NOT NULL,\n    password TEXT\n)")
                // User ids are copied unchanged, so billEntity.user_id keeps finding its user
                // after the rename.
                db.a(null, "INSERT INTO userEntityNew (id, name, personal_number, password) SELECT id, name, personalNumber, password FROM userEntity")
                // The original userEntity is dropped only after every user, with id, name,
                // personal number and password, has been copied into userEntityNew.
                db.a(null, "DROP TABLE userEntity")
                // userEntity exists again under the name that billEntity.user_id was declared
                // against, holding the same ids, so no bill loses its user.
                db.a(null, "ALTER TABLE userEntityNew RENAME TO userEntity")
                // The view is created only after both rebuilds, because it reads decimal_places
                // and default_value, which exist only in the new measureUnitEntity.
                db.a(null, "CREATE VIEW articleViewEntity AS\nSELECT\n    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n    measureUnitEntity.default_value AS measure_unit_default_value,\n    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order\nFROM articleEntity\nJOIN priceEntity ON articleEntity.id = priceEntity.article_id\nLEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\nJOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\nLEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\nLEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id")
            }
            // Block 9 creates closures, gives bills a nullable closure_id by rebuilding
            // billEntity, and rebuilds billPaymentEntity without its note and currency_symbol
            // columns.
            if (oldVersion <= 9 && newVersion > 9) {
                // A closure number may appear only once, because of the UNIQUE constraint.
                db.a(null, "CREATE TABLE closureEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    number INTEGER UNIQUE NOT NULL,\n    status INTEGER NOT NULL,\n    closed_at_utc TEXT,\n    sent_to_portal_at_utc TEXT,\n    protocol_pairing_number INTEGER\n)")
                db.a(null, "CREATE INDEX IF NOT EXISTS closureEntity_number ON closureEntity(number)")
                // billEntity is rebuilt so closure_id sits second in the table; ALTER would only
                // append it. closureEntity is created just above because closure_id references it.
                db.a(null, "CREATE TABLE billEntityNew (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,\n    uuid TEXT NOT NULL,\n    number TEXT,\n    name TEXT NOT NULL DEFAULT '',\n    type INTEGER NOT NULL,\n    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n    created_at_utc TEXT NOT NULL,\n    processed_at_utc TEXT,\n    sent_to_portal_at_utc TEXT,\n    status INTEGER NOT NULL,\n    total_sum REAL NOT NULL,\n    rounding REAL,\n    fiscal_document_number TEXT,\n    fiscal_code TEXT,\n    fiscal_uuid TEXT\n)")
                // Existing bills get closure_id NULL, so they belong to no closure. Ids are copied
                // explicitly so items and payments keep pointing at their bill. Inserting explicit
                // ids into an AUTOINCREMENT table also moves SQLite's sequence past the largest
                // copied id.
                db.a(null, "INSERT INTO billEntityNew (id, closure_id, uuid, number, name, type, user_id, created_at_utc, processed_at_utc, sent_to_portal_at_utc, status, total_sum, rounding, fiscal_document_number, fiscal_code, fiscal_uuid) SELECT id, NULL, uuid, number, name, type, user_id, created_at_utc, processed_at_utc, sent_to_portal_at_utc, status, total_sum, rounding, fiscal_document_number, fiscal_code, fiscal_uuid FROM billEntity")
                // The original bill table is dropped only after every bill is in billEntityNew
                // with its id unchanged, so item and payment rows keep bill_id values that still
                // match.
                db.a(null, "DROP TABLE billEntity")
                // billEntityNew takes the name that billItemEntity.bill_id and
                // billPaymentEntity.bill_id were declared against.
                db.a(null, "ALTER TABLE billEntityNew RENAME TO billEntity")
                // The old indexes went away with the dropped billEntity. IF NOT EXISTS lets these
                // statements run whether or not the names are free.
                db.a(null, "CREATE INDEX IF NOT EXISTS billEntity_closure_id ON billEntity(closure_id)")
                db.a(null, "CREATE INDEX IF NOT EXISTS billEntity_user_id ON billEntity(user_id)")
                // billEntity_status is new in this block; every later rebuild of billEntity
                // creates it again together with the user and closure indexes.
                db.a(null, "CREATE INDEX IF NOT EXISTS billEntity_status ON billEntity(status)")
                // The rebuilt payment table has no note or currency_symbol column, so values
                // stored there are discarded by the copy below.
                db.a(null, "CREATE TABLE billPaymentEntityNew (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    bill_id INTEGER NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n    payment_type_id INTEGER NOT NULL REFERENCES paymentTypeEntity(id) ON DELETE RESTRICT,\n    pc_value REAL NOT NULL,\n    quantity INTEGER NOT NULL,\n    uuid TEXT NOT NULL\n)")
                // Payment ids are copied unchanged, so billPaymentCardInfoEntity.bill_payment_id
                // still finds the same payment after the rename.
                db.a(null, "INSERT INTO billPaymentEntityNew (id, bill_id, payment_type_id, pc_value, quantity, uuid) SELECT id, bill_id, payment_type_id, pc_value, quantity, uuid FROM billPaymentEntity")
                db.a(null, "DROP TABLE billPaymentEntity")
                // billPaymentEntityNew takes over the name that card info rows reference through
                // bill_payment_id.
                db.a(null, "ALTER TABLE billPaymentEntityNew RENAME TO billPaymentEntity")
                db.a(null, "CREATE INDEX IF NOT EXISTS billPaymentEntity_bill_id ON billPaymentEntity(bill_id)")
                db.a(null, "CREATE INDEX IF NOT EXISTS billPaymentEntity_payment_type_id ON billPaymentEntity(payment_type_id)")
            }
            // Block 10 adds two NOT NULL columns with default 0. ADD COLUMN appends each at the
            // end of its table, and the defaults also apply to later inserts that leave the
            // columns out.
            if (oldVersion <= 10 && newVersion > 10) {
                // Existing bills get is_forbidden_cancellation 0, and existing items get
                // cancelled_quantity 0.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0")
                // cancelled_quantity is REAL like quantity, so fractional amounts such as 0.5 can
                // be stored. The rebuilds of billItemEntity from block 18 on keep DEFAULT 0 in the
                // table definition.
                db.a(null, "ALTER TABLE billItemEntity ADD COLUMN cancelled_quantity REAL NOT NULL DEFAULT 0")
            }
            // Block 11 is a single nullable ADD COLUMN on billEntity; every later rebuild of
            // billEntity copies reference across unchanged.
            if (oldVersion <= 11 && newVersion > 11) {
                // reference is nullable, so existing bills get NULL.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN reference TEXT")
            }
            // Block 12 only creates tables and indexes, so no existing row changes and a callback
            // keyed on 12 finds the new tables empty.
            if (oldVersion <= 12 && newVersion > 12) {
                // datetime_utc is nullable TEXT, so a timeline row may be stored without a time.
                // AUTOINCREMENT keeps the ids of deleted timelines from being handed out again.
                db.a(null, "CREATE TABLE drawerTimelineEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    datetime_utc TEXT\n)")
                // Each timeline item holds a value for one payment type. RESTRICT keeps a timeline
                // or payment type from being deleted while items refer to it.
                db.a(null, "CREATE TABLE drawerTimelineItemEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    drawer_timeline_id INTEGER NOT NULL REFERENCES drawerTimelineEntity(id) ON DELETE RESTRICT,\n    payment_type_id INTEGER NOT NULL REFERENCES paymentTypeEntity(id) ON DELETE RESTRICT,\n    value REAL NOT NULL\n)")
                // Both indexes cover columns that carry RESTRICT references, so the checks on
                // deleting a timeline or a payment type can find the referring items.
                db.a(null, "CREATE INDEX drawerTimelineItemEntity_drawer_timeline_id ON drawerTimelineItemEntity(drawer_timeline_id)")
                db.a(null, "CREATE INDEX drawerTimelineItemEntity_payment_type_id ON drawerTimelineItemEntity(payment_type_id)")
            }
            // Block 13 adds pairingUid to bills and creates the distribution document and item
            // tables, plus the view that counts a document's items.
            if (oldVersion <= 13 && newVersion > 13) {
                // pairingUid is nullable and NULL for existing bills.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN pairingUid TEXT")
                // Distribution documents use a TEXT primary key, so every row must bring its own
                // id.
                db.a(null, "CREATE TABLE distributionDocumentEntity (\n    id TEXT PRIMARY KEY NOT NULL,\n    document_type INTEGER NOT NULL,\n    payment_document_type INTEGER,\n    document_number TEXT NOT NULL,\n    date TEXT,\n    barcode TEXT,\n    reference TEXT,\n    price_total_incl_vat REAL NOT NULL,\n    currency TEXT,\n    allowed_payment_types TEXT,\n    items_quantity_confirmation INTEGER,\n    text1 TEXT,\n    text2 TEXT,\n    text3 TEXT,\n    text_long1 TEXT,\n    implementation_partner_id INTEGER,\n    order_value INTEGER -- since `order` is reserved word, we use `order_value` instead\n)")
                // Items are deleted with their document through ON DELETE CASCADE when foreign
                // keys are enforced.
                db.a(null, "CREATE TABLE distributionItemEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    distribution_document_id TEXT NOT NULL,\n    article TEXT NOT NULL,\n    ean TEXT,\n    name TEXT NOT NULL,\n    vat_id INTEGER,\n    measure_unit_id INTEGER NOT NULL,\n    behavior INTEGER,\n    quantity REAL NOT NULL,\n    price_incl_vat REAL NOT NULL,\n    price_total_incl_vat REAL NOT NULL,\n    document_storno_reference TEXT,\n    external_uid TEXT,\n    FOREIGN KEY (distribution_document_id) REFERENCES distributionDocumentEntity(id) ON DELETE CASCADE\n)")
                // count() skips the NULL item ids that the left join produces, so a document
                // without items shows itemsCount 0 instead of 1.
                db.a(null, "CREATE VIEW distributionDocumentViewEntity AS\nSELECT distributionDocumentEntity.*, count(distributionItemEntity.id) AS itemsCount\nFROM distributionDocumentEntity\nLEFT JOIN distributionItemEntity ON distributionDocumentEntity.id = distributionItemEntity.distribution_document_id\nGROUP BY distributionDocumentEntity.id")
                // The index on distribution_document_id serves the view's LEFT JOIN and the
                // cascade lookup when a document is deleted. Block 46 creates it again under this
                // name after rebuilding the item table.
                db.a(null, "CREATE INDEX distributionItemEntity_document_id ON distributionItemEntity(distribution_document_id)")
            }
            // Block 14 creates the text type and text item tables and their view, and appends
            // description_1 to bills.
            if (oldVersion <= 14 && newVersion > 14) {
                // textTypeEntity is created before textItemEntity, which cascades on delete from
                // it.
                db.a(null, "CREATE TABLE textTypeEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    type INTEGER NOT NULL,\n    name TEXT\n)")
                // Text items cascade from their type when foreign keys are enforced. Block 25
                // later refers to textItemEntity from bill item notes with ON DELETE NO ACTION.
                db.a(null, "CREATE TABLE textItemEntity(\n    id INTEGER PRIMARY KEY NOT NULL,\n    text TEXT,\n    text_type_id INTEGER NOT NULL,\n    FOREIGN KEY (text_type_id) REFERENCES textTypeEntity(id) ON DELETE CASCADE\n)")
                // Index on text_type_id, the column that both the view's LEFT JOIN and the cascade
                // lookup match on.
                db.a(null, "CREATE INDEX textItem_text_type_id ON textItemEntity(text_type_id)")
                // One view row per text item. A type with no items still gives one row, with
                // item_id and item_text NULL.
                db.a(null, "CREATE VIEW textTypeViewEntity AS\nSELECT\n    textTypeEntity.*,\n    textItemEntity.id AS item_id, textItemEntity.text AS item_text\nFROM textTypeEntity\nLEFT JOIN textItemEntity ON textItemEntity.text_type_id = textTypeEntity.id")
                // description_1 lasts only until block 16, which copies its value into reason and
                // removes the column.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN description_1 TEXT")
            }
            // Block 15 appends documentNumber to billEntity; every bill present at version 15 gets
            // 0.
            if (oldVersion <= 15 && newVersion > 15) {
                // ADD COLUMN with NOT NULL needs the DEFAULT 0. Block 16 declares documentNumber
                // NOT NULL without a default, so from then on every insert into billEntity must
                // supply a value.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN documentNumber INTEGER NOT NULL DEFAULT 0")
            }
            // Block 16 removes description_1 by rebuilding billEntity, since the new table simply
            // has no such column. It runs for any range crossing 16, after blocks 14 and 15 have
            // added the columns its copy reads.
            if (oldVersion <= 16 && newVersion > 16) {
                // Block 16 rebuilds billEntity with every column up to documentNumber in the same
                // order, then reason and note. The description_1 column is not carried over.
                db.a(null, "CREATE TABLE billEntityNew (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,\n" +
                    "    uuid TEXT NOT NULL,\n" +
                    "    number TEXT,\n" +
                    "    name TEXT NOT NULL DEFAULT '',\n" +
                    "    type INTEGER NOT NULL,\n" +
                    "    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n" +
                    "    created_at_utc TEXT NOT NULL,\n" +
                    "    processed_at_utc TEXT,\n" +
                    "    sent_to_portal_at_utc TEXT,\n" +
                    "    status INTEGER NOT NULL,\n" +
                    "    total_sum REAL NOT NULL,\n" +
                    "    rounding REAL,\n" +
                    "    fiscal_document_number TEXT,\n" +
                    "    fiscal_code TEXT,\n" +
                    "    fiscal_uuid TEXT,\n" +
                    "    is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0,\n" +
                    "    reference TEXT,\n" +
                    "    pairingUid TEXT,\n" +
                    "    documentNumber INTEGER NOT NULL,\n" +
                    "    reason TEXT,\n" +
                    "    note TEXT\n" +
                    ")")
                // Columns are matched by position: description_1 fills reason, and note starts as
                // NULL for every existing bill.
                db.a(null, "INSERT INTO billEntityNew (\n" +
                    "    id,\n" +
                    "    closure_id,\n" +
                    "    uuid,\n" +
                    "    number,\n" +
                    "    name,\n" +
                    "    type,\n" +
                    "    user_id,\n" +
                    "    created_at_utc,\n" +
                    "    processed_at_utc,\n" +
                    "    sent_to_portal_at_utc,\n" +
                    "    status,\n" +
                    "    total_sum,\n" +
                    "    rounding,\n" +
                    "    fiscal_document_number,\n" +
                    "    fiscal_code,\n" +
                    "    fiscal_uuid,\n" +
                    "    is_forbidden_cancellation,\n" +
                    "    reference,\n" +
                    "    pairingUid,\n" +
                    "    documentNumber,\n" +
                    "    reason,\n" +
                    "    note\n" +
                    ") SELECT id, closure_id, uuid, number, name, type, user_id, created_at_utc, processed_at_utc, sent_to_portal_at_utc, status, total_sum, rounding, fiscal_document_number, fiscal_code, fiscal_uuid, is_forbidden_cancellation, reference, pairingUid, documentNumber, description_1, NULL FROM billEntity")
                // The old table, together with description_1 and its three indexes, is dropped
                // once every bill is in billEntityNew.
                db.a(null, "DROP TABLE billEntity")
                db.a(null, "ALTER TABLE billEntityNew RENAME TO billEntity")
                // These indexes were dropped with the old billEntity and are created again.
                db.a(null, "CREATE INDEX IF NOT EXISTS billEntity_closure_id ON billEntity(closure_id)")
                db.a(null, "CREATE INDEX IF NOT EXISTS billEntity_user_id ON billEntity(user_id)")
                db.a(null, "CREATE INDEX IF NOT EXISTS billEntity_status ON billEntity(status)")
            }
            // Block 17 appends two nullable paragon columns to billEntity; every later rebuild of
            // billEntity copies both.
            if (oldVersion <= 17 && newVersion > 17) {
                // Both paragon columns are nullable and NULL for existing bills.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN paragon_number TEXT")
                db.a(null, "ALTER TABLE billEntity ADD COLUMN paragon_datetime TEXT")
            }
            // Block 18 adds pairings to articleViewEntity and gives bill items a parent_id by
            // rebuilding billItemEntity.
            if (oldVersion <= 18 && newVersion > 18) {
                // The left join on pairedArticleEntity adds paired_article_plu. An article paired
                // twice appears twice for each price and barcode combination.
                db.a(null, "DROP VIEW articleViewEntity")
                // The only new join is on pairedArticleEntity, and paired_article_plu is the last
                // selected column; all earlier joins keep their form.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                    "SELECT\n" +
                    "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                    "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n" +
                    "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                    "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                    "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                    "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                    "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                    "    pairedArticleEntity.plu AS paired_article_plu\n" +
                    "FROM articleEntity\n" +
                    "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                    "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                    "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id")

                // parent_id names billItemEntity, not billItemEntityNew. After the rename below it
                // therefore points at the rebuilt table itself, and deleting a parent item
                // cascades to its children when foreign keys are enforced.
                db.a(null, "CREATE TABLE billItemEntityNew (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    name TEXT NOT NULL,\n" +
                    "    short_name TEXT NOT NULL,\n" +
                    "    bill_id INTEGER NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                    "    vat_group_id INTEGER NOT NULL,\n" +
                    "    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n" +
                    "    article_id INTEGER NOT NULL REFERENCES articleEntity(id) ON DELETE RESTRICT,\n" +
                    "    created_at_utc TEXT NOT NULL,\n" +
                    "    unit_price_incl_vat REAL NOT NULL,\n" +
                    "    total_sum REAL NOT NULL,\n" +
                    "    netto INTEGER,\n" +
                    "    quantity REAL NOT NULL,\n" +
                    "    amount_discount REAL,\n" +
                    "    percentual_discount INTEGER,\n" +
                    "    total_sum_with_discount REAL NOT NULL,\n" +
                    "    reference TEXT,\n" +
                    "    plu TEXT,\n" +
                    "    ean TEXT,\n" +
                    "    cancelled_quantity REAL NOT NULL DEFAULT 0,\n" +
                    "    parent_id INTEGER REFERENCES billItemEntity(id) ON DELETE CASCADE\n" +
                    ")")
                // Every existing item gets parent_id NULL and becomes a top-level item.
                db.a(null, "INSERT INTO billItemEntityNew (\n" +
                    "    id,\n" +
                    "    name,\n" +
                    "    short_name,\n" +
                    "    bill_id,\n" +
                    "    vat_group_id,\n" +
                    "    measure_unit_id,\n" +
                    "    article_id,\n" +
                    "    created_at_utc,\n" +
                    "    unit_price_incl_vat,\n" +
                    "    total_sum,\n" +
                    "    netto,\n" +
                    "    quantity,\n" +
                    "    amount_discount,\n" +
                    "    percentual_discount,\n" +
                    "    total_sum_with_discount,\n" +
                    "    reference,\n" +
                    "    plu,\n" +
                    "    ean,\n" +
                    "    cancelled_quantity,\n" +
                    "    parent_id\n" +
                    ") SELECT id, name, short_name, bill_id, vat_group_id, measure_unit_id, article_id, created_at_utc, unit_price_incl_vat, total_sum, netto, quantity, amount_discount, percentual_discount, total_sum_with_discount, reference, plu, ean, cancelled_quantity, NULL\n" +
                    "FROM billItemEntity")
                // The old item table is dropped once every item is in billItemEntityNew with its
                // id unchanged, so bill and article links stay valid.
                db.a(null, "DROP TABLE billItemEntity")
                // From this rename on, parent_id names the table it belongs to, so an item can
                // point at another item in the same table.
                db.a(null, "ALTER TABLE billItemEntityNew RENAME TO billItemEntity")
                // The old item indexes were dropped with their table and are created again here,
                // plus a new one on parent_id.
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                // billItemEntity_parent_id supports finding an item's children, including the
                // lookup for the cascade when a parent item is deleted.
                db.a(null, "CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)")
            }

            // Block 19 adds a nullable article_type_id to bill items and creates
            // billItemViewEntity for the first time.
            if (oldVersion <= 19 && newVersion > 19) {
                // article_type_id is nullable, so existing items get NULL.
                db.a(null, "ALTER TABLE billItemEntity ADD COLUMN article_type_id INTEGER")
                // The index is named billItemEntity_article_type; blocks 27, 30, 34, 46 and 47
                // create it again under exactly this name when they rebuild billItemEntity.
                db.a(null, "CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)")
                // The inner join on measureUnitEntity leaves out items whose unit is missing.
                // Items with no type are kept, with NULL type columns.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                    "SELECT\n" +
                    "    billItemEntity.*,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                    "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                    "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                    "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                    "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout\n" +
                    "FROM billItemEntity\n" +
                    "JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id")
            }

            // Block 20 adds text_3 to articleViewEntity and indexes articleEntity on text_3 and on
            // plu.
            if (oldVersion <= 20 && newVersion > 20) {
                db.a(null, "DROP VIEW articleViewEntity")
                // Adds text_3 to the view. The two indexes below are on text_3 and plu.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                    "SELECT\n" +
                    "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                    "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n" +
                    "    articleEntity.text_3,\n" +
                    "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                    "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                    "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                    "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                    "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                    "    pairedArticleEntity.plu AS paired_article_plu\n" +
                    "FROM articleEntity\n" +
                    "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                    "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                    "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id")
                // article_text_3 and article_plu have no IF NOT EXISTS, so both names must be free
                // here. Blocks 27 and 35 create both again after their rebuilds of articleEntity.
                db.a(null, "CREATE INDEX article_text_3 ON articleEntity(text_3)")
                db.a(null, "CREATE INDEX article_plu ON articleEntity(plu)")
            }

            // Block 21 rebuilds billItemViewEntity with print order fields and creates
            // printerEntity.
            if (oldVersion <= 21 && newVersion > 21) {
                // The left join on articleEntity brings in the print order fields. Items whose
                // article is missing keep their row, with those fields NULL.
                db.a(null, "DROP VIEW billItemViewEntity")
                // Keeps the block 19 joins and adds a LEFT JOIN on articleEntity by article_id;
                // print_order_enabled and print_order_printer_id are the two new columns.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                    "SELECT\n" +
                    "    billItemEntity.*,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                    "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                    "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                    "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                    "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                    "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id\n" +
                    "FROM billItemEntity\n" +
                    "JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
                // Printers have no foreign keys; articleEntity.print_order_printer_id is not
                // declared as a reference to this table.
                db.a(null, "CREATE TABLE printerEntity(\n" +
                    "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                    "    printer_number INTEGER NOT NULL,\n" +
                    "    name TEXT NOT NULL,\n" +
                    "    usage_modes TEXT,\n" +
                    "    active INTEGER,\n" +
                    "    protocol INTEGER,\n" +
                    "    ip_address TEXT,\n" +
                    "    port INTEGER\n" +
                    ")")
            }

            // Block 22 creates article group types and rebuilds articleGroupEntity so each group
            // can have a type, then recreates articleViewEntity with the group type columns and
            // text_1.
            if (oldVersion <= 22 && newVersion > 22) {
                // Block 22 turns foreign key enforcement off around the rebuild of
                // articleGroupEntity. With enforcement on, SQLite first deletes every row of a
                // table it drops. The ON DELETE CASCADE on articleEntity.group_id would then
                // delete every article that points at a group.
                db.a(null, "PRAGMA foreign_keys = 0")
                // The view reads articleGroupEntity, which is rebuilt below, so the view is
                // dropped first and recreated at the end of the block.
                db.a(null, "DROP VIEW articleViewEntity")
                // The group type table is created before the new group table, which declares a
                // cascading reference to it.
                db.a(null, "CREATE TABLE articleGroupTypeEntity (\n" +
                    "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                    "    name TEXT,\n" +
                    "    favorite_order INTEGER NOT NULL\n" +
                    ")")
                // The new type_id cascades on delete from articleGroupTypeEntity. When foreign
                // keys are enforced, deleting a group type deletes its groups.
                db.a(null, "CREATE TABLE articleGroupEntityNew (\n" +
                    "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                    "    name TEXT NOT NULL,\n" +
                    "    favorite_order INTEGER NOT NULL,\n" +
                    "    type_id INTEGER,\n" +
                    "    FOREIGN KEY (type_id) REFERENCES articleGroupTypeEntity(id) ON DELETE CASCADE\n" +
                    ")")
                // Group ids are copied unchanged so articleEntity.group_id still matches, and
                // every existing group gets type_id NULL.
                db.a(null, "INSERT INTO articleGroupEntityNew (id, name, favorite_order, type_id)\n" +
                    "SELECT id, name, favorite_order, NULL FROM articleGroupEntity")
                // The copy above reads favorite_order from the old table, a column block 1 added
                // with default 0. The old table is dropped only once that copy is done.
                db.a(null, "DROP TABLE articleGroupEntity")
                db.a(null, "ALTER TABLE articleGroupEntityNew RENAME TO articleGroupEntity")
                // Index on type_id, the column the view joins to articleGroupTypeEntity and the
                // cascade from group types looks up.
                db.a(null, "CREATE INDEX article_group_type_id ON articleGroupEntity(type_id)")
                // Enforcement is switched back on once articleGroupEntity exists again under its
                // own name with the same ids, before the view is recreated.
                db.a(null, "PRAGMA foreign_keys = 1")
                // The group type is reached through the group, so an article without a group also
                // gets NULL group type columns.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                    "SELECT\n" +
                    "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                    "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n" +
                    "    articleEntity.text_3,\n" +
                    "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                    "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                    "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                    "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                    "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                    "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                    "    articleGroupTypeEntity.id AS group_type_id,\n" +
                    "    articleGroupTypeEntity.name AS group_type_name,\n" +
                    "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                    "    articleEntity.text_1\n" +
                    "FROM articleEntity\n" +
                    "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                    "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                    "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                    "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 23 changes no table; it only rebuilds billItemViewEntity, so no row changes.
            if (oldVersion <= 23 && newVersion > 23) {
                // Adds the article's text_1 as article_text_1. The joins are unchanged.
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                    "SELECT\n" +
                    "    billItemEntity.*,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                    "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                    "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                    "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                    "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                    "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                    "    articleEntity.text_1 AS article_text_1\n" +
                    "FROM billItemEntity\n" +
                    "JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
            }

            // Block 24 adds serial_number_required to articleViewEntity and appends a nullable
            // serial_number to bill items.
            if (oldVersion <= 24 && newVersion > 24) {
                // Adds serial_number_required to the view. The column itself has been on
                // articleEntity since block 1.
                db.a(null, "DROP VIEW articleViewEntity")
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                    "SELECT\n" +
                    "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                    "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n" +
                    "    articleEntity.text_3,\n" +
                    "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                    "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                    "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                    "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                    "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                    "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                    "    articleGroupTypeEntity.id AS group_type_id,\n" +
                    "    articleGroupTypeEntity.name AS group_type_name,\n" +
                    "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                    "    articleEntity.text_1,\n" +
                    "    articleEntity.serial_number_required AS serial_number_required\n" +
                    "FROM articleEntity\n" +
                    "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                    "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                    "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                    "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
                // serial_number is nullable, so existing items get NULL.
                db.a(null, "ALTER TABLE billItemEntity\n" +
                    "ADD COLUMN serial_number TEXT")
            }

            // Block 25 creates bill item notes and exposes text_code_list_1_id in both views.
            if (oldVersion <= 25 && newVersion > 25) {

                // Notes cascade with their bill item. A predefined text item that a note still
                // refers to is protected by NO ACTION when foreign keys are enforced.
                db.a(null, "CREATE TABLE billItemNoteEntity (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_item_id INTEGER NOT NULL REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    predefined_text_item_id INTEGER REFERENCES textItemEntity(id) ON DELETE NO ACTION,\n" +
                        "    text TEXT NOT NULL,\n" +
                        "    enabled INTEGER NOT NULL\n" +
                        ")")

                // Index on bill_item_id, used to find an item's notes and for the cascade lookup
                // when an item is deleted. Block 34 creates it again after turning bill_item_id
                // into text.
                db.a(null, "CREATE INDEX billItemNoteEntity_bill_item_id ON billItemNoteEntity(bill_item_id)")

                // The note table takes no part in either view at this version; both views are
                // rebuilt only to add text_code_list_1_id.
                db.a(null, "DROP VIEW articleViewEntity")
                // Adds text_code_list_1_id to the view. The joins are unchanged.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")

                // billItemViewEntity keeps its block 21 joins; only its select list changes.
                db.a(null, "DROP VIEW billItemViewEntity")
                // Adds text_code_list_1_id next to article_text_1 for bill items.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id\n" +
                        "FROM billItemEntity\n" +
                        "JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
            }

            // Block 26 adds a nullable max_sale_quantity to articles and exposes it in both views.
            if (oldVersion <= 26 && newVersion > 26) {
                // max_sale_quantity is nullable, so existing articles get NULL.
                db.a(null, "ALTER TABLE articleEntity ADD COLUMN max_sale_quantity REAL")
                // The view lists articleEntity columns one by one rather than with *, so a new
                // article column appears in it only once the view is rebuilt.
                db.a(null, "DROP VIEW articleViewEntity")
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_id, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")

                // billItemViewEntity also lists its article columns by name, so it is rebuilt to
                // show max_sale_quantity.
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity\n" +
                        "FROM billItemEntity\n" +
                        "JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
            }

            // Block 27 renumbers VAT groups and replaces vat_group_id with vat_group_index in bill
            // items and articles, rebuilding all three tables and recreating both views.
            if (oldVersion <= 27 && newVersion > 27) {
                // Nullable, so existing bills get NULL.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN originally_processed_at_utc TEXT")

                // Both views read tables rebuilt in this block, so they are dropped before the
                // rebuilds and created again after them.
                db.a(null, "DROP VIEW billItemViewEntity")
                // articleViewEntity selects articleEntity.vat_group_id, which the article rebuild
                // below removes, so the view has to be gone before that rebuild.
                db.a(null, "DROP VIEW articleViewEntity")

                // The new VAT group table separates a generated id from vat_index. valid_from,
                // valid_to and value must be non-NULL in every copied row.
                db.a(null, "CREATE TABLE vatGroupEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    vat_index INTEGER NOT NULL,\n" +
                        "    valid_from TEXT NOT NULL,\n" +
                        "    valid_to TEXT NOT NULL,\n" +
                        "    value REAL NOT NULL\n" +
                        ")")
                // NULL goes into the INTEGER PRIMARY KEY, so SQLite assigns each row a fresh id,
                // and the old id value is kept in vat_index. Example: a group stored with id 3
                // keeps 3 as vat_index but may receive a different id.
                db.a(null, "INSERT INTO vatGroupEntityNew(\n" +
                        "    id,\n" +
                        "    vat_index,\n" +
                        "    valid_from,\n" +
                        "    valid_to,\n" +
                        "    value\n" +
                        ") SELECT NULL, id, valid_from, valid_to, value\n" +
                        "FROM vatGroupEntity")
                // The old VAT group table is dropped once every group has been copied with its old
                // id kept in vat_index.
                db.a(null, "DROP TABLE vatGroupEntity")
                db.a(null, "ALTER TABLE vatGroupEntityNew RENAME TO vatGroupEntity")


                // Same columns as before in the same order, with vat_group_id renamed to
                // vat_group_index. parent_id again names the final table.
                db.a(null, "CREATE TABLE billItemEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    short_name TEXT NOT NULL,\n" +
                        "    bill_id INTEGER NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n" +
                        "    article_id INTEGER NOT NULL REFERENCES articleEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    unit_price_incl_vat REAL NOT NULL,\n" +
                        "    total_sum REAL NOT NULL,\n" +
                        "    netto INTEGER,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount INTEGER,\n" +
                        "    total_sum_with_discount REAL NOT NULL,\n" +
                        "    reference TEXT,\n" +
                        "    plu TEXT,\n" +
                        "    ean TEXT,\n" +
                        "    cancelled_quantity REAL NOT NULL DEFAULT 0,\n" +
                        "    parent_id INTEGER REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    article_type_id INTEGER,\n" +
                        "    serial_number TEXT\n" +
                        ")")
                // The old vat_group_id value is copied unchanged into vat_group_index. The old VAT
                // group id became vat_index in the rebuild above, so vat_group_index = vat_index
                // still finds the same group after the renumbering.
                db.a(null, "INSERT INTO billItemEntityNew(\n" +
                        "    id,\n" +
                        "    name,\n" +
                        "    short_name,\n" +
                        "    bill_id,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    article_id,\n" +
                        "    created_at_utc,\n" +
                        "    unit_price_incl_vat,\n" +
                        "    total_sum,\n" +
                        "    netto,\n" +
                        "    quantity,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount,\n" +
                        "    total_sum_with_discount,\n" +
                        "    reference,\n" +
                        "    plu,\n" +
                        "    ean,\n" +
                        "    cancelled_quantity,\n" +
                        "    parent_id,\n" +
                        "    article_type_id,\n" +
                        "    serial_number\n" +
                        ") SELECT id, name, short_name, bill_id, vat_group_id, measure_unit_id, article_id, created_at_utc, unit_price_incl_vat, total_sum, netto, quantity, amount_discount, percentual_discount, total_sum_with_discount, reference, plu, ean, cancelled_quantity, parent_id, article_type_id, serial_number\n" +
                        "FROM billItemEntity")
                // Dropping the old table removes its indexes, so all five are created again under
                // the same names.
                db.a(null, "DROP TABLE billItemEntity")
                db.a(null, "ALTER TABLE billItemEntityNew RENAME TO billItemEntity")
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                db.a(null, "CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)")


                // Articles now hold vat_group_index and no longer declare a foreign key to
                // vatGroupEntity. The renumbered VAT group ids therefore cannot break or cascade
                // into articles.
                db.a(null, "CREATE TABLE articleEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    plu TEXT NOT NULL,\n" +
                        "    package_quantity INTEGER NOT NULL,\n" +
                        "    full_name TEXT NOT NULL,\n" +
                        "    short_name TEXT,\n" +
                        "    text_1 TEXT,\n" +
                        "    text_2 TEXT,\n" +
                        "    text_3 TEXT,\n" +
                        "    group_id INTEGER,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL,\n" +
                        "    text_code_list_1_id INTEGER,\n" +
                        "    type_id INTEGER,\n" +
                        "    print_order_printer_id INTEGER,\n" +
                        "    favorite INTEGER  NOT NULL,\n" +
                        "    favorite_order INTEGER NOT NULL,\n" +
                        "    recycling_fee REAL,\n" +
                        "    print_order_enabled INTEGER NOT NULL,\n" +
                        "    valid_from TEXT,\n" +
                        "    valid_to TEXT,\n" +
                        "    serial_number_required INTEGER NOT NULL,\n" +
                        "    serial_number_mask TEXT,\n" +
                        "    articles_list_id INTEGER NOT NULL,\n" +
                        "    max_sale_quantity REAL,\n" +
                        "    FOREIGN KEY (type_id) REFERENCES articleTypeEntity(id) ON DELETE CASCADE,\n" +
                        "    FOREIGN KEY (group_id) REFERENCES articleGroupEntity(id) ON DELETE CASCADE,\n" +
                        "    FOREIGN KEY (measure_unit_id) REFERENCES measureUnitEntity(id) ON DELETE CASCADE\n" +
                        ")")
                // vat_group_id is copied into vat_group_index by position, with the same meaning
                // as for bill items above. All other columns map to themselves.
                db.a(null, "INSERT INTO articleEntityNew(\n" +
                        "    id,\n" +
                        "    plu,\n" +
                        "    package_quantity,\n" +
                        "    full_name,\n" +
                        "    short_name,\n" +
                        "    text_1,\n" +
                        "    text_2,\n" +
                        "    text_3,\n" +
                        "    group_id,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    text_code_list_1_id,\n" +
                        "    type_id,\n" +
                        "    print_order_printer_id,\n" +
                        "    favorite,\n" +
                        "    favorite_order,\n" +
                        "    recycling_fee,\n" +
                        "    print_order_enabled,\n" +
                        "    valid_from,\n" +
                        "    valid_to,\n" +
                        "    serial_number_required,\n" +
                        "    serial_number_mask,\n" +
                        "    articles_list_id,\n" +
                        "    max_sale_quantity\n" +
                        ") SELECT id, plu, package_quantity, full_name, short_name, text_1, text_2, text_3, group_id, vat_group_id, measure_unit_id, text_code_list_1_id, type_id, print_order_printer_id, favorite, favorite_order, recycling_fee, print_order_enabled, valid_from, valid_to, serial_number_required, serial_number_mask, articles_list_id, max_sale_quantity\n" +
                        "FROM articleEntity")
                // The old articleEntity goes, and its indexes with it. The indexes that follow are
                // created on the new table under the same names.
                db.a(null, "DROP TABLE articleEntity")
                // articleEntityNew takes the name that billItemEntity.article_id references with
                // RESTRICT, with every article id unchanged.
                db.a(null, "ALTER TABLE articleEntityNew RENAME TO articleEntity")
                // Five indexes follow; article_vat_group_id is not among them, since vat_group_id
                // no longer exists.
                db.a(null, "CREATE INDEX article_type_id ON articleEntity(type_id)")
                db.a(null, "CREATE INDEX article_group_id ON articleEntity(group_id)")
                db.a(null, "CREATE INDEX article_measure_unit_id ON articleEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX article_text_3 ON articleEntity(text_3)")
                db.a(null, "CREATE INDEX article_plu ON articleEntity(plu)")


                // Recreated only after articleEntity exists again, since this view joins it.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity\n" +
                        "FROM billItemEntity\n" +
                        "JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
                // Reads vat_group_index, which replaced vat_group_id in the rebuild above.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 28 adds a nullable button_color to articles, groups and group types and
            // exposes all three in articleViewEntity.
            if (oldVersion <= 28 && newVersion > 28) {
                // Each color is nullable, so existing rows get NULL.
                db.a(null, "ALTER TABLE articleEntity ADD COLUMN button_color TEXT")
                // The column is appended to the articleGroupEntity built in block 22, after
                // type_id.
                db.a(null, "ALTER TABLE articleGroupEntity ADD COLUMN button_color TEXT")
                // articleGroupTypeEntity exists from block 22 on, so any range that reaches this
                // statement already has it.
                db.a(null, "ALTER TABLE articleGroupTypeEntity ADD COLUMN button_color TEXT")

                db.a(null, "DROP VIEW articleViewEntity")
                // The three colors come from article, group and group type. Group and type colors
                // are NULL when the article has no group.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 29 appends vat_group_rate to bill items, and existing items get -1.0. Later
            // item rebuilds declare the column with the same DEFAULT -1.0.
            if (oldVersion <= 29 && newVersion > 29) {
                // Existing items get vat_group_rate -1.0 since the column is NOT NULL.
                db.a(null, "ALTER TABLE billItemEntity ADD COLUMN vat_group_rate REAL NOT NULL DEFAULT -1.0")
            }

            // Block 30 adds bill-level discounts, replaces the stored totals with
            // processed_total_sum_incl_disc on bills and items, and creates billViewEntity.
            if (oldVersion <= 30 && newVersion > 30) {
                // billItemViewEntity reads both tables rebuilt in this block, so it is dropped
                // before them and created again at the end.
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "ALTER TABLE billEntity ADD COLUMN amount_discount REAL")
                db.a(null, "ALTER TABLE billEntity ADD COLUMN percentual_discount INTEGER")

                // total_sum becomes processed_total_sum_incl_disc, and that column allows NULL.
                db.a(null, "CREATE TABLE billEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,\n" +
                        "    uuid TEXT NOT NULL,\n" +
                        "    number TEXT,\n" +
                        "    name TEXT NOT NULL DEFAULT '',\n" +
                        "    type INTEGER NOT NULL,\n" +
                        "    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    processed_at_utc TEXT,\n" +
                        "    sent_to_portal_at_utc TEXT,\n" +
                        "    status INTEGER NOT NULL,\n" +
                        "    processed_total_sum_incl_disc REAL,\n" +
                        "    rounding REAL,\n" +
                        "    fiscal_document_number TEXT,\n" +
                        "    fiscal_code TEXT,\n" +
                        "    fiscal_uuid TEXT,\n" +
                        "    is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0,\n" +
                        "    reference TEXT,\n" +
                        "    pairingUid TEXT,\n" +
                        "    documentNumber INTEGER NOT NULL,\n" +
                        "    reason TEXT,\n" +
                        "    note TEXT,\n" +
                        "    paragon_number TEXT,\n" +
                        "    paragon_datetime TEXT,\n" +
                        "    originally_processed_at_utc TEXT,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount INTEGER\n" +
                        ")")
                // The two discount columns are filled with NULL for every existing bill.
                db.a(null, "INSERT INTO billEntityNew(\n" +
                        "    id,\n" +
                        "    closure_id,\n" +
                        "    uuid,\n" +
                        "    number,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    user_id,\n" +
                        "    created_at_utc,\n" +
                        "    processed_at_utc,\n" +
                        "    sent_to_portal_at_utc,\n" +
                        "    status,\n" +
                        "    processed_total_sum_incl_disc,\n" +
                        "    rounding,\n" +
                        "    fiscal_document_number,\n" +
                        "    fiscal_code,\n" +
                        "    fiscal_uuid,\n" +
                        "    is_forbidden_cancellation,\n" +
                        "    reference,\n" +
                        "    pairingUid,\n" +
                        "    documentNumber,\n" +
                        "    reason,\n" +
                        "    note,\n" +
                        "    paragon_number,\n" +
                        "    paragon_datetime,\n" +
                        "    originally_processed_at_utc,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount\n" +
                        ") SELECT\n" +
                        "    id,\n" +
                        "    closure_id,\n" +
                        "    uuid,\n" +
                        "    number,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    user_id,\n" +
                        "    created_at_utc,\n" +
                        "    processed_at_utc,\n" +
                        "    sent_to_portal_at_utc,\n" +
                        "    status,\n" +
                        "    total_sum, -- original total_sum is used as processed_total_sum_incl_disc\n" +
                        "    rounding,\n" +
                        "    fiscal_document_number,\n" +
                        "    fiscal_code,\n" +
                        "    fiscal_uuid,\n" +
                        "    is_forbidden_cancellation,\n" +
                        "    reference,\n" +
                        "    pairingUid,\n" +
                        "    documentNumber,\n" +
                        "    reason,\n" +
                        "    note,\n" +
                        "    paragon_number,\n" +
                        "    paragon_datetime,\n" +
                        "    originally_processed_at_utc,\n" +
                        "    NULL,\n" +
                        "    NULL\n" +
                        "FROM billEntity")
                // The old bill table is dropped once every bill has been copied with total_sum
                // moved to processed_total_sum_incl_disc.
                db.a(null, "DROP TABLE billEntity")
                db.a(null, "ALTER TABLE billEntityNew RENAME TO billEntity")
                // The drop above freed all three bill index names, so a plain CREATE INDEX
                // succeeds here.
                db.a(null, "CREATE INDEX billEntity_user_id ON billEntity(user_id)")
                db.a(null, "CREATE INDEX billEntity_closure_id ON billEntity(closure_id)")
                db.a(null, "CREATE INDEX billEntity_status ON billEntity(status)")

                // The item table loses total_sum and total_sum_with_discount and gains
                // processed_total_sum_incl_disc.
                db.a(null, "CREATE TABLE billItemEntityNew (\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    short_name TEXT NOT NULL,\n" +
                        "    bill_id INTEGER NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n" +
                        "    article_id INTEGER NOT NULL REFERENCES articleEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    unit_price_incl_vat REAL NOT NULL,\n" +
                        "    netto INTEGER,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount INTEGER,\n" +
                        "    reference TEXT,\n" +
                        "    plu TEXT,\n" +
                        "    ean TEXT,\n" +
                        "    cancelled_quantity REAL NOT NULL DEFAULT 0,\n" +
                        "    parent_id INTEGER REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    article_type_id INTEGER,\n" +
                        "    serial_number TEXT,\n" +
                        "    vat_group_rate REAL NOT NULL DEFAULT -1.0,\n" +
                        "    processed_total_sum_incl_disc REAL\n" +
                        ")")
                // total_sum is not carried over; total_sum_with_discount moves to
                // processed_total_sum_incl_disc.
                db.a(null, "INSERT INTO billItemEntityNew (\n" +
                        "    id,\n" +
                        "    name,\n" +
                        "    short_name,\n" +
                        "    bill_id,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    article_id,\n" +
                        "    created_at_utc,\n" +
                        "    unit_price_incl_vat,\n" +
                        "    netto,\n" +
                        "    quantity,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount,\n" +
                        "    reference,\n" +
                        "    plu,\n" +
                        "    ean,\n" +
                        "    cancelled_quantity,\n" +
                        "    parent_id,\n" +
                        "    article_type_id,\n" +
                        "    serial_number,\n" +
                        "    vat_group_rate,\n" +
                        "    processed_total_sum_incl_disc\n" +
                        ") SELECT\n" +
                        "    id,\n" +
                        "    name,\n" +
                        "    short_name,\n" +
                        "    bill_id,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    article_id,\n" +
                        "    created_at_utc,\n" +
                        "    unit_price_incl_vat,\n" +
                        "    netto,\n" +
                        "    quantity,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount,\n" +
                        "    reference,\n" +
                        "    plu,\n" +
                        "    ean,\n" +
                        "    cancelled_quantity,\n" +
                        "    parent_id,\n" +
                        "    article_type_id,\n" +
                        "    serial_number,\n" +
                        "    vat_group_rate,\n" +
                        "    total_sum_with_discount -- original total_sum_with_discount is used as processed_total_sum_incl_disc\n" +
                        "FROM billItemEntity")
                // The old item table is dropped once every item is in billItemEntityNew.
                db.a(null, "DROP TABLE billItemEntity")
                db.a(null, "ALTER TABLE billItemEntityNew RENAME TO billItemEntity")
                // The dropped table's indexes are created again on the rebuilt one.
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                db.a(null, "CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)")

                // One row per bill item. A bill without items gives one row with NULL item
                // columns.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                        "SELECT\n" +
                        "    billEntity.*,\n" +
                        "    billItemEntity.id AS bill_item_id,\n" +
                        "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                        "    billItemEntity.netto AS bill_item_netto,\n" +
                        "    billItemEntity.quantity AS bill_item_quantity,\n" +
                        "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                        "    billItemEntity.percentual_discount AS bill_item_percentual_discount\n" +
                        "FROM billEntity\n" +
                        "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id")

                // The measure unit join becomes LEFT, so items with a missing unit now appear. The
                // inner join on billEntity leaves out items whose bill is missing.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
            }

            // Block 31 adds image columns to articles and groups and exposes them in
            // articleViewEntity.
            if (oldVersion <= 31 && newVersion > 31) {
                // All three image columns are nullable and NULL on existing rows.
                db.a(null, "ALTER TABLE articleEntity ADD COLUMN image_id TEXT")
                db.a(null, "ALTER TABLE articleEntity ADD COLUMN image TEXT")
                // Groups get an image column here; group types get none.
                db.a(null, "ALTER TABLE articleGroupEntity ADD COLUMN image TEXT")

                db.a(null, "DROP VIEW articleViewEntity")
                // Adds group_image, image_id and image to the view.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 32 creates table groups, tables and parked documents, and rebuilds
            // billViewEntity to show where a bill is parked.
            if (oldVersion <= 32 && newVersion > 32) {
                // Table groups hold only an id and a nullable name.
                db.a(null, "CREATE TABLE tableGroupEntity(\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    name TEXT\n" +
                        ")")
                // group_id has no declared foreign key to tableGroupEntity. Its index is created
                // below.
                db.a(null, "CREATE TABLE tableEntity(\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    group_id INTEGER NOT NULL,\n" +
                        "    number INTEGER NOT NULL,\n" +
                        "    type INTEGER NOT NULL,\n" +
                        "    name TEXT,\n" +
                        "    image TEXT\n" +
                        ")")
                // Index on group_id, the column that billViewEntity's LEFT JOIN from tableEntity
                // to tableGroupEntity matches.
                db.a(null, "CREATE INDEX tableEntity_group_id ON tableEntity(group_id)")

                // UNIQUE (bill_id) allows at most one parked document per bill. Deleting a bill
                // cascades to its parked document when foreign keys are enforced.
                db.a(null, "CREATE TABLE parkedDocumentEntity (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_id INTEGER NOT NULL,\n" +
                        "    table_id INTEGER,\n" +
                        "    FOREIGN KEY (bill_id) REFERENCES billEntity(id) ON DELETE CASCADE,\n" +
                        "    UNIQUE (bill_id)\n" +
                        ")")
                // The unique index on bill_id serves billViewEntity's LEFT JOIN from billEntity;
                // block 34 creates it again under this name.
                db.a(null, "CREATE UNIQUE INDEX parkedDocumentEntity_bill_id ON parkedDocumentEntity(bill_id)")
                // table_id has no declared foreign key to tableEntity.
                db.a(null, "CREATE INDEX parkedDocumentEntity_table_id ON parkedDocumentEntity(table_id)")

                // The three new LEFT JOINs add no rows: each bill has at most one parked document,
                // and each parked document matches at most one table and one table group, since
                // both are joined on their primary keys.
                db.a(null, "DROP VIEW billViewEntity")
                // Parked document, table and table group come through left joins, so bills that
                // are not parked keep their rows with NULL in those columns.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                    "SELECT\n" +
                    "    billEntity.*,\n" +
                    "    parkedDocumentEntity.id AS parked_document_id,\n" +
                    "    parkedDocumentEntity.table_id AS parked_document_table_id,\n" +
                    "    tableEntity.name AS parked_document_table_name,\n" +
                    "    tableGroupEntity.name AS parked_document_table_group_name,\n" +
                    "    billItemEntity.id AS bill_item_id,\n" +
                    "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                    "    billItemEntity.netto AS bill_item_netto,\n" +
                    "    billItemEntity.quantity AS bill_item_quantity,\n" +
                    "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                    "    billItemEntity.percentual_discount AS bill_item_percentual_discount\n" +
                    "FROM billEntity\n" +
                    "LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id\n" +
                    "LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id\n" +
                    "LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id\n" +
                    "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id")
            }

            // Block 33 adds last_parked_at_utc to parked documents and an item count to
            // billViewEntity.
            if (oldVersion <= 33 && newVersion > 33) {
                db.a(null, "DROP VIEW billViewEntity")
                // The view is dropped first and recreated below with the new last_parked_at_utc
                // column.
                db.a(null, "ALTER TABLE parkedDocumentEntity ADD COLUMN last_parked_at_utc TEXT")
                // number_of_bill_items is a separate subquery, so the join fan-out does not change
                // it. A bill with 3 items shows 3 rows, each with number_of_bill_items 3.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                    "SELECT\n" +
                    "    billEntity.*,\n" +
                    "    parkedDocumentEntity.id AS parked_document_id,\n" +
                    "    parkedDocumentEntity.table_id AS parked_document_table_id,\n" +
                    "    parkedDocumentEntity.last_parked_at_utc,\n" +
                    "    tableEntity.name AS parked_document_table_name,\n" +
                    "    tableGroupEntity.name AS parked_document_table_group_name,\n" +
                    "    billItemEntity.id AS bill_item_id,\n" +
                    "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                    "    billItemEntity.netto AS bill_item_netto,\n" +
                    "    billItemEntity.quantity AS bill_item_quantity,\n" +
                    "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                    "    billItemEntity.percentual_discount AS bill_item_percentual_discount,\n" +
                    "    (SELECT COUNT(*) FROM billItemEntity WHERE billItemEntity.bill_id = billEntity.id) AS number_of_bill_items\n" +
                    "FROM billEntity\n" +
                    "LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id\n" +
                    "LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id\n" +
                    "LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id\n" +
                    "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id")
            }

            // Block 34 turns the ids of bills, items, notes, parked documents, payments and card
            // info into TEXT, rebuilding each table in turn, bills first.
            if (oldVersion <= 34 && newVersion > 34) {
                // Both views read tables whose ids change type below, so they are dropped first
                // and created again at the end of the block.
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "DROP VIEW billViewEntity")
                // billEntity is rebuilt first because the item, payment and parked tables rebuilt
                // after it declare text bill_id references to it. With a TEXT primary key there is
                // no AUTOINCREMENT, so every new bill row must bring its own id.
                db.a(null, "CREATE TABLE billEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,\n" +
                        "    uuid TEXT NOT NULL,\n" +
                        "    number TEXT,\n" +
                        "    name TEXT NOT NULL DEFAULT '',\n" +
                        "    type INTEGER NOT NULL,\n" +
                        "    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    processed_at_utc TEXT,\n" +
                        "    sent_to_portal_at_utc TEXT,\n" +
                        "    status INTEGER NOT NULL,\n" +
                        "    processed_total_sum_incl_disc REAL,\n" +
                        "    rounding REAL,\n" +
                        "    fiscal_document_number TEXT,\n" +
                        "    fiscal_code TEXT,\n" +
                        "    fiscal_uuid TEXT,\n" +
                        "    is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0,\n" +
                        "    reference TEXT,\n" +
                        "    pairingUid TEXT,\n" +
                        "    documentNumber INTEGER NOT NULL,\n" +
                        "    reason TEXT,\n" +
                        "    note TEXT,\n" +
                        "    paragon_number TEXT,\n" +
                        "    paragon_datetime TEXT,\n" +
                        "    originally_processed_at_utc TEXT,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount INTEGER\n" +
                        ")")
                // Block 34 converts the integer ids to text with CAST. Example: bill 42 becomes
                // '42'. Every table below casts both its own id and its reference to billEntity
                // the same way, so billItemEntity.bill_id '42' still equals billEntity.id '42'.
                db.a(null, "INSERT INTO billEntityNew(\n" +
                        "    id,\n" +
                        "    closure_id,\n" +
                        "    uuid,\n" +
                        "    number,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    user_id,\n" +
                        "    created_at_utc,\n" +
                        "    processed_at_utc,\n" +
                        "    sent_to_portal_at_utc,\n" +
                        "    status,\n" +
                        "    processed_total_sum_incl_disc,\n" +
                        "    rounding,\n" +
                        "    fiscal_document_number,\n" +
                        "    fiscal_code,\n" +
                        "    fiscal_uuid,\n" +
                        "    is_forbidden_cancellation,\n" +
                        "    reference,\n" +
                        "    pairingUid,\n" +
                        "    documentNumber,\n" +
                        "    reason,\n" +
                        "    note,\n" +
                        "    paragon_number,\n" +
                        "    paragon_datetime,\n" +
                        "    originally_processed_at_utc,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount\n" +
                        ") SELECT CAST(id AS TEXT), closure_id, uuid, number, name, type, user_id, created_at_utc, processed_at_utc, sent_to_portal_at_utc, status, processed_total_sum_incl_disc, rounding, fiscal_document_number, fiscal_code, fiscal_uuid, is_forbidden_cancellation, reference, pairingUid, documentNumber, reason, note, paragon_number, paragon_datetime, originally_processed_at_utc, amount_discount, percentual_discount\n" +
                        "FROM billEntity")
                // The integer-keyed bill table is dropped once every bill has a text id in
                // billEntityNew.
                db.a(null, "DROP TABLE billEntity")
                // From here billEntity has TEXT ids, and the tables rebuilt below declare TEXT
                // bill_id columns against it.
                db.a(null, "ALTER TABLE billEntityNew RENAME TO billEntity")
                db.a(null, "CREATE INDEX billEntity_user_id ON billEntity(user_id)")
                db.a(null, "CREATE INDEX billEntity_closure_id ON billEntity(closure_id)")
                db.a(null, "CREATE INDEX billEntity_status ON billEntity(status)")

                // bill_id and parent_id become TEXT to match the text ids of billEntity and of the
                // item table itself.
                db.a(null, "CREATE TABLE billItemEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    short_name TEXT NOT NULL,\n" +
                        "    bill_id TEXT NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n" +
                        "    article_id INTEGER NOT NULL REFERENCES articleEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    unit_price_incl_vat REAL NOT NULL,\n" +
                        "    netto INTEGER,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount INTEGER,\n" +
                        "    reference TEXT,\n" +
                        "    plu TEXT,\n" +
                        "    ean TEXT,\n" +
                        "    cancelled_quantity REAL NOT NULL DEFAULT 0,\n" +
                        "    parent_id TEXT REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    article_type_id INTEGER,\n" +
                        "    serial_number TEXT,\n" +
                        "    vat_group_rate REAL NOT NULL DEFAULT -1.0,\n" +
                        "    processed_total_sum_incl_disc REAL\n" +
                        "\n" +
                        ")")
                // id, bill_id and parent_id are all cast to text, so parent links and bill links
                // keep matching after the conversion. CAST of NULL stays NULL, so top-level items
                // keep a NULL parent_id.
                db.a(null, "INSERT INTO billItemEntityNew(\n" +
                        "    id,\n" +
                        "    name,\n" +
                        "    short_name,\n" +
                        "    bill_id,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    article_id,\n" +
                        "    created_at_utc,\n" +
                        "    unit_price_incl_vat,\n" +
                        "    netto,\n" +
                        "    quantity,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount,\n" +
                        "    reference,\n" +
                        "    plu,\n" +
                        "    ean,\n" +
                        "    cancelled_quantity,\n" +
                        "    parent_id,\n" +
                        "    article_type_id,\n" +
                        "    serial_number,\n" +
                        "    vat_group_rate,\n" +
                        "    processed_total_sum_incl_disc\n" +
                        ") SELECT CAST(id AS TEXT), name, short_name, CAST(bill_id AS TEXT), vat_group_index, measure_unit_id, article_id, created_at_utc, unit_price_incl_vat, netto, quantity, amount_discount, percentual_discount, reference, plu, ean, cancelled_quantity, CAST(parent_id AS TEXT), article_type_id, serial_number, vat_group_rate, processed_total_sum_incl_disc\n" +
                        "FROM billItemEntity")
                // The integer-keyed item table is dropped once every item is in billItemEntityNew
                // with text ids.
                db.a(null, "DROP TABLE billItemEntity")
                db.a(null, "ALTER TABLE billItemEntityNew RENAME TO billItemEntity")
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                db.a(null, "CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)")

                // The note id was already TEXT. Only bill_item_id changes type here, to match the
                // new text item ids.
                db.a(null, "CREATE TABLE billItemNoteEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_item_id TEXT NOT NULL REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    predefined_text_item_id INTEGER REFERENCES textItemEntity(id) ON DELETE NO ACTION,\n" +
                        "    text TEXT NOT NULL,\n" +
                        "    enabled INTEGER NOT NULL\n" +
                        ")")
                // CAST on a value that is already text leaves it unchanged.
                db.a(null, "INSERT INTO billItemNoteEntityNew(\n" +
                        "    id,\n" +
                        "    bill_item_id,\n" +
                        "    predefined_text_item_id,\n" +
                        "    text,\n" +
                        "    enabled\n" +
                        ") SELECT CAST(id AS TEXT), CAST(bill_item_id AS TEXT), predefined_text_item_id, text, enabled\n" +
                        "FROM billItemNoteEntity")
                // The old note table is dropped; the copied bill_item_id values now match the text
                // ids of billItemEntity.
                db.a(null, "DROP TABLE billItemNoteEntity")
                db.a(null, "ALTER TABLE billItemNoteEntityNew RENAME TO billItemNoteEntity")
                db.a(null, "CREATE INDEX billItemNoteEntity_bill_item_id ON billItemNoteEntity(bill_item_id)")

                // UNIQUE (bill_id) still allows only one parked document per bill after the
                // conversion.
                db.a(null, "CREATE TABLE parkedDocumentEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_id TEXT NOT NULL,\n" +
                        "    table_id INTEGER,\n" +
                        "    last_parked_at_utc TEXT,\n" +
                        "    FOREIGN KEY (bill_id) REFERENCES billEntity(id) ON DELETE CASCADE,\n" +
                        "    UNIQUE (bill_id)\n" +
                        ")")
                // table_id stays INTEGER, because tableEntity ids were not converted.
                db.a(null, "INSERT INTO parkedDocumentEntityNew(\n" +
                        "    id,\n" +
                        "    bill_id,\n" +
                        "    table_id,\n" +
                        "    last_parked_at_utc\n" +
                        ") SELECT CAST(id AS TEXT), CAST(bill_id AS TEXT), table_id, last_parked_at_utc\n" +
                        "FROM parkedDocumentEntity")
                db.a(null, "DROP TABLE parkedDocumentEntity")
                db.a(null, "ALTER TABLE parkedDocumentEntityNew RENAME TO parkedDocumentEntity")
                // The unique bill_id index is created again once the new table carries the name
                // parkedDocumentEntity.
                db.a(null, "CREATE UNIQUE INDEX parkedDocumentEntity_bill_id ON parkedDocumentEntity(bill_id)")
                db.a(null, "CREATE INDEX parkedDocumentEntity_table_id ON parkedDocumentEntity(table_id)")

                // payment_type_id stays INTEGER, because paymentTypeEntity was not converted.
                db.a(null, "CREATE TABLE billPaymentEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_id TEXT NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                        "    payment_type_id INTEGER NOT NULL REFERENCES paymentTypeEntity(id) ON DELETE RESTRICT,\n" +
                        "    pc_value REAL NOT NULL,\n" +
                        "    quantity INTEGER NOT NULL,\n" +
                        "    uuid TEXT NOT NULL\n" +
                        ")")
                // Payment ids and their bill_id are cast the same way as bill ids. Example: a
                // payment of bill 42 gets bill_id '42', which equals the converted billEntity.id.
                db.a(null, "INSERT INTO billPaymentEntityNew(\n" +
                        "    id,\n" +
                        "    bill_id,\n" +
                        "    payment_type_id,\n" +
                        "    pc_value,\n" +
                        "    quantity,\n" +
                        "    uuid\n" +
                        ") SELECT CAST(id AS TEXT), CAST(bill_id AS TEXT), payment_type_id, pc_value, quantity, uuid\n" +
                        "FROM billPaymentEntity")
                db.a(null, "DROP TABLE billPaymentEntity")
                db.a(null, "ALTER TABLE billPaymentEntityNew RENAME TO billPaymentEntity")
                db.a(null, "CREATE INDEX billPaymentEntity_bill_id ON billPaymentEntity(bill_id)")
                db.a(null, "CREATE INDEX billPaymentEntity_payment_type_id ON billPaymentEntity(payment_type_id)")

                // bill_payment_id becomes TEXT to match the text payment ids above.
                db.a(null, "CREATE TABLE billPaymentCardInfoEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_payment_id TEXT NOT NULL REFERENCES billPaymentEntity(id) ON DELETE RESTRICT,\n" +
                        "    is_accepted INTEGER NOT NULL,\n" +
                        "    type INTEGER  NOT NULL,\n" +
                        "    aid TEXT NOT NULL,\n" +
                        "    tid TEXT NOT NULL,\n" +
                        "    is_signature INTEGER NOT NULL,\n" +
                        "    is_pin INTEGER NOT NULL,\n" +
                        "    card_type TEXT NOT NULL,\n" +
                        "    auth_code TEXT NOT NULL,\n" +
                        "    message TEXT NOT NULL,\n" +
                        "    card_hash TEXT NOT NULL,\n" +
                        "    sequence_number TEXT NOT NULL,\n" +
                        "    vs TEXT,\n" +
                        "    pan TEXT,\n" +
                        "    tip_amount REAL,\n" +
                        "    date_time_utc TEXT NOT NULL\n" +
                        ")")
                // bill_payment_id is cast by the same rule as payment ids. Example: card info for
                // payment 7 gets bill_payment_id '7', which matches the converted payment id '7'.
                db.a(null, "INSERT INTO billPaymentCardInfoEntityNew(\n" +
                        "    id,\n" +
                        "    bill_payment_id,\n" +
                        "    is_accepted,\n" +
                        "    type,\n" +
                        "    aid,\n" +
                        "    tid,\n" +
                        "    is_signature,\n" +
                        "    is_pin,\n" +
                        "    card_type,\n" +
                        "    auth_code,\n" +
                        "    message,\n" +
                        "    card_hash,\n" +
                        "    sequence_number,\n" +
                        "    vs,\n" +
                        "    pan,\n" +
                        "    tip_amount,\n" +
                        "    date_time_utc\n" +
                        ") SELECT CAST(id AS TEXT), CAST(bill_payment_id AS TEXT), is_accepted, type, aid, tid, is_signature, is_pin, card_type, auth_code, message, card_hash, sequence_number, vs, pan, tip_amount, date_time_utc\n" +
                        "FROM billPaymentCardInfoEntity")
                db.a(null, "DROP TABLE billPaymentCardInfoEntity")
                db.a(null, "ALTER TABLE billPaymentCardInfoEntityNew RENAME TO billPaymentCardInfoEntity")
                db.a(null, "CREATE INDEX billPaymentCardInfo_bill_payment_id ON billPaymentCardInfoEntity(bill_payment_id)")

                // Views are created only after every rebuilt table exists under its final name.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                    "SELECT\n" +
                    "    billEntity.*,\n" +
                    "    parkedDocumentEntity.id AS parked_document_id,\n" +
                    "    parkedDocumentEntity.table_id AS parked_document_table_id,\n" +
                    "    parkedDocumentEntity.last_parked_at_utc,\n" +
                    "    tableEntity.name AS parked_document_table_name,\n" +
                    "    tableGroupEntity.name AS parked_document_table_group_name,\n" +
                    "    billItemEntity.id AS bill_item_id,\n" +
                    "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                    "    billItemEntity.netto AS bill_item_netto,\n" +
                    "    billItemEntity.quantity AS bill_item_quantity,\n" +
                    "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                    "    billItemEntity.percentual_discount AS bill_item_percentual_discount,\n" +
                    "    (SELECT COUNT(*) FROM billItemEntity WHERE billItemEntity.bill_id = billEntity.id) AS number_of_bill_items\n" +
                    "FROM billEntity\n" +
                    "LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id\n" +
                    "LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id\n" +
                    "LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id\n" +
                    "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id")

                // Same definition as in block 30, now reading the text-keyed billEntity and
                // billItemEntity.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                    "SELECT\n" +
                    "    billItemEntity.*,\n" +
                    "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                    "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                    "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                    "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                    "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                    "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                    "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                    "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                    "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                    "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount\n" +
                    "FROM billItemEntity\n" +
                    "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                    "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                    "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                    "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
            }

            // Block 35 rebuilds articleEntity to add vat_group_secondary_index and recreates both
            // views that read articleEntity.
            if (oldVersion <= 35 && newVersion > 35) {
                // Both views read articleEntity, so they are dropped before its rebuild.
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "DROP VIEW articleViewEntity")
                // vat_group_secondary_index is placed right after vat_group_index. The new
                // definition declares no foreign keys, so deleting a type, group or unit no longer
                // cascades to articles.
                db.a(null, "CREATE TABLE articleEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    plu TEXT NOT NULL,\n" +
                        "    package_quantity INTEGER NOT NULL,\n" +
                        "    full_name TEXT NOT NULL,\n" +
                        "    short_name TEXT,\n" +
                        "    text_1 TEXT,\n" +
                        "    text_2 TEXT,\n" +
                        "    text_3 TEXT,\n" +
                        "    group_id INTEGER,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    vat_group_secondary_index INTEGER,\n" +
                        "    measure_unit_id INTEGER NOT NULL,\n" +
                        "    text_code_list_1_id INTEGER,\n" +
                        "    type_id INTEGER,\n" +
                        "    print_order_printer_id INTEGER,\n" +
                        "    favorite INTEGER  NOT NULL,\n" +
                        "    favorite_order INTEGER NOT NULL,\n" +
                        "    recycling_fee REAL,\n" +
                        "    print_order_enabled INTEGER NOT NULL,\n" +
                        "    valid_from TEXT,\n" +
                        "    valid_to TEXT,\n" +
                        "    serial_number_required INTEGER NOT NULL,\n" +
                        "    serial_number_mask TEXT,\n" +
                        "    articles_list_id INTEGER NOT NULL,\n" +
                        "    max_sale_quantity REAL,\n" +
                        "    button_color TEXT,\n" +
                        "    image_id TEXT,\n" +
                        "    image TEXT\n" +
                        ")")
                // Every existing article gets vat_group_secondary_index NULL. All other columns
                // map to themselves.
                db.a(null, "INSERT INTO articleEntityNew(\n" +
                        "    id,\n" +
                        "    plu,\n" +
                        "    package_quantity,\n" +
                        "    full_name,\n" +
                        "    short_name,\n" +
                        "    text_1,\n" +
                        "    text_2,\n" +
                        "    text_3,\n" +
                        "    group_id,\n" +
                        "    vat_group_index,\n" +
                        "    vat_group_secondary_index,\n" +
                        "    measure_unit_id,\n" +
                        "    text_code_list_1_id,\n" +
                        "    type_id,\n" +
                        "    print_order_printer_id,\n" +
                        "    favorite,\n" +
                        "    favorite_order,\n" +
                        "    recycling_fee,\n" +
                        "    print_order_enabled,\n" +
                        "    valid_from,\n" +
                        "    valid_to,\n" +
                        "    serial_number_required,\n" +
                        "    serial_number_mask,\n" +
                        "    articles_list_id,\n" +
                        "    max_sale_quantity,\n" +
                        "    button_color,\n" +
                        "    image_id,\n" +
                        "    image\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    id,\n" +
                        "    plu,\n" +
                        "    package_quantity,\n" +
                        "    full_name,\n" +
                        "    short_name,\n" +
                        "    text_1,\n" +
                        "    text_2,\n" +
                        "    text_3,\n" +
                        "    group_id,\n" +
                        "    vat_group_index,\n" +
                        "    NULL,\n" +
                        "    measure_unit_id,\n" +
                        "    text_code_list_1_id,\n" +
                        "    type_id,\n" +
                        "    print_order_printer_id,\n" +
                        "    favorite,\n" +
                        "    favorite_order,\n" +
                        "    recycling_fee,\n" +
                        "    print_order_enabled,\n" +
                        "    valid_from,\n" +
                        "    valid_to,\n" +
                        "    serial_number_required,\n" +
                        "    serial_number_mask,\n" +
                        "    articles_list_id,\n" +
                        "    max_sale_quantity,\n" +
                        "    button_color,\n" +
                        "    image_id,\n" +
                        "    image\n" +
                        "FROM articleEntity")
                // The old article table is dropped once every article is in articleEntityNew.
                db.a(null, "DROP TABLE IF EXISTS articleEntity")
                db.a(null, "ALTER TABLE articleEntityNew RENAME TO articleEntity")

                // Dropping the old table removed its indexes, so all five are created again on the
                // new one.
                db.a(null, "CREATE INDEX article_type_id ON articleEntity(type_id)")
                db.a(null, "CREATE INDEX article_group_id ON articleEntity(group_id)")
                db.a(null, "CREATE INDEX article_measure_unit_id ON articleEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX article_text_3 ON articleEntity(text_3)")
                db.a(null, "CREATE INDEX article_plu ON articleEntity(plu)")

                // Same joins as block 31's view, with vat_group_secondary_index added after
                // text_3.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    articleEntity.vat_group_secondary_index,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")

                // Exposes the article's secondary VAT index as article_vat_group_secondary_index.
                // It is NULL when the item's article is missing.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index AS article_vat_group_secondary_index,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id")
            }

            // Block 36 creates bill orders, links bill items to them through a nullable
            // bill_order_id, and records items removed from an order.
            if (oldVersion <= 36 && newVersion > 36) {
                // The view gains billOrderEntity columns below, so it is dropped first.
                db.a(null, "DROP VIEW billItemViewEntity")
                // Orders use a TEXT id. bill_scoped_order_number is required, while
                // shop_scoped_order_number may be NULL.
                db.a(null, "CREATE TABLE billOrderEntity(\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    shop_scoped_order_number INTEGER,\n" +
                        "    bill_scoped_order_number INTEGER NOT NULL,\n" +
                        "    created_at TEXT NOT NULL,\n" +
                        "    print_status INTEGER NOT NULL\n" +
                        ")")
                // Nullable with no declared foreign key, so existing items belong to no order.
                db.a(null, "ALTER TABLE billItemEntity ADD COLUMN bill_order_id TEXT")

                // The left join on billOrderEntity keeps items without an order, with NULL order
                // columns.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index AS article_vat_group_secondary_index,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id")

                // Removed items keep only text ids and declare no foreign keys, so they survive
                // deletion of the item, bill or order they name.
                db.a(null, "CREATE TABLE billOrderRemovedItemEntity(\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_item_id TEXT NOT NULL,\n" +
                        "    bill_id TEXT,\n" +
                        "    original_bill_order_id TEXT NOT NULL,\n" +
                        "    bill_order_id TEXT,\n" +
                        "    name TEXT,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    measure_unit_id INTEGER,\n" +
                        "    printer_id INTEGER\n" +
                        ")")
                // SELECT * brings every column of both joined tables into the view, and the four
                // aliased unit columns come on top. A removed item whose unit is missing or NULL
                // keeps its row, with NULL unit values.
                db.a(null, "CREATE VIEW billOrderRemovedItemViewEntity AS\n" +
                        "SELECT *,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value\n" +
                        "FROM billOrderRemovedItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billOrderRemovedItemEntity.measure_unit_id = measureUnitEntity.id")
            }

            // Block 37 creates lockedBillEntity. bill_id is TEXT like the bill ids from block 34,
            // but no foreign key is declared, so a lock row may name a bill that does not exist.
            if (oldVersion <= 37 && newVersion > 37) {
                // UNIQUE (bill_id) allows one lock row per bill. device_id may be NULL.
                db.a(null, "CREATE TABLE lockedBillEntity (\n" +
                        "    bill_id TEXT NOT NULL,\n" +
                        "    device_id TEXT,\n" +
                        "    UNIQUE (bill_id)\n" +
                        ")")
                db.a(null, "CREATE UNIQUE INDEX lockedBillEntity_bill_id ON lockedBillEntity(bill_id)")
            }

            // Block 38 rebuilds barcodeEntity without foreign keys, adds an index on ean, and
            // recreates articleViewEntity.
            if (oldVersion <= 38 && newVersion > 38) {
                // The view reads barcodeEntity, which is rebuilt below, so it is dropped first.
                db.a(null, "DROP VIEW articleViewEntity")

                // Same columns as in block 1, but without the foreign keys to articles and measure
                // units. Deleting either no longer cascades to barcodes.
                db.a(null, "CREATE TABLE barcodeEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    article_id INTEGER NOT NULL,\n" +
                        "    ean TEXT NOT NULL,\n" +
                        "    chr_1 TEXT,\n" +
                        "    chr_2 TEXT,\n" +
                        "    name TEXT,\n" +
                        "    measure_unit_id INTEGER,\n" +
                        "    package_quantity INTEGER,\n" +
                        "    serial_number_enabled INTEGER,\n" +
                        "    serial_number_mask TEXT,\n" +
                        "    order_value INTEGER, -- order is reserved word\n" +
                        "    active INTEGER NOT NULL\n" +
                        ")")
                // SELECT * copies by column position, so the old barcodeEntity must have these
                // twelve columns in exactly this order. Block 1 created them in this order, and no
                // block in between added any.
                db.a(null, "INSERT INTO barcodeEntityNew(\n" +
                        "    id,\n" +
                        "    article_id,\n" +
                        "    ean,\n" +
                        "    chr_1,\n" +
                        "    chr_2,\n" +
                        "    name,\n" +
                        "    measure_unit_id,\n" +
                        "    package_quantity,\n" +
                        "    serial_number_enabled,\n" +
                        "    serial_number_mask,\n" +
                        "    order_value,\n" +
                        "    active\n" +
                        ") SELECT * FROM barcodeEntity")
                db.a(null, "DROP TABLE IF EXISTS barcodeEntity")
                db.a(null, "ALTER TABLE barcodeEntityNew RENAME TO barcodeEntity")

                // The old indexes went with the dropped table. The two are created again, and ean
                // gets an index of its own.
                db.a(null, "CREATE INDEX barcode_article_id ON barcodeEntity(article_id)")
                db.a(null, "CREATE INDEX barcode_measure_unit_id ON barcodeEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX barcode_ean ON barcodeEntity(ean)")

                // Same definition as in block 35, recreated over the rebuilt barcodeEntity.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    articleEntity.vat_group_secondary_index,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 39 only creates shopScopedOrderNumberEntity, with no index.
            if (oldVersion <= 39 && newVersion > 39) {
                // This table has no primary key and no uniqueness, so the same number may be
                // stored more than once.
                db.a(null, "CREATE TABLE shopScopedOrderNumberEntity(\n" +
                        "    shop_scoped_order_number INTEGER NOT NULL,\n" +
                        "    created_at TEXT NOT NULL\n" +
                        ")")
            }

            // Block 40 rebuilds lockedBillEntity to add a NOT NULL status.
            if (oldVersion <= 40 && newVersion > 40) {
                // Rebuilt to add status as NOT NULL. UNIQUE (bill_id) is kept.
                db.a(null, "CREATE TABLE lockedBillEntityNew (\n" +
                        "    bill_id TEXT NOT NULL,\n" +
                        "    device_id TEXT,\n" +
                        "    status INTEGER NOT NULL,\n" +
                        "    UNIQUE (bill_id)\n" +
                        ")")
                // Every lock carried over gets status 0.
                db.a(null, "INSERT INTO lockedBillEntityNew (bill_id, device_id, status)\n" +
                        "SELECT bill_id, device_id, 0 FROM lockedBillEntity")
                db.a(null, "DROP TABLE lockedBillEntity")
                db.a(null, "ALTER TABLE lockedBillEntityNew RENAME TO lockedBillEntity")
                // Dropping the old table freed the unique index name, so this plain CREATE
                // succeeds.
                db.a(null, "CREATE UNIQUE INDEX lockedBillEntity_bill_id ON lockedBillEntity(bill_id)")
            }

            // Block 41 appends a nullable locator_number to billEntity.
            if (oldVersion <= 41 && newVersion > 41) {
                // Nullable, so existing bills get NULL.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN locator_number TEXT")
            }

            // Block 42 appends is_preliminary_locked to billEntity.
            if (oldVersion <= 42 && newVersion > 42) {
                // Existing bills get is_preliminary_locked 0.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN is_preliminary_locked INTEGER NOT NULL DEFAULT 0")
            }

            // Block 43 appends allowed_payment_types to billEntity; block 47 copies it into the
            // rebuilt table.
            if (oldVersion <= 43 && newVersion > 43) {
                // Nullable, so existing bills get NULL.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN allowed_payment_types TEXT")
            }

            // Block 45 appends failed_printers to orders and exposes it in billItemViewEntity.
            if (oldVersion <= 45 && newVersion > 45) {
                // IF EXISTS lets the drop succeed even when the view is absent.
                db.a(null, "DROP VIEW IF EXISTS billItemViewEntity")
                // failed_printers is nullable, and the view created below exposes it.
                db.a(null, "ALTER TABLE billOrderEntity ADD COLUMN failed_printers TEXT")
                // Same joins as block 36's view, with bill_order_failed_printers as the last
                // column.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index AS article_vat_group_secondary_index,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id")
            }

            // Block 46 rebuilds distributionDocumentEntity, distributionItemEntity and
            // billItemEntity to loosen their constraints, and recreates the three views that read
            // them.
            if (oldVersion <= 46 && newVersion > 46) {
                // All three views read tables rebuilt in this block, so they are dropped first and
                // created again at the end.
                db.a(null, "DROP VIEW distributionDocumentViewEntity")
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "DROP VIEW billViewEntity")
                // document_number and price_total_incl_vat lose NOT NULL. The column order matches
                // the old table, which the SELECT * copy below depends on.
                db.a(null, "CREATE TABLE distributionDocumentEntityNew(\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    document_type INTEGER NOT NULL,\n" +
                        "    payment_document_type INTEGER,\n" +
                        "    document_number TEXT,\n" +
                        "    date TEXT,\n" +
                        "    barcode TEXT,\n" +
                        "    reference TEXT,\n" +
                        "    price_total_incl_vat REAL,\n" +
                        "    currency TEXT,\n" +
                        "    allowed_payment_types TEXT,\n" +
                        "    items_quantity_confirmation INTEGER,\n" +
                        "    text1 TEXT,\n" +
                        "    text2 TEXT,\n" +
                        "    text3 TEXT,\n" +
                        "    text_long1 TEXT,\n" +
                        "    implementation_partner_id INTEGER,\n" +
                        "    order_value INTEGER -- since `order` is reserved word, we use `order_value` instead\n" +
                        ")")
                // SELECT * relies on the old table's column order, which is the seventeen columns
                // of the block 13 definition in the order listed here. Adding a column to the old
                // table before this block would shift every value.
                db.a(null, "INSERT INTO distributionDocumentEntityNew(\n" +
                        "    id,\n" +
                        "    document_type,\n" +
                        "    payment_document_type,\n" +
                        "    document_number,\n" +
                        "    date,\n" +
                        "    barcode,\n" +
                        "    reference,\n" +
                        "    price_total_incl_vat,\n" +
                        "    currency,\n" +
                        "    allowed_payment_types,\n" +
                        "    items_quantity_confirmation,\n" +
                        "    text1,\n" +
                        "    text2,\n" +
                        "    text3,\n" +
                        "    text_long1,\n" +
                        "    implementation_partner_id,\n" +
                        "    order_value\n" +
                        ") SELECT * FROM distributionDocumentEntity")
                db.a(null, "DROP TABLE IF EXISTS distributionDocumentEntity")
                db.a(null, "ALTER TABLE distributionDocumentEntityNew RENAME TO distributionDocumentEntity")

                // Items no longer declare a foreign key to the document, so deleting a document no
                // longer cascades to its items. vat_id becomes vat_group_index, and article and
                // name become nullable.
                db.a(null, "CREATE TABLE distributionItemEntityNew(\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    distribution_document_id TEXT NOT NULL,\n" +
                        "    article TEXT,\n" +
                        "    ean TEXT,\n" +
                        "    name TEXT,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL,\n" +
                        "    behavior INTEGER,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    price_incl_vat REAL NOT NULL,\n" +
                        "    price_total_incl_vat REAL NOT NULL,\n" +
                        "    document_cancellation_reference TEXT,\n" +
                        "    external_uid TEXT\n" +
                        ")")
                // Columns are matched by position, so vat_id fills vat_group_index. Rows whose
                // vat_id is NULL cannot be stored, because vat_group_index is NOT NULL.
                db.a(null, "INSERT INTO distributionItemEntityNew(\n" +
                        "    id,\n" +
                        "    distribution_document_id,\n" +
                        "    article,\n" +
                        "    ean,\n" +
                        "    name,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    behavior,\n" +
                        "    quantity,\n" +
                        "    price_incl_vat,\n" +
                        "    price_total_incl_vat,\n" +
                        "    document_cancellation_reference,\n" +
                        "    external_uid\n" +
                        ") SELECT\n" +
                        "    id,\n" +
                        "    distribution_document_id,\n" +
                        "    article,\n" +
                        "    ean,\n" +
                        "    name,\n" +
                        "    vat_id,\n" +
                        "    measure_unit_id,\n" +
                        "    behavior,\n" +
                        "    quantity,\n" +
                        "    price_incl_vat,\n" +
                        "    price_total_incl_vat,\n" +
                        "    document_storno_reference, -- renamed to document_cancellation_reference\n" +
                        "    external_uid\n" +
                        "FROM distributionItemEntity")
                db.a(null, "DROP TABLE IF EXISTS distributionItemEntity")
                db.a(null, "ALTER TABLE distributionItemEntityNew RENAME TO distributionItemEntity")
                // The item index is created again under its block 13 name.
                db.a(null, "CREATE INDEX distributionItemEntity_document_id ON distributionItemEntity(distribution_document_id)")

                // article_id becomes nullable and loses its foreign key, so an item may exist
                // without an article.
                db.a(null, "CREATE TABLE billItemEntityNew(\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    short_name TEXT NOT NULL,\n" +
                        "    bill_id TEXT NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n" +
                        "    article_id INTEGER,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    unit_price_incl_vat REAL NOT NULL,\n" +
                        "    netto INTEGER,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount INTEGER,\n" +
                        "    reference TEXT,\n" +
                        "    plu TEXT,\n" +
                        "    ean TEXT,\n" +
                        "    cancelled_quantity REAL NOT NULL DEFAULT 0,\n" +
                        "    parent_id TEXT REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    article_type_id INTEGER,\n" +
                        "    serial_number TEXT,\n" +
                        "    vat_group_rate REAL NOT NULL DEFAULT -1.0,\n" +
                        "    processed_total_sum_incl_disc REAL,\n" +
                        "    bill_order_id TEXT\n" +
                        ")")
                // SELECT * relies on billItemEntity having exactly these 23 columns in this order.
                // Block 34 created them, and block 36 appended bill_order_id as the last one.
                db.a(null, "INSERT INTO billItemEntityNew(\n" +
                        "    id,\n" +
                        "    name,\n" +
                        "    short_name,\n" +
                        "    bill_id,\n" +
                        "    vat_group_index,\n" +
                        "    measure_unit_id,\n" +
                        "    article_id,\n" +
                        "    created_at_utc,\n" +
                        "    unit_price_incl_vat,\n" +
                        "    netto,\n" +
                        "    quantity,\n" +
                        "    amount_discount,\n" +
                        "    percentual_discount,\n" +
                        "    reference,\n" +
                        "    plu,\n" +
                        "    ean,\n" +
                        "    cancelled_quantity,\n" +
                        "    parent_id,\n" +
                        "    article_type_id,\n" +
                        "    serial_number,\n" +
                        "    vat_group_rate,\n" +
                        "    processed_total_sum_incl_disc,\n" +
                        "    bill_order_id\n" +
                        ") SELECT * FROM billItemEntity")
                db.a(null, "DROP TABLE IF EXISTS billItemEntity")
                db.a(null, "ALTER TABLE billItemEntityNew RENAME TO billItemEntity")
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                db.a(null, "CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)")

                // Same definition as in block 13, recreated over the rebuilt tables.
                db.a(null, "CREATE VIEW distributionDocumentViewEntity AS\n" +
                        "SELECT distributionDocumentEntity.*, count(distributionItemEntity.id) AS itemsCount\n" +
                        "FROM distributionDocumentEntity\n" +
                        "LEFT JOIN distributionItemEntity ON distributionDocumentEntity.id = distributionItemEntity.distribution_document_id\n" +
                        "GROUP BY distributionDocumentEntity.id")

                // Same definition as in block 45, over the rebuilt billItemEntity.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index AS article_vat_group_secondary_index,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id")

                // Same definition as in block 34, over the rebuilt billItemEntity.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                        "SELECT\n" +
                        "    billEntity.*,\n" +
                        "    parkedDocumentEntity.id AS parked_document_id,\n" +
                        "    parkedDocumentEntity.table_id AS parked_document_table_id,\n" +
                        "    parkedDocumentEntity.last_parked_at_utc,\n" +
                        "    tableEntity.name AS parked_document_table_name,\n" +
                        "    tableGroupEntity.name AS parked_document_table_group_name,\n" +
                        "    billItemEntity.id AS bill_item_id,\n" +
                        "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                        "    billItemEntity.netto AS bill_item_netto,\n" +
                        "    billItemEntity.quantity AS bill_item_quantity,\n" +
                        "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                        "    billItemEntity.percentual_discount AS bill_item_percentual_discount,\n" +
                        "    (SELECT COUNT(*) FROM billItemEntity WHERE billItemEntity.bill_id = billEntity.id) AS number_of_bill_items\n" +
                        "FROM billEntity\n" +
                        "LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id\n" +
                        "LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id\n" +
                        "LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id\n" +
                        "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id")
            }

            // Block 47 turns percentual_discount into REAL on bills and items, adds
            // customer_identifier to bills, creates the customer tables and their views, and
            // recreates all three views it dropped.
            if (oldVersion <= 47 && newVersion > 47) {
                // All three views read billEntity or billItemEntity, which are rebuilt below.
                db.a(null, "DROP VIEW articleViewEntity")
                db.a(null, "DROP VIEW billItemViewEntity")
                db.a(null, "DROP VIEW billViewEntity")

                // percentual_discount becomes REAL, and customer_identifier is added at the end.
                db.a(null, "CREATE TABLE billEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,\n" +
                        "    uuid TEXT NOT NULL,\n" +
                        "    number TEXT,\n" +
                        "    name TEXT NOT NULL DEFAULT '',\n" +
                        "    type INTEGER NOT NULL,\n" +
                        "    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    processed_at_utc TEXT,\n" +
                        "    sent_to_portal_at_utc TEXT,\n" +
                        "    status INTEGER NOT NULL,\n" +
                        "    processed_total_sum_incl_disc REAL,\n" +
                        "    rounding REAL,\n" +
                        "    fiscal_document_number TEXT,\n" +
                        "    fiscal_code TEXT,\n" +
                        "    fiscal_uuid TEXT,\n" +
                        "    is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0,\n" +
                        "    reference TEXT,\n" +
                        "    pairingUid TEXT,\n" +
                        "    documentNumber INTEGER NOT NULL,\n" +
                        "    reason TEXT,\n" +
                        "    note TEXT,\n" +
                        "    paragon_number TEXT,\n" +
                        "    paragon_datetime TEXT,\n" +
                        "    originally_processed_at_utc TEXT,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount REAL,\n" +
                        "    locator_number TEXT,\n" +
                        "    is_preliminary_locked INTEGER NOT NULL DEFAULT 0,\n" +
                        "    allowed_payment_types TEXT,\n" +
                        "    customer_identifier TEXT\n" +
                        ")")
                // customer_identifier is absent from the column list, so existing bills get NULL
                // there. percentual_discount * 1.0 turns 15 into 15.0, and NULL stays NULL.
                db.a(null, "INSERT INTO billEntityNew (\n" +
                        "    id, closure_id, uuid, number, name, type, user_id,\n" +
                        "    created_at_utc, processed_at_utc, sent_to_portal_at_utc, status,\n" +
                        "    processed_total_sum_incl_disc, rounding, fiscal_document_number, fiscal_code, fiscal_uuid,\n" +
                        "    is_forbidden_cancellation, reference, pairingUid, documentNumber, reason, note,\n" +
                        "    paragon_number, paragon_datetime, originally_processed_at_utc, amount_discount,\n" +
                        "    percentual_discount, locator_number, is_preliminary_locked, allowed_payment_types\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    id, closure_id, uuid, number, name, type, user_id,\n" +
                        "    created_at_utc, processed_at_utc, sent_to_portal_at_utc, status,\n" +
                        "    processed_total_sum_incl_disc, rounding, fiscal_document_number, fiscal_code, fiscal_uuid,\n" +
                        "    is_forbidden_cancellation, reference, pairingUid, documentNumber, reason, note,\n" +
                        "    paragon_number, paragon_datetime, originally_processed_at_utc, amount_discount,\n" +
                        "    percentual_discount * 1.0, -- cast INTEGER → REAL\n" +
                        "    locator_number, is_preliminary_locked, allowed_payment_types\n" +
                        "FROM billEntity")
                db.a(null, "DROP TABLE billEntity")
                db.a(null, "ALTER TABLE billEntityNew RENAME TO billEntity")

                // The drop above freed the three bill index names, so a plain CREATE INDEX
                // succeeds.
                db.a(null, "CREATE INDEX billEntity_user_id ON billEntity(user_id)")
                db.a(null, "CREATE INDEX billEntity_closure_id ON billEntity(closure_id)")
                db.a(null, "CREATE INDEX billEntity_status ON billEntity(status)")

                // 💡 BillItemEntity
                db.a(null, "CREATE TABLE billItemEntityNew (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    short_name TEXT NOT NULL,\n" +
                        "    bill_id TEXT NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,\n" +
                        "    article_id INTEGER,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    unit_price_incl_vat REAL NOT NULL,\n" +
                        "    netto INTEGER,\n" +
                        "    quantity REAL NOT NULL,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount REAL,\n" +
                        "    reference TEXT,\n" +
                        "    plu TEXT,\n" +
                        "    ean TEXT,\n" +
                        "    cancelled_quantity REAL NOT NULL DEFAULT 0,\n" +
                        "    parent_id TEXT REFERENCES billItemEntity(id) ON DELETE CASCADE,\n" +
                        "    article_type_id INTEGER,\n" +
                        "    serial_number TEXT,\n" +
                        "    vat_group_rate REAL NOT NULL DEFAULT -1.0,\n" +
                        "    processed_total_sum_incl_disc REAL,\n" +
                        "    bill_order_id TEXT\n" +
                        ")")
                // Same conversion as for bills: percentual_discount 10 becomes 10.0, and NULL
                // stays NULL.
                db.a(null, "INSERT INTO billItemEntityNew (\n" +
                        "    id, name, short_name, bill_id, vat_group_index, measure_unit_id,\n" +
                        "    article_id, created_at_utc, unit_price_incl_vat, netto, quantity,\n" +
                        "    amount_discount, percentual_discount, reference, plu, ean,\n" +
                        "    cancelled_quantity, parent_id, article_type_id, serial_number,\n" +
                        "    vat_group_rate, processed_total_sum_incl_disc, bill_order_id\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    id, name, short_name, bill_id, vat_group_index, measure_unit_id,\n" +
                        "    article_id, created_at_utc, unit_price_incl_vat, netto, quantity,\n" +
                        "    amount_discount, percentual_discount * 1.0, -- cast INTEGER → REAL\n" +
                        "    reference, plu, ean, cancelled_quantity, parent_id,\n" +
                        "    article_type_id, serial_number, vat_group_rate, processed_total_sum_incl_disc, bill_order_id\n" +
                        "FROM billItemEntity")
                db.a(null, "DROP TABLE billItemEntity")
                db.a(null, "ALTER TABLE billItemEntityNew RENAME TO billItemEntity")

                // The old indexes went with the dropped table and are created again.
                db.a(null, "CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)")
                db.a(null, "CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)")
                db.a(null, "CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)")
                db.a(null, "CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)")

                // 💡 customer tables
                db.a(null, "CREATE TABLE customerAddressEntity (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    street TEXT,\n" +
                        "    city TEXT,\n" +
                        "    zip TEXT,\n" +
                        "    region TEXT,\n" +
                        "    country_code TEXT\n" +
                        ")")
                // Company ids feed companyCustomerViewEntity's view_row_id together with the
                // branch id. Example: company 12 with branch 3 gives '12-3', and company 12 with
                // no branch gives '12-0'.
                db.a(null, "CREATE TABLE companyCustomerEntity (\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    company_id TEXT,\n" +
                        "    country_code TEXT,\n" +
                        "    vat TEXT,\n" +
                        "    vat_number TEXT\n" +
                        ")")
                // Branches declare no foreign keys. A company with no branch still gives one row
                // in companyCustomerViewEntity, with NULL branch columns.
                db.a(null, "CREATE TABLE companyBranchEntity (\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    address_id TEXT,\n" +
                        "    company_customer_id INTEGER NOT NULL,\n" +
                        "    branch_number INTEGER NOT NULL,\n" +
                        "    name TEXT,\n" +
                        "    phone_number TEXT,\n" +
                        "    email TEXT,\n" +
                        "    discount_percentage REAL NOT NULL,\n" +
                        "    price_id INTEGER\n" +
                        ")")
                // Persons link to an address by the text address_id, with no declared foreign key.
                db.a(null, "CREATE TABLE personCustomerEntity (\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    customer_number INTEGER NOT NULL,\n" +
                        "    first_name TEXT,\n" +
                        "    last_name TEXT,\n" +
                        "    phone_number TEXT,\n" +
                        "    email TEXT,\n" +
                        "    discount_percentage REAL NOT NULL,\n" +
                        "    external_id TEXT,\n" +
                        "    address_id TEXT,\n" +
                        "    price_id INTEGER\n" +
                        ")")
                // A person with several cards gives one personCustomerViewEntity row per card.
                db.a(null, "CREATE TABLE customerCardEntity (\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    customer_id INTEGER NOT NULL,\n" +
                        "    card_number TEXT\n" +
                        ")")

                // 💡 Views
                db.a(null, "CREATE VIEW companyCustomerViewEntity AS\n" +
                        "SELECT\n" +
                        "    (companyCustomerEntity.id || '-' || IFNULL(companyBranchEntity.id, 0)) AS view_row_id,\n" +
                        "    companyBranchEntity.id AS branch_id,\n" +
                        "    companyBranchEntity.address_id AS address_id,\n" +
                        "    companyBranchEntity.company_customer_id AS company_customer_id,\n" +
                        "    companyBranchEntity.branch_number AS branch_number,\n" +
                        "    companyBranchEntity.name AS name,\n" +
                        "    companyBranchEntity.phone_number AS phone_number,\n" +
                        "    companyBranchEntity.email AS email,\n" +
                        "    companyBranchEntity.discount_percentage AS discount_percentage,\n" +
                        "    companyBranchEntity.price_id AS price_id,\n" +
                        "    customerAddressEntity.street AS street,\n" +
                        "    customerAddressEntity.city AS city,\n" +
                        "    customerAddressEntity.zip AS zip,\n" +
                        "    customerAddressEntity.region AS region,\n" +
                        "    companyCustomerEntity.company_id AS company_id,\n" +
                        "    companyCustomerEntity.vat AS vat,\n" +
                        "    companyCustomerEntity.vat_number AS vat_number,\n" +
                        "    companyCustomerEntity.country_code AS country_code\n" +
                        "FROM companyCustomerEntity\n" +
                        "LEFT JOIN companyBranchEntity\n" +
                        "    ON companyBranchEntity.company_customer_id = companyCustomerEntity.id\n" +
                        "LEFT JOIN customerAddressEntity\n" +
                        "    ON companyBranchEntity.address_id = customerAddressEntity.id")

                // view_row_id joins the customer id and the card id with a dash. IFNULL turns a
                // missing card into 0. Example: person 7 with card 3 gives '7-3', and person 7
                // with no card gives '7-0'. A person with two cards gives two rows.
                db.a(null, "CREATE VIEW personCustomerViewEntity AS\n" +
                        "SELECT\n" +
                        "    (personCustomerEntity.id || '-' || IFNULL(customerCardEntity.id, 0)) AS view_row_id,\n" +
                        "    customerCardEntity.id AS card_id,\n" +
                        "    customerCardEntity.card_number,\n" +
                        "    personCustomerEntity.id AS customer_id,\n" +
                        "    personCustomerEntity.customer_number,\n" +
                        "    personCustomerEntity.first_name,\n" +
                        "    personCustomerEntity.last_name,\n" +
                        "    personCustomerEntity.phone_number,\n" +
                        "    personCustomerEntity.email,\n" +
                        "    personCustomerEntity.discount_percentage,\n" +
                        "    personCustomerEntity.external_id,\n" +
                        "    personCustomerEntity.address_id,\n" +
                        "    personCustomerEntity.price_id,\n" +
                        "    customerAddressEntity.street,\n" +
                        "    customerAddressEntity.city,\n" +
                        "    customerAddressEntity.zip,\n" +
                        "    customerAddressEntity.region\n" +
                        "FROM personCustomerEntity\n" +
                        "LEFT JOIN customerCardEntity ON personCustomerEntity.id = customerCardEntity.customer_id\n" +
                        "LEFT JOIN customerAddressEntity ON personCustomerEntity.address_id = customerAddressEntity.id")

                // customer_identifier carries a two-character prefix and a view_row_id: 'C:'
                // selects a company view row and 'P:' a person view row. Example: 'C:12-3' matches
                // the company row '12-3'. Any other prefix, or a NULL identifier, leaves all four
                // customer columns NULL. The person title uses ||, so a NULL first or last name
                // makes the whole title NULL. This view needs both customer views, so they are
                // created above it.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                        "SELECT\n" +
                        "    billEntity.*,\n" +
                        "    parkedDocumentEntity.id AS parked_document_id,\n" +
                        "    parkedDocumentEntity.table_id AS parked_document_table_id,\n" +
                        "    parkedDocumentEntity.last_parked_at_utc,\n" +
                        "    tableEntity.name AS parked_document_table_name,\n" +
                        "    tableGroupEntity.name AS parked_document_table_group_name,\n" +
                        "    billItemEntity.id AS bill_item_id,\n" +
                        "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                        "    billItemEntity.netto AS bill_item_netto,\n" +
                        "    billItemEntity.quantity AS bill_item_quantity,\n" +
                        "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                        "    billItemEntity.percentual_discount AS bill_item_percentual_discount,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'C:' THEN companyCustomerViewEntity.name\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'P:' THEN personCustomerViewEntity.first_name || ' ' || personCustomerViewEntity.last_name\n" +
                        "    END) customer_title,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'C:' THEN companyCustomerViewEntity.company_id\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'P:' THEN personCustomerViewEntity.card_number\n" +
                        "    END) customer_identifier_label,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'C:' THEN companyCustomerViewEntity.discount_percentage\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'P:' THEN personCustomerViewEntity.discount_percentage\n" +
                        "    END) customer_discount_percentage,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'C:' THEN companyCustomerViewEntity.price_id\n" +
                        "        WHEN SUBSTR(billEntity.customer_identifier, 1, 2) = 'P:' THEN personCustomerViewEntity.price_id\n" +
                        "    END) customer_price_id,\n" +
                        "    (SELECT COUNT(*) FROM billItemEntity WHERE billItemEntity.bill_id = billEntity.id) AS number_of_bill_items\n" +
                        "FROM billEntity\n" +
                        "LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id\n" +
                        "LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id\n" +
                        "LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id\n" +
                        "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id\n" +
                        "LEFT JOIN companyCustomerViewEntity\n" +
                        "  ON companyCustomerViewEntity.view_row_id = CAST(SUBSTR(billEntity.customer_identifier, 3) AS TEXT)\n" +
                        "  AND SUBSTR(billEntity.customer_identifier, 1, 2) = 'C:'\n" +
                        "LEFT JOIN personCustomerViewEntity\n" +
                        "  ON personCustomerViewEntity.view_row_id = CAST(SUBSTR(billEntity.customer_identifier, 3) AS TEXT)\n" +
                        "  AND SUBSTR(billEntity.customer_identifier, 1, 2) = 'P:'")


                // Same definition as in block 45, recreated over the rebuilt billEntity and
                // billItemEntity.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index AS article_vat_group_secondary_index,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id")


                // Adds priceEntity.price_code_id to the article view.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    articleEntity.vat_group_secondary_index,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, priceEntity.price_code_id, barcodeEntity.id AS barcode_id, barcodeEntity.ean,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 48 exposes two more barcode columns in articleViewEntity.
            if (oldVersion <= 48 && newVersion > 48) {
                db.a(null, "DROP VIEW articleViewEntity")
                // Adds the barcode's package quantity, and its serial_number_enabled flag as
                // barcode_serial_number_required.
                db.a(null, "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    articleEntity.vat_group_secondary_index,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, priceEntity.price_code_id,\n" +
                        "    barcodeEntity.id AS barcode_id,\n" +
                        "    barcodeEntity.ean,\n" +
                        "    barcodeEntity.package_quantity AS barcode_package_quantity,\n" +
                        "    barcodeEntity.serial_number_enabled AS barcode_serial_number_required,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id")
            }

            // Block 49 appends external_uid and fiscal_uid to userEntity.
            if (oldVersion <= 49 && newVersion > 49) {
                // Both columns are nullable, so existing users get NULL.
                db.a(null, "ALTER TABLE userEntity ADD COLUMN external_uid TEXT");
                db.a(null, "ALTER TABLE userEntity ADD COLUMN fiscal_uid TEXT");
            }

            // Block 50 adds the barcode's own unit id to articleViewEntity.
            if (oldVersion <= 50 && newVersion > 50) {
                // IF EXISTS lets the drop succeed even when the view is absent. The view is
                // recreated with barcode_measure_unit_id.
                db.a(null, "DROP VIEW IF EXISTS articleViewEntity")
                // Same as block 48's view plus barcode_measure_unit_id, which is NULL for barcodes
                // without a unit and for rows with no matching barcode.
                db.a(
                        null,
                        "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    articleEntity.vat_group_secondary_index,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, priceEntity.price_code_id,\n" +
                        "    barcodeEntity.id AS barcode_id,\n" +
                        "    barcodeEntity.ean,\n" +
                        "    barcodeEntity.package_quantity AS barcode_package_quantity,\n" +
                        "    barcodeEntity.serial_number_enabled AS barcode_serial_number_required,\n" +
                        "    barcodeEntity.measure_unit_id AS barcode_measure_unit_id,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id"
                );
            }

            // Block 51 appends prefer_secondary_vat to bills and changes how billItemViewEntity
            // reports the article's secondary VAT index.
            if (oldVersion <= 51 && newVersion > 51) {
                // Existing bills get prefer_secondary_vat 0.
                db.a(
                        null,
                        "ALTER TABLE billEntity ADD COLUMN prefer_secondary_vat INTEGER NOT NULL DEFAULT 0"
                );

                db.a(null, "DROP VIEW billItemViewEntity");
                // vat_group_secondary_index_exists is 1 when the article has a secondary index and
                // 0 otherwise, including when the item has no matching article. The view no longer
                // exposes the index value itself.
                db.a(
                        null,
                        "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index IS NOT NULL AS vat_group_secondary_index_exists,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id"
                );
            }

            // Block 52 creates countries, currencies and a view joining them.
            if (oldVersion <= 52 && newVersion > 52) {
                // Countries refer to currencies by currency_id, with no declared foreign key. The
                // index below supports the view's join.
                db.a(null, "CREATE TABLE countryEntity (\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    country_code TEXT NOT NULL,\n" +
                        "    country_code2 TEXT,\n" +
                        "    phone_number_prefix TEXT,\n" +
                        "    currency_id INTEGER NOT NULL,\n" +
                        "    currency_position INTEGER NOT NULL,\n" +
                        "    display_order INTEGER NOT NULL,\n" +
                        "    flag_url TEXT,\n" +
                        "    localizations TEXT\n" +
                        ")")
                db.a(null, "CREATE INDEX country_currency_id ON countryEntity(currency_id)")
                // No foreign key links these two tables, so creating currencyEntity after
                // countryEntity makes no difference to either CREATE.
                db.a(null, "CREATE TABLE currencyEntity (\n" +
                        "    id INTEGER PRIMARY KEY NOT NULL,\n" +
                        "    symbol TEXT,\n" +
                        "    alphabetic_code TEXT,\n" +
                        "    numeric_code TEXT,\n" +
                        "    decimal_places INTEGER NOT NULL,\n" +
                        "    currency_order INTEGER NOT NULL\n" +
                        ")")
                // The inner join on currencyEntity leaves out countries whose currency_id has no
                // match.
                db.a(null, "CREATE VIEW countryViewEntity AS\n" +
                        "SELECT countryEntity.*,\n" +
                        "    currencyEntity.symbol AS currency_symbol,\n" +
                        "    currencyEntity.alphabetic_code AS currency_alphabetic_code,\n" +
                        "    currencyEntity.decimal_places AS currency_decimal_places\n" +
                        "FROM countryEntity\n" +
                        "JOIN currencyEntity ON countryEntity.currency_id = currencyEntity.id")
            }

            // Block 53 creates billProcessedVatInfoEntity. bill_id is TEXT like the bill ids from
            // block 34, with no foreign key to billEntity.
            if (oldVersion <= 53 && newVersion > 53) {
                // The primary key (bill_id, vat_group_index) allows one row per VAT group per
                // bill. A second insert for the same pair is rejected.
                db.a(
                    null,
                    "CREATE TABLE billProcessedVatInfoEntity(\n" +
                        "    bill_id TEXT NOT NULL,\n" +
                        "    vat_group_index INTEGER NOT NULL,\n" +
                        "    rate_percent REAL NOT NULL,\n" +
                        "    amount_incl_vat REAL NOT NULL,\n" +
                        "    vat_amount REAL NOT NULL,\n" +
                        "    PRIMARY KEY (bill_id, vat_group_index)\n" +
                        ")"
                )
            }

            // Block 54 rebuilds priceEntity with the composite key (id, ean), pairs prices with
            // barcodes by ean in articleViewEntity, and adds two characteristic columns to bill
            // items.
            if (oldVersion <= 54 && newVersion > 54) {
                // The old price table is renamed rather than dropped so its rows can still be read
                // while the new table takes the name priceEntity. In SQLite an index follows its
                // table through a rename, so price_article_id now belongs to priceEntityOld.
                db.a(null, "ALTER TABLE priceEntity RENAME TO priceEntityOld")

                // The composite primary key (id, ean) lets the same price id appear once per ean.
                // Example: price 5 stored for ean A and ean B gives two rows, (5, A) and (5, B). A
                // second row with both the same id and the same ean is rejected.
                db.a(
                    null,
                    "CREATE TABLE priceEntity(\n" +
                        "    id INTEGER NOT NULL,\n" +
                        "    article_id INTEGER NOT NULL,\n" +
                        "    ean TEXT NOT NULL,\n" +
                        "    price_code_id INTEGER,\n" +
                        "    price_incl_vat REAL NOT NULL,\n" +
                        "    original_price_incl_vat REAL,\n" +
                        "    netto INTEGER,\n" +
                        "    date_from TEXT,\n" +
                        "    date_to TEXT,\n" +
                        "    FOREIGN KEY (article_id) REFERENCES articleEntity(id) ON DELETE CASCADE,\n" +
                        "    PRIMARY KEY (id, ean)\n" +
                        ")"
                )

                // Columns are copied one to one by name. The copy reads all nine columns from
                // priceEntityOld, so the old table must carry ean, price_code_id,
                // original_price_incl_vat, date_from and date_to at this version.
                db.a(
                    null,
                    "INSERT INTO priceEntity(\n" +
                        "    id,\n" +
                        "    article_id,\n" +
                        "    ean,\n" +
                        "    price_code_id,\n" +
                        "    price_incl_vat,\n" +
                        "    original_price_incl_vat,\n" +
                        "    netto,\n" +
                        "    date_from,\n" +
                        "    date_to\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    id,\n" +
                        "    article_id,\n" +
                        "    ean,\n" +
                        "    price_code_id,\n" +
                        "    price_incl_vat,\n" +
                        "    original_price_incl_vat,\n" +
                        "    netto,\n" +
                        "    date_from,\n" +
                        "    date_to\n" +
                        "FROM priceEntityOld"
                )

                // Dropping priceEntityOld also removes the price_article_id index it carried. That
                // frees the name for the CREATE INDEX on the new table below, which would collide
                // if it ran before this drop.
                db.a(null, "DROP TABLE priceEntityOld")
                // Created after priceEntityOld is dropped, because the old index under this name
                // was removed only with it.
                db.a(null, "CREATE INDEX price_article_id ON priceEntity(article_id)")

                // The view is dropped after the price rebuild and created again below with the
                // ean-aware barcode join.
                db.a(null, "DROP VIEW IF EXISTS articleViewEntity")

                // The barcode join now also matches on ean, so each price row pairs only with the
                // barcode of the same ean. Example: an article with prices for eans A and B and
                // barcodes A and B gives two view rows, where the bare article_id join gave four.
                db.a(
                    null,
                    "CREATE VIEW articleViewEntity AS\n" +
                        "SELECT\n" +
                        "    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,\n" +
                        "    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,\n" +
                        "    articleEntity.text_3,\n" +
                        "    articleEntity.vat_group_secondary_index,\n" +
                        "    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, priceEntity.price_code_id,\n" +
                        "    barcodeEntity.id AS barcode_id,\n" +
                        "    barcodeEntity.ean,\n" +
                        "    barcodeEntity.chr_1 AS barcode_chr_1,\n" +
                        "    barcodeEntity.chr_2 AS barcode_chr_2,\n" +
                        "    barcodeEntity.package_quantity AS barcode_package_quantity,\n" +
                        "    barcodeEntity.serial_number_enabled AS barcode_serial_number_required,\n" +
                        "    barcodeEntity.measure_unit_id AS barcode_measure_unit_id,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,\n" +
                        "    measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,\n" +
                        "    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,\n" +
                        "    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,\n" +
                        "    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,\n" +
                        "    pairedArticleEntity.plu AS paired_article_plu,\n" +
                        "    articleGroupTypeEntity.id AS group_type_id,\n" +
                        "    articleGroupTypeEntity.name AS group_type_name,\n" +
                        "    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,\n" +
                        "    articleEntity.text_1,\n" +
                        "    articleEntity.serial_number_required AS serial_number_required,\n" +
                        "    articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.button_color AS button_color,\n" +
                        "    articleEntity.image_id AS image_id,\n" +
                        "    articleEntity.image AS image,\n" +
                        "    articleGroupEntity.button_color AS group_button_color,\n" +
                        "    articleGroupTypeEntity.button_color AS group_type_button_color\n" +
                        "FROM articleEntity\n" +
                        "JOIN priceEntity ON articleEntity.id = priceEntity.article_id\n" +
                        "LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id\n" +
                        "    AND (priceEntity.ean = barcodeEntity.ean OR (priceEntity.ean IS NULL AND barcodeEntity.ean IS NULL))\n" +
                        "JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id\n" +
                        "LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id"
                )

                // Both characteristics are nullable, so existing items get NULL.
                db.a(null, "ALTER TABLE billItemEntity ADD COLUMN characteristic1 TEXT")
                db.a(null, "ALTER TABLE billItemEntity ADD COLUMN characteristic2 TEXT")

                // The view is recreated over billItemEntity after the two columns above are added.
                db.a(null, "DROP VIEW IF EXISTS billItemViewEntity")

                // Same definition as in block 51, over billItemEntity with the two new columns.
                db.a(
                    null,
                    "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index IS NOT NULL AS vat_group_secondary_index_exists,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id"
                )
            }

            // Block 55 adds a code to text items and three cancellation columns to bills, and
            // rebuilds textTypeViewEntity and billItemViewEntity.
            if (oldVersion <= 55 && newVersion > 55) {
                // code is nullable, and textTypeViewEntity exposes it as item_code.
                db.a(null, "ALTER TABLE textItemEntity ADD COLUMN code TEXT")

                // The three cancellation columns are nullable and NULL on existing bills.
                db.a(null, "ALTER TABLE billEntity ADD COLUMN cancellation_reason_code TEXT")
                db.a(null, "ALTER TABLE billEntity ADD COLUMN cancellation_original_document_datetime TEXT")
                db.a(null, "ALTER TABLE billEntity ADD COLUMN cancellation_original_document_number TEXT")

                db.a(null, "DROP VIEW IF EXISTS textTypeViewEntity");
                // Same rows as before: one per text item, or one per type that has no items.
                db.a(
                    null,
                    "CREATE VIEW textTypeViewEntity AS\n" +
                        "SELECT\n" +
                        "    textTypeEntity.*,\n" +
                        "    textItemEntity.id AS item_id,\n" +
                        "    textItemEntity.text AS item_text,\n" +
                        "    textItemEntity.code AS item_code\n" +
                        "FROM textTypeEntity\n" +
                        "LEFT JOIN textItemEntity ON textItemEntity.text_type_id = textTypeEntity.id"
                );

                // billItemViewEntity is created again with the block 51 definition.
                db.a(null, "DROP VIEW IF EXISTS billItemViewEntity");
                db.a(
                    null,
                    "CREATE VIEW billItemViewEntity AS\n" +
                            "SELECT\n" +
                            "    billItemEntity.*,\n" +
                            "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                            "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                            "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                            "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                            "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                            "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                            "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                            "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                            "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                            "    articleEntity.vat_group_secondary_index IS NOT NULL AS vat_group_secondary_index_exists,\n" +
                            "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                            "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                            "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                            "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                            "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                            "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                            "FROM billItemEntity\n" +
                            "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                            "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                            "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                            "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                            "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id"
                );
            }

            // Block 56 renames customer_identifier to customer_system_customer_id, adds
            // customer_id, and creates billCustomerEntity.
            if (oldVersion <= 56 && newVersion > 56) {
                // Both views read billEntity, which is rebuilt below, so they are dropped first.
                db.a(null, "DROP VIEW IF EXISTS billItemViewEntity");
                db.a(null, "DROP VIEW IF EXISTS billViewEntity");
                // customer_identifier is renamed to customer_system_customer_id, and customer_id
                // is added for billCustomerEntity.
                db.a(null, "CREATE TABLE billEntity_new (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,\n" +
                        "    uuid TEXT NOT NULL,\n" +
                        "    number TEXT,\n" +
                        "    name TEXT NOT NULL DEFAULT '',\n" +
                        "    type INTEGER NOT NULL,\n" +
                        "    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,\n" +
                        "    created_at_utc TEXT NOT NULL,\n" +
                        "    processed_at_utc TEXT,\n" +
                        "    sent_to_portal_at_utc TEXT,\n" +
                        "    status INTEGER NOT NULL,\n" +
                        "    processed_total_sum_incl_disc REAL,\n" +
                        "    rounding REAL,\n" +
                        "    fiscal_document_number TEXT,\n" +
                        "    fiscal_code TEXT,\n" +
                        "    fiscal_uuid TEXT,\n" +
                        "    is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0,\n" +
                        "    reference TEXT,\n" +
                        "    pairingUid TEXT,\n" +
                        "    documentNumber INTEGER NOT NULL,\n" +
                        "    reason TEXT,\n" +
                        "    note TEXT,\n" +
                        "    paragon_number TEXT,\n" +
                        "    paragon_datetime TEXT,\n" +
                        "    originally_processed_at_utc TEXT,\n" +
                        "    amount_discount REAL,\n" +
                        "    percentual_discount REAL,\n" +
                        "    locator_number TEXT,\n" +
                        "    is_preliminary_locked INTEGER NOT NULL DEFAULT 0,\n" +
                        "    allowed_payment_types TEXT,\n" +
                        "    customer_system_customer_id TEXT,\n" +
                        "    prefer_secondary_vat INTEGER NOT NULL DEFAULT 0,\n" +
                        "    cancellation_reason_code TEXT,\n" +
                        "    cancellation_original_document_datetime TEXT,\n" +
                        "    cancellation_original_document_number TEXT,\n" +
                        "    customer_id TEXT\n" +
                        ")");
                // Columns are matched by position: customer_identifier fills
                // customer_system_customer_id, and customer_id is NULL for every existing bill.
                db.a(null, "INSERT INTO billEntity_new (\n" +
                        "    id, closure_id, uuid, number, name, type, user_id, created_at_utc,\n" +
                        "    processed_at_utc, sent_to_portal_at_utc, status, processed_total_sum_incl_disc,\n" +
                        "    rounding, fiscal_document_number, fiscal_code, fiscal_uuid, is_forbidden_cancellation,\n" +
                        "    reference, pairingUid, documentNumber, reason, note, paragon_number,\n" +
                        "    paragon_datetime, originally_processed_at_utc, amount_discount,\n" +
                        "    percentual_discount, locator_number, is_preliminary_locked,\n" +
                        "    allowed_payment_types, customer_system_customer_id, prefer_secondary_vat,\n" +
                        "    cancellation_reason_code, cancellation_original_document_datetime,\n" +
                        "    cancellation_original_document_number, customer_id\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    id, closure_id, uuid, number, name, type, user_id, created_at_utc,\n" +
                        "    processed_at_utc, sent_to_portal_at_utc, status, processed_total_sum_incl_disc,\n" +
                        "    rounding, fiscal_document_number, fiscal_code, fiscal_uuid, is_forbidden_cancellation,\n" +
                        "    reference, pairingUid, documentNumber, reason, note, paragon_number,\n" +
                        "    paragon_datetime, originally_processed_at_utc, amount_discount,\n" +
                        "    percentual_discount, locator_number, is_preliminary_locked,\n" +
                        "    allowed_payment_types,\n" +
                        "    customer_identifier,\n" +
                        "    prefer_secondary_vat,\n" +
                        "    cancellation_reason_code,\n" +
                        "    cancellation_original_document_datetime,\n" +
                        "    cancellation_original_document_number,\n" +
                        "    NULL\n" +
                        "FROM billEntity");
                db.a(null, "DROP TABLE billEntity");
                db.a(null, "ALTER TABLE billEntity_new RENAME TO billEntity");
                // The drop above freed the three bill index names, so a plain CREATE INDEX
                // succeeds.
                db.a(null, "CREATE INDEX billEntity_user_id ON billEntity(user_id)");
                db.a(null, "CREATE INDEX billEntity_closure_id ON billEntity(closure_id)");
                db.a(null, "CREATE INDEX billEntity_status ON billEntity(status)");

                // billCustomerEntity is created before billViewEntity, which left-joins it through
                // billEntity.customer_id.
                db.a(null, "CREATE TABLE billCustomerEntity (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    name TEXT NOT NULL,\n" +
                        "    tax_number TEXT,\n" +
                        "    street TEXT NOT NULL,\n" +
                        "    city TEXT NOT NULL,\n" +
                        "    zip TEXT NOT NULL,\n" +
                        "    house_number TEXT NOT NULL,\n" +
                        "    street_type TEXT NOT NULL\n" +
                        ")");

                // Same definition as in block 51, over the rebuilt billEntity.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index IS NOT NULL AS vat_group_secondary_index_exists,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id");

                // The customer columns now carry the customer_system_ prefix, and the prefix test
                // reads customer_system_customer_id. companyCustomerViewEntity and
                // personCustomerViewEntity are not dropped in this block; their block 47
                // definitions are still in use. Bills without a customer_id get NULL customer_
                // columns.
                db.a(null, "CREATE VIEW billViewEntity AS\n" +
                        "SELECT\n" +
                        "    billEntity.*,\n" +
                        "    parkedDocumentEntity.id AS parked_document_id,\n" +
                        "    parkedDocumentEntity.table_id AS parked_document_table_id,\n" +
                        "    parkedDocumentEntity.last_parked_at_utc,\n" +
                        "    tableEntity.name AS parked_document_table_name,\n" +
                        "    tableGroupEntity.name AS parked_document_table_group_name,\n" +
                        "    billItemEntity.id AS bill_item_id,\n" +
                        "    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,\n" +
                        "    billItemEntity.netto AS bill_item_netto,\n" +
                        "    billItemEntity.quantity AS bill_item_quantity,\n" +
                        "    billItemEntity.amount_discount AS bill_item_amount_discount,\n" +
                        "    billItemEntity.percentual_discount AS bill_item_percentual_discount,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.name\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.first_name || ' ' || personCustomerViewEntity.last_name\n" +
                        "    END) customer_system_customer_title,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.company_id\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.card_number\n" +
                        "    END) customer_system_customer_id_label,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.discount_percentage\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.discount_percentage\n" +
                        "    END) customer_system_customer_discount_percentage,\n" +
                        "    (CASE\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.price_id\n" +
                        "        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.price_id\n" +
                        "    END) customer_system_customer_price_id,\n" +
                        "    (SELECT COUNT(*) FROM billItemEntity WHERE billItemEntity.bill_id = billEntity.id) AS number_of_bill_items,\n" +
                        "    billCustomerEntity.name AS customer_name,\n" +
                        "    billCustomerEntity.tax_number AS customer_tax_number,\n" +
                        "    billCustomerEntity.street AS customer_street,\n" +
                        "    billCustomerEntity.city AS customer_city,\n" +
                        "    billCustomerEntity.zip AS customer_zip,\n" +
                        "    billCustomerEntity.house_number AS customer_house_number,\n" +
                        "    billCustomerEntity.street_type AS customer_street_type\n" +
                        "FROM billEntity\n" +
                        "LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id\n" +
                        "LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id\n" +
                        "LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id\n" +
                        "LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id\n" +
                        "LEFT JOIN billCustomerEntity ON billEntity.customer_id = billCustomerEntity.id\n" +
                        "LEFT JOIN companyCustomerViewEntity\n" +
                        "  ON companyCustomerViewEntity.view_row_id = CAST(SUBSTR(billEntity.customer_system_customer_id, 3) AS TEXT)\n" +
                        "  AND SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:'\n" +
                        "LEFT JOIN personCustomerViewEntity\n" +
                        "  ON personCustomerViewEntity.view_row_id = CAST(SUBSTR(billEntity.customer_system_customer_id, 3) AS TEXT)\n" +
                        "  AND SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:'");
            }

            // Block 57 rebuilds billItemViewEntity to include each item's enabled note text.
            if (oldVersion <= 57 && newVersion > 57) {
                db.a(null, "DROP VIEW IF EXISTS billItemViewEntity");
                // enabled = 1 sits in the join condition, not in a WHERE, so items without an
                // enabled note still appear with note_text NULL. An item with two enabled notes
                // appears twice.
                db.a(null, "CREATE VIEW billItemViewEntity AS\n" +
                        "SELECT\n" +
                        "    billItemEntity.*,\n" +
                        "    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,\n" +
                        "    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,\n" +
                        "    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,\n" +
                        "    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,\n" +
                        "    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,\n" +
                        "    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,\n" +
                        "    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,\n" +
                        "    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,\n" +
                        "    articleEntity.max_sale_quantity AS max_sale_quantity,\n" +
                        "    articleEntity.vat_group_secondary_index IS NOT NULL AS vat_group_secondary_index_exists,\n" +
                        "    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,\n" +
                        "    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,\n" +
                        "    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,\n" +
                        "    billOrderEntity.created_at AS bill_order_created_at,\n" +
                        "    billOrderEntity.print_status AS bill_order_print_status,\n" +
                        "    billOrderEntity.failed_printers AS bill_order_failed_printers,\n" +
                        "    billItemNoteEntity.text AS note_text\n" +
                        "FROM billItemEntity\n" +
                        "LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id\n" +
                        "JOIN billEntity ON billItemEntity.bill_id = billEntity.id\n" +
                        "LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id\n" +
                        "LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id\n" +
                        "LEFT JOIN billItemNoteEntity\n" +
                        "    ON billItemEntity.id = billItemNoteEntity.bill_item_id\n" +
                        "    AND billItemNoteEntity.enabled = 1\n" +
                        "LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id");
            }

            // Block 58 creates billPaymentQrInfoEntity and its index. It is the last block in
            // source order, so it runs after every other block the range crosses.
            if (oldVersion <= 58 && newVersion > 58) {
                // QR payment details are tied to one payment with RESTRICT, so that payment cannot
                // be deleted while details refer to it.
                db.a(null, "CREATE TABLE billPaymentQrInfoEntity (\n" +
                        "    id TEXT PRIMARY KEY NOT NULL,\n" +
                        "    bill_payment_id TEXT NOT NULL REFERENCES billPaymentEntity(id) ON DELETE RESTRICT,\n" +
                        "    is_accepted INTEGER NOT NULL,\n" +
                        "    uid TEXT NOT NULL,\n" +
                        "    error_code INTEGER,\n" +
                        "    iban TEXT NOT NULL,\n" +
                        "    transaction_id TEXT NOT NULL,\n" +
                        "    variable_symbol TEXT NOT NULL,\n" +
                        "    message_or_reason_not_accepted TEXT NOT NULL\n" +
                        ")");
                // Index on the foreign key column, matching the one on card payment info.
                db.a(null, "CREATE INDEX billPaymentQrInfo_bill_payment_id ON billPaymentQrInfoEntity(bill_payment_id)");
            }
        }
    }
}
