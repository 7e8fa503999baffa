package app.database2

import app.billing2.AppQueries
import app.billing2.ArticleImageQueries
import g3.i_2
import k3.b_2
import k3.f_2
import l3.d_2
import w8.F_2

/**
 * Database type for the bill schema; the schema's tables, views and indexes are created by the
 * nested SchemaMigration through its single shared instance.
 */
class BillDatabase(val articleImageQueries: ArticleImageQueries) : i_2(), AppQueries {

    // Creates the tables, views and indexes of the bill database schema.
    class SchemaMigration : f_2<b_2.c_2<F_2>> {
        /**
         * Statements run in a fixed order: tables, then views, then indexes. billViewEntity comes
         * after companyCustomerViewEntity and personCustomerViewEntity because it joins them, so
         * keep it after both. A foreign key may name a table created later (billEntity names
         * closureEntity and userEntity), because SQLite looks up a foreign key's parent table only
         * when the constraint is checked, not at CREATE TABLE.
         */
        override fun b(db: d_2): b_2.c_2<F_2> {
                // group_id, type_id and measure_unit_id carry no foreign keys, so deleting those
                // rows leaves articles pointing at missing ids. articleViewEntity then drops an
                // article with a missing measure unit (inner JOIN) but keeps one with a missing
                // group or type, with those columns NULL.
                db.Q(null,"""
        |CREATE TABLE articleEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    plu TEXT NOT NULL,
        |    package_quantity INTEGER NOT NULL,
        |    full_name TEXT NOT NULL,
        |    short_name TEXT,
        |    text_1 TEXT,
        |    text_2 TEXT,
        |    text_3 TEXT,
        |    group_id INTEGER,
        |    vat_group_index INTEGER NOT NULL,
        |    vat_group_secondary_index INTEGER,
        |    measure_unit_id INTEGER NOT NULL,
        |    text_code_list_1_id INTEGER,
        |    type_id INTEGER,
        |    print_order_printer_id INTEGER,
        |    favorite INTEGER  NOT NULL,
        |    favorite_order INTEGER NOT NULL,
        |    recycling_fee REAL,
        |    print_order_enabled INTEGER NOT NULL,
        |    valid_from TEXT,
        |    valid_to TEXT,
        |    serial_number_required INTEGER NOT NULL,
        |    serial_number_mask TEXT,
        |    articles_list_id INTEGER NOT NULL,
        |    max_sale_quantity REAL,
        |    button_color TEXT,
        |    image_id TEXT,
        |    image TEXT
        |)
        """.trimMargin(),
                    null)
                // Deleting a group type cascades to its groups. Articles in those groups keep
                // their group_id, because articleEntity has no foreign key to articleGroupEntity.
                db.Q(null,"""
        |CREATE TABLE articleGroupEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT NOT NULL,
        |    favorite_order INTEGER NOT NULL,
        |    type_id INTEGER,
        |    button_color TEXT,
        |    image TEXT,
        |    FOREIGN KEY (type_id) REFERENCES articleGroupTypeEntity(id) ON DELETE CASCADE
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE articleGroupTypeEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT,
        |    favorite_order INTEGER NOT NULL,
        |    button_color TEXT
        |)
        """.trimMargin(),
                    null)
                // The cascades chain: deleting an article deletes its sets, and that in turn
                // deletes their articleSetItemEntity rows.
                db.Q(null,"""
        |CREATE TABLE articleSetEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    level_order INTEGER NOT NULL,
        |    level_name TEXT NOT NULL,
        |    article_id INTEGER NOT NULL,
        |    FOREIGN KEY (article_id) REFERENCES articleEntity(id) ON DELETE CASCADE
        |)
        """.trimMargin(),
                    null)
                // There is no primary key or unique constraint, so an identical item row can be
                // stored twice; only the rowid tells the copies apart.
                db.Q(null,"""
        |CREATE TABLE articleSetItemEntity(
        |    article_plu TEXT,
        |    article_group_number INTEGER,
        |    quantity REAL NOT NULL,
        |    article_set_id INTEGER NOT NULL,
        |    FOREIGN KEY (article_set_id) REFERENCES articleSetEntity(id) ON DELETE CASCADE
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE articleTypeEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    base_type INTEGER NOT NULL,
        |    name TEXT,
        |    text TEXT,
        |    intangible INTEGER NOT NULL,
        |    service INTEGER NOT NULL,
        |    product INTEGER NOT NULL,
        |    material INTEGER NOT NULL,
        |    returnable_pack INTEGER NOT NULL,
        |    win_payout INTEGER NOT NULL
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE barcodeEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    article_id INTEGER NOT NULL,
        |    ean TEXT NOT NULL,
        |    chr_1 TEXT,
        |    chr_2 TEXT,
        |    name TEXT,
        |    measure_unit_id INTEGER,
        |    package_quantity INTEGER,
        |    serial_number_enabled INTEGER,
        |    serial_number_mask TEXT,
        |    order_value INTEGER, -- order is reserved word
        |    active INTEGER NOT NULL
        |)
        """.trimMargin(),
                    null)
                // With foreign keys enforced, RESTRICT means a closure or user cannot be deleted
                // while any bill references it. customer_id has no foreign key; billViewEntity
                // LEFT JOINs it, so a missing billCustomerEntity row only gives NULL customer
                // columns.
                db.Q(null,"""
        |CREATE TABLE billEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    closure_id INTEGER REFERENCES closureEntity(id) ON DELETE RESTRICT,
        |    uuid TEXT NOT NULL,
        |    number TEXT,
        |    name TEXT NOT NULL DEFAULT '',
        |    type INTEGER NOT NULL,
        |    user_id INTEGER NOT NULL REFERENCES userEntity(id) ON DELETE RESTRICT,
        |    created_at_utc TEXT NOT NULL,
        |    processed_at_utc TEXT,
        |    sent_to_portal_at_utc TEXT,
        |    status INTEGER NOT NULL,
        |    processed_total_sum_incl_disc REAL,
        |    rounding REAL,
        |    fiscal_document_number TEXT,
        |    fiscal_code TEXT,
        |    fiscal_uuid TEXT,
        |    is_forbidden_cancellation INTEGER NOT NULL DEFAULT 0,
        |    reference TEXT,
        |    pairingUid TEXT,
        |    documentNumber INTEGER NOT NULL,
        |    reason TEXT,
        |    note TEXT,
        |    paragon_number TEXT,
        |    paragon_datetime TEXT,
        |    originally_processed_at_utc TEXT,
        |    amount_discount REAL,
        |    percentual_discount REAL,
        |    locator_number TEXT,
        |    is_preliminary_locked INTEGER NOT NULL DEFAULT 0,
        |    allowed_payment_types TEXT,
        |    customer_system_customer_id TEXT,
        |    prefer_secondary_vat INTEGER NOT NULL DEFAULT 0,
        |    cancellation_reason_code TEXT,
        |    cancellation_original_document_datetime TEXT,
        |    cancellation_original_document_number TEXT,
        |    customer_id TEXT
        |)
        """.trimMargin(),
                    null)
                // Referenced from billEntity.customer_id by value only, without a foreign key, so
                // deleting a row here does not touch the bill.
                db.Q(null,"""
        |CREATE TABLE billCustomerEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    name TEXT NOT NULL,
        |    tax_number TEXT,
        |    street TEXT NOT NULL,
        |    city TEXT NOT NULL,
        |    zip TEXT NOT NULL,
        |    house_number TEXT NOT NULL,
        |    street_type TEXT NOT NULL
        |)
        """.trimMargin(),
                    null)
                // A bill cannot be deleted while it has items (RESTRICT on bill_id). Deleting an
                // item cascades through parent_id to its child items, recursively, and to its
                // notes. cancelled_quantity starts at 0, and vat_group_rate holds -1.0 when no
                // rate is supplied.
                db.Q(null,"""
        |CREATE TABLE billItemEntity(
        |    id TEXT PRIMARY KEY NOT NULL,
        |    name TEXT NOT NULL,
        |    short_name TEXT NOT NULL,
        |    bill_id TEXT NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,
        |    vat_group_index INTEGER NOT NULL,
        |    measure_unit_id INTEGER NOT NULL REFERENCES measureUnitEntity(id) ON DELETE RESTRICT,
        |    article_id INTEGER,
        |    created_at_utc TEXT NOT NULL,
        |    unit_price_incl_vat REAL NOT NULL,
        |    netto INTEGER,
        |    quantity REAL NOT NULL,
        |    amount_discount REAL,
        |    percentual_discount REAL,
        |    reference TEXT,
        |    plu TEXT,
        |    ean TEXT,
        |    cancelled_quantity REAL NOT NULL DEFAULT 0,
        |    parent_id TEXT REFERENCES billItemEntity(id) ON DELETE CASCADE,
        |    article_type_id INTEGER,
        |    serial_number TEXT,
        |    vat_group_rate REAL NOT NULL DEFAULT -1.0,
        |    processed_total_sum_incl_disc REAL,
        |    bill_order_id TEXT,
        |    characteristic1 TEXT,
        |    characteristic2 TEXT
        |)
        """.trimMargin(),
                    null)
                // Notes go with their item (CASCADE). The NO ACTION link means deleting a text
                // item that a note still uses fails at the end of the statement. This also applies
                // when the text item is removed by the cascade from textTypeEntity.
                db.Q(null,"""
        |CREATE TABLE billItemNoteEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    bill_item_id TEXT NOT NULL REFERENCES billItemEntity(id) ON DELETE CASCADE,
        |    predefined_text_item_id INTEGER REFERENCES textItemEntity(id) ON DELETE NO ACTION,
        |    text TEXT NOT NULL,
        |    enabled INTEGER NOT NULL
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE billOrderEntity(
        |    id TEXT PRIMARY KEY NOT NULL,
        |    shop_scoped_order_number INTEGER,
        |    bill_scoped_order_number INTEGER NOT NULL,
        |    created_at TEXT NOT NULL,
        |    print_status INTEGER NOT NULL,
        |    failed_printers TEXT
        |)
        """.trimMargin(),
                    null)
                // There are no foreign keys here, so these rows stay after their bill, item or
                // order is deleted.
                db.Q(null,"""
        |CREATE TABLE billOrderRemovedItemEntity(
        |    id TEXT PRIMARY KEY NOT NULL,
        |    bill_item_id TEXT NOT NULL,
        |    bill_id TEXT,
        |    original_bill_order_id TEXT NOT NULL,
        |    bill_order_id TEXT,
        |    name TEXT,
        |    quantity REAL NOT NULL,
        |    measure_unit_id INTEGER,
        |    printer_id INTEGER
        |)
        """.trimMargin(),
                    null)
                // A bill or payment type cannot be deleted while a payment references it. So
                // deleting a bill means clearing card and QR infos, then payments, then items,
                // before the bill row.
                db.Q(null,"""
        |CREATE TABLE billPaymentEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    bill_id TEXT NOT NULL REFERENCES billEntity(id) ON DELETE RESTRICT,
        |    payment_type_id INTEGER NOT NULL REFERENCES paymentTypeEntity(id) ON DELETE RESTRICT,
        |    pc_value REAL NOT NULL,
        |    quantity INTEGER NOT NULL,
        |    uuid TEXT NOT NULL
        |)
        """.trimMargin(),
                    null)
                // RESTRICT blocks deleting a payment while its card info row exists.
                db.Q(null,"""
        |CREATE TABLE billPaymentCardInfoEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    bill_payment_id TEXT NOT NULL REFERENCES billPaymentEntity(id) ON DELETE RESTRICT,
        |    is_accepted INTEGER NOT NULL,
        |    type INTEGER  NOT NULL,
        |    aid TEXT NOT NULL,
        |    tid TEXT NOT NULL,
        |    is_signature INTEGER NOT NULL,
        |    is_pin INTEGER NOT NULL,
        |    card_type TEXT NOT NULL,
        |    auth_code TEXT NOT NULL,
        |    message TEXT NOT NULL,
        |    card_hash TEXT NOT NULL,
        |    sequence_number TEXT NOT NULL,
        |    vs TEXT,
        |    pan TEXT,
        |    tip_amount REAL,
        |    date_time_utc TEXT NOT NULL
        |)
        """.trimMargin(),
                    null)
                // RESTRICT blocks deleting a payment while its QR info row exists.
                db.Q(null,"""
        |CREATE TABLE billPaymentQrInfoEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    bill_payment_id TEXT NOT NULL REFERENCES billPaymentEntity(id) ON DELETE RESTRICT,
        |    is_accepted INTEGER NOT NULL,
        |    uid TEXT NOT NULL,
        |    error_code INTEGER,
        |    iban TEXT NOT NULL,
        |    transaction_id TEXT NOT NULL,
        |    variable_symbol TEXT NOT NULL,
        |    message_or_reason_not_accepted TEXT NOT NULL
        |)
        """.trimMargin(),
                    null)
                // There is one row per bill and VAT group index. Inserting the same pair again
                // fails unless the insert replaces, e.g. a second row for bill "b1", index 2.
                db.Q(null,"""
        |CREATE TABLE billProcessedVatInfoEntity(
        |    bill_id TEXT NOT NULL,
        |    vat_group_index INTEGER NOT NULL,
        |    rate_percent REAL NOT NULL,
        |    amount_incl_vat REAL NOT NULL,
        |    vat_amount REAL NOT NULL,
        |    PRIMARY KEY (bill_id, vat_group_index)
        |)
        """.trimMargin(),
                    null)
                // AUTOINCREMENT keeps ids from being reused after a delete. number is UNIQUE, so a
                // second closure with the same number is rejected.
                db.Q(null,"""
        |CREATE TABLE closureEntity (
        |    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    number INTEGER UNIQUE NOT NULL,
        |    status INTEGER NOT NULL,
        |    closed_at_utc TEXT,
        |    sent_to_portal_at_utc TEXT,
        |    protocol_pairing_number INTEGER
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE companyBranchEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    address_id TEXT,
        |    company_customer_id INTEGER NOT NULL,
        |    branch_number INTEGER NOT NULL,
        |    name TEXT,
        |    phone_number TEXT,
        |    email TEXT,
        |    discount_percentage REAL NOT NULL,
        |    price_id INTEGER
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE companyCustomerEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    company_id TEXT,
        |    country_code TEXT,
        |    vat TEXT,
        |    vat_number TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE countryEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    country_code TEXT NOT NULL,
        |    country_code2 TEXT,
        |    phone_number_prefix TEXT,
        |    currency_id INTEGER NOT NULL,
        |    currency_position INTEGER NOT NULL,
        |    display_order INTEGER NOT NULL,
        |    flag_url TEXT,
        |    localizations TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE currencyEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    symbol TEXT,
        |    alphabetic_code TEXT,
        |    numeric_code TEXT,
        |    decimal_places INTEGER NOT NULL,
        |    currency_order INTEGER NOT NULL
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE customerAddressEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    street TEXT,
        |    city TEXT,
        |    zip TEXT,
        |    region TEXT,
        |    country_code TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE customerCardEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    customer_id INTEGER NOT NULL,
        |    card_number TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE distributionDocumentEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    document_type INTEGER NOT NULL,
        |    payment_document_type INTEGER,
        |    document_number TEXT,
        |    date TEXT,
        |    barcode TEXT,
        |    reference TEXT,
        |    price_total_incl_vat REAL,
        |    currency TEXT,
        |    allowed_payment_types TEXT,
        |    items_quantity_confirmation INTEGER,
        |    text1 TEXT,
        |    text2 TEXT,
        |    text3 TEXT,
        |    text_long1 TEXT,
        |    implementation_partner_id INTEGER,
        |    order_value INTEGER -- since `order` is reserved word, we use `order_value` instead
        |)
        """.trimMargin(),
                    null)
                // There is no foreign key to distributionDocumentEntity, so deleting a document
                // leaves its items. AUTOINCREMENT keeps their ids from being reused.
                db.Q(null,"""
        |CREATE TABLE distributionItemEntity (
        |    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    distribution_document_id TEXT NOT NULL,
        |    article TEXT,
        |    ean TEXT,
        |    name TEXT,
        |    vat_group_index INTEGER NOT NULL,
        |    measure_unit_id INTEGER NOT NULL,
        |    behavior INTEGER,
        |    quantity REAL NOT NULL,
        |    price_incl_vat REAL NOT NULL,
        |    price_total_incl_vat REAL NOT NULL,
        |    document_cancellation_reference TEXT,
        |    external_uid TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE drawerTimelineEntity (
        |    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    datetime_utc TEXT
        |)
        """.trimMargin(),
                    null)
                // A timeline or payment type cannot be deleted while timeline items reference it.
                db.Q(null,"""
        |CREATE TABLE drawerTimelineItemEntity (
        |    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
        |    drawer_timeline_id INTEGER NOT NULL REFERENCES drawerTimelineEntity(id) ON DELETE RESTRICT,
        |    payment_type_id INTEGER NOT NULL REFERENCES paymentTypeEntity(id) ON DELETE RESTRICT,
        |    value REAL NOT NULL
        |)
        """.trimMargin(),
                    null)
                // UNIQUE (bill_id) allows at most one lock row per bill. A second insert for the
                // same bill fails unless it replaces.
                db.Q(null,"""
        |CREATE TABLE lockedBillEntity (
        |    bill_id TEXT NOT NULL,
        |    device_id TEXT,
        |    status INTEGER NOT NULL,
        |    UNIQUE (bill_id)
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE measureUnitEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT,
        |    decimal_places INTEGER NOT NULL,
        |    default_value INTEGER NOT NULL,
        |    type INTEGER NOT NULL
        |)
        """.trimMargin(),
                    null)
                // There is no key, and id is not unique, so one article can have several paired
                // PLUs. Each one yields its own row in articleViewEntity.
                db.Q(null,"""
        |CREATE TABLE pairedArticleEntity(
        |    plu TEXT NOT NULL,
        |    id INTEGER NOT NULL,
        |    FOREIGN KEY (id) REFERENCES articleEntity(id) ON DELETE CASCADE
        |)
        """.trimMargin(),
                    null)
                // A bill is parked at most once (UNIQUE bill_id). Deleting the bill deletes its
                // parking row.
                db.Q(null,"""
        |CREATE TABLE parkedDocumentEntity (
        |    id TEXT PRIMARY KEY NOT NULL,
        |    bill_id TEXT NOT NULL,
        |    table_id INTEGER,
        |    last_parked_at_utc TEXT,
        |    FOREIGN KEY (bill_id) REFERENCES billEntity(id) ON DELETE CASCADE,
        |    UNIQUE (bill_id)
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE paymentTypeEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT,
        |    cash_return_allowed INTEGER NOT NULL,
        |    code TEXT,
        |    exchange_rate REAL NOT NULL,
        |    non_taxable INTEGER NOT NULL,
        |    variable_symbol_required INTEGER NOT NULL,
        |    combined_payments INTEGER NOT NULL,
        |    document_type INTEGER
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE personCustomerEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    customer_number INTEGER NOT NULL,
        |    first_name TEXT,
        |    last_name TEXT,
        |    phone_number TEXT,
        |    email TEXT,
        |    discount_percentage REAL NOT NULL,
        |    external_id TEXT,
        |    address_id TEXT,
        |    price_id INTEGER
        |)
        """.trimMargin(),
                    null)
                // The key is (id, ean), so one price id can appear once per EAN. Deleting the
                // article deletes all its prices.
                db.Q(null,"""
        |CREATE TABLE priceEntity(
        |    id INTEGER NOT NULL,
        |    article_id INTEGER NOT NULL,
        |    ean TEXT NOT NULL,
        |    price_code_id INTEGER,
        |    price_incl_vat REAL NOT NULL,
        |    original_price_incl_vat REAL,
        |    netto INTEGER,
        |    date_from TEXT,
        |    date_to TEXT,
        |    FOREIGN KEY (article_id) REFERENCES articleEntity(id) ON DELETE CASCADE,
        |    PRIMARY KEY (id, ean)
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE printerEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    printer_number INTEGER NOT NULL,
        |    name TEXT NOT NULL,
        |    usage_modes TEXT,
        |    active INTEGER,
        |    protocol INTEGER,
        |    ip_address TEXT,
        |    port INTEGER
        |)
        """.trimMargin(),
                    null)
                // There is no key, so the same number and timestamp pair can be stored more than
                // once.
                db.Q(null,"""
        |CREATE TABLE shopScopedOrderNumberEntity(
        |    shop_scoped_order_number INTEGER NOT NULL,
        |    created_at TEXT NOT NULL
        |)
        """.trimMargin(),
                    null)
                // Sub types go with their payment type. Deleting a payment type still fails while
                // bill payments or drawer timeline items reference it.
                db.Q(null,"""
        |CREATE TABLE subPaymentTypeEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT,
        |    value REAL,
        |    payment_type_id INTEGER NOT NULL,
        |    FOREIGN KEY (payment_type_id) REFERENCES paymentTypeEntity(id) ON DELETE CASCADE
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE tableEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    group_id INTEGER NOT NULL,
        |    number INTEGER NOT NULL,
        |    type INTEGER NOT NULL,
        |    name TEXT,
        |    image TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE tableGroupEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT
        |)
        """.trimMargin(),
                    null)
                // Deleting a text type deletes its items, which is blocked if a bill item note
                // still references one of them.
                db.Q(null,"""
        |CREATE TABLE textItemEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    text TEXT,
        |    text_type_id INTEGER NOT NULL,
        |    code TEXT,
        |    FOREIGN KEY (text_type_id) REFERENCES textTypeEntity(id) ON DELETE CASCADE
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE textTypeEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    type INTEGER NOT NULL,
        |    name TEXT
        |)
        """.trimMargin(),
                    null)
                // personal_number is UNIQUE, so two users cannot share one.
                db.Q(null,"""
        |CREATE TABLE userEntity (
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    name TEXT NOT NULL,
        |    personal_number TEXT UNIQUE NOT NULL,
        |    password TEXT,
        |    external_uid TEXT,
        |    fiscal_uid TEXT
        |)
        """.trimMargin(),
                    null)
                db.Q(null,"""
        |CREATE TABLE vatGroupEntity(
        |    id INTEGER PRIMARY KEY NOT NULL,
        |    vat_index INTEGER NOT NULL,
        |    valid_from TEXT NOT NULL,
        |    valid_to TEXT NOT NULL,
        |    value REAL NOT NULL
        |)
        """.trimMargin(),
                    null)
                // There is one row per price and paired PLU. The inner JOIN on priceEntity drops
                // articles with no price, and the one on measureUnitEntity drops articles whose
                // unit is missing. An article with two prices (EANs "A" and "B") gives two rows,
                // each with the barcode whose ean equals that price's ean, or NULL barcode columns
                // if none matches.
                db.Q(null,"""
        |CREATE VIEW articleViewEntity AS
        |SELECT
        |    articleEntity.id, articleEntity.plu, articleEntity.full_name, articleEntity.short_name, articleEntity.favorite, articleEntity.favorite_order,
        |    articleEntity.type_id, articleEntity.group_id, articleEntity.measure_unit_id, articleEntity.vat_group_index, priceEntity.id AS price_id,
        |    articleEntity.text_3,
        |    articleEntity.vat_group_secondary_index,
        |    priceEntity.price_incl_vat, priceEntity.netto AS price_netto, priceEntity.price_code_id,
        |    barcodeEntity.id AS barcode_id,
        |    barcodeEntity.ean,
        |    barcodeEntity.chr_1 AS barcode_chr_1,
        |    barcodeEntity.chr_2 AS barcode_chr_2,
        |    barcodeEntity.package_quantity AS barcode_package_quantity,
        |    barcodeEntity.serial_number_enabled AS barcode_serial_number_required,
        |    barcodeEntity.measure_unit_id AS barcode_measure_unit_id,
        |    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places, measureUnitEntity.type AS measure_unit_type,
        |    measureUnitEntity.default_value AS measure_unit_default_value,
        |    articleTypeEntity.base_type AS type_base_type, articleTypeEntity.name AS type_name, articleTypeEntity.text AS type_text,
        |    articleTypeEntity.intangible AS type_intangible, articleTypeEntity.service AS type_service, articleTypeEntity.product AS type_product,
        |    articleTypeEntity.material AS type_material, articleTypeEntity.returnable_pack AS type_returnable_pack, articleTypeEntity.win_payout AS type_win_payout,
        |    articleGroupEntity.name AS group_name, articleGroupEntity.favorite_order AS group_favorite_order, articleGroupEntity.image AS group_image,
        |    pairedArticleEntity.plu AS paired_article_plu,
        |    articleGroupTypeEntity.id AS group_type_id,
        |    articleGroupTypeEntity.name AS group_type_name,
        |    articleGroupTypeEntity.favorite_order AS group_type_favorite_order,
        |    articleEntity.text_1,
        |    articleEntity.serial_number_required AS serial_number_required,
        |    articleEntity.text_code_list_1_id,
        |    articleEntity.max_sale_quantity AS max_sale_quantity,
        |    articleEntity.button_color AS button_color,
        |    articleEntity.image_id AS image_id,
        |    articleEntity.image AS image,
        |    articleGroupEntity.button_color AS group_button_color,
        |    articleGroupTypeEntity.button_color AS group_type_button_color
        |FROM articleEntity
        |JOIN priceEntity ON articleEntity.id = priceEntity.article_id
        |LEFT JOIN barcodeEntity ON articleEntity.id = barcodeEntity.article_id
        |    AND (priceEntity.ean = barcodeEntity.ean OR (priceEntity.ean IS NULL AND barcodeEntity.ean IS NULL))
        |JOIN measureUnitEntity ON articleEntity.measure_unit_id = measureUnitEntity.id
        |LEFT JOIN articleGroupEntity ON articleEntity.group_id = articleGroupEntity.id
        |LEFT JOIN articleTypeEntity ON articleEntity.type_id = articleTypeEntity.id
        |LEFT JOIN pairedArticleEntity ON articleEntity.id = pairedArticleEntity.id
        |LEFT JOIN articleGroupTypeEntity ON articleGroupEntity.type_id = articleGroupTypeEntity.id
        """.trimMargin(),
                    null)
                // The inner JOIN on billEntity keeps only items whose bill exists. Only enabled
                // notes are joined, and an item with two enabled notes appears twice.
                // vat_group_secondary_index_exists is 0 or 1, and is also 0 when no article row
                // matches, since NULL IS NOT NULL is 0.
                db.Q(null,"""
        |CREATE VIEW billItemViewEntity AS
        |SELECT
        |    billItemEntity.*,
        |    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,
        |    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value,
        |    articleTypeEntity.base_type AS article_type_base_type, articleTypeEntity.name AS article_type_name, articleTypeEntity.text AS article_type_text,
        |    articleTypeEntity.intangible AS article_type_intangible, articleTypeEntity.service AS article_type_service,
        |    articleTypeEntity.product AS article_type_product, articleTypeEntity.material AS article_type_material,
        |    articleTypeEntity.returnable_pack AS article_type_returnable_pack, articleTypeEntity.win_payout AS article_type_win_payout,
        |    articleEntity.print_order_enabled, articleEntity.print_order_printer_id,
        |    articleEntity.text_1 AS article_text_1, articleEntity.text_code_list_1_id,
        |    articleEntity.max_sale_quantity AS max_sale_quantity,
        |    articleEntity.vat_group_secondary_index IS NOT NULL AS vat_group_secondary_index_exists,
        |    billEntity.amount_discount AS bill_amount_discount, billEntity.percentual_discount AS bill_percentual_discount,
        |    billOrderEntity.shop_scoped_order_number AS shop_scoped_order_number,
        |    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,
        |    billOrderEntity.created_at AS bill_order_created_at,
        |    billOrderEntity.print_status AS bill_order_print_status,
        |    billOrderEntity.failed_printers AS bill_order_failed_printers,
        |    billItemNoteEntity.text AS note_text
        |FROM billItemEntity
        |LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id
        |JOIN billEntity ON billItemEntity.bill_id = billEntity.id
        |LEFT JOIN articleTypeEntity ON billItemEntity.article_type_id = articleTypeEntity.id
        |LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id
        |LEFT JOIN billItemNoteEntity
        |    ON billItemEntity.id = billItemNoteEntity.bill_item_id
        |    AND billItemNoteEntity.enabled = 1
        |LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id
        """.trimMargin(),
                    null)
                // There is one row per removed item. A missing measure unit gives NULL unit
                // columns instead of dropping the row.
                db.Q(null,"""
        |CREATE VIEW billOrderRemovedItemViewEntity AS
        |SELECT *,
        |    measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,
        |    measureUnitEntity.type AS measure_unit_type, measureUnitEntity.default_value AS measure_unit_default_value
        |FROM billOrderRemovedItemEntity
        |LEFT JOIN measureUnitEntity ON billOrderRemovedItemEntity.measure_unit_id = measureUnitEntity.id
        """.trimMargin(),
                    null)
                // view_row_id is "<company id>-<branch id>", with 0 when the company has no
                // branch, e.g. "12-3" or "12-0". IFNULL is needed because || with NULL yields
                // NULL, which would leave branchless companies without an id. billViewEntity
                // matches on this exact text.
                db.Q(null,"""
        |CREATE VIEW companyCustomerViewEntity AS
        |SELECT
        |    (companyCustomerEntity.id || '-' || IFNULL(companyBranchEntity.id, 0)) AS view_row_id,
        |    companyBranchEntity.id AS branch_id,
        |    companyBranchEntity.address_id AS address_id,
        |    companyBranchEntity.company_customer_id AS company_customer_id,
        |    companyBranchEntity.branch_number AS branch_number,
        |    companyBranchEntity.name AS name,
        |    companyBranchEntity.phone_number AS phone_number,
        |    companyBranchEntity.email AS email,
        |    companyBranchEntity.discount_percentage AS discount_percentage,
        |    companyBranchEntity.price_id AS price_id,
        |    customerAddressEntity.street AS street,
        |    customerAddressEntity.city AS city,
        |    customerAddressEntity.zip AS zip,
        |    customerAddressEntity.region AS region,
        |    companyCustomerEntity.company_id AS company_id,
        |    companyCustomerEntity.vat AS vat,
        |    companyCustomerEntity.vat_number AS vat_number,
        |    companyCustomerEntity.country_code AS country_code
        |FROM companyCustomerEntity
        |LEFT JOIN companyBranchEntity
        |    ON companyBranchEntity.company_customer_id = companyCustomerEntity.id
        |LEFT JOIN customerAddressEntity
        |    ON companyBranchEntity.address_id = customerAddressEntity.id
        """.trimMargin(),
                    null)
                // The inner JOIN drops countries whose currency_id has no currencyEntity row.
                db.Q(null,"""
        |CREATE VIEW countryViewEntity AS
        |SELECT countryEntity.*,
        |    currencyEntity.symbol AS currency_symbol,
        |    currencyEntity.alphabetic_code AS currency_alphabetic_code,
        |    currencyEntity.decimal_places AS currency_decimal_places
        |FROM countryEntity
        |JOIN currencyEntity ON countryEntity.currency_id = currencyEntity.id
        """.trimMargin(),
                    null)
                // count() over the item id counts only matched items, so a document without items
                // gets itemsCount 0. count(*) would give 1 here because of the LEFT JOIN row.
                db.Q(null,"""
        |CREATE VIEW distributionDocumentViewEntity AS
        |SELECT distributionDocumentEntity.*, count(distributionItemEntity.id) AS itemsCount
        |FROM distributionDocumentEntity
        |LEFT JOIN distributionItemEntity ON distributionDocumentEntity.id = distributionItemEntity.distribution_document_id
        |GROUP BY distributionDocumentEntity.id
        """.trimMargin(),
                    null)
                // There is one row per sub payment type. A payment type with none still appears
                // once, with NULL sub_payment columns.
                db.Q(null,"""
        |CREATE VIEW paymentTypeViewEntity AS
        |SELECT
        |    paymentTypeEntity.*,
        |    subPaymentTypeEntity.id AS sub_payment_id, subPaymentTypeEntity.name AS sub_payment_name, subPaymentTypeEntity.value AS sub_payment_value
        |FROM paymentTypeEntity
        |LEFT JOIN subPaymentTypeEntity ON subPaymentTypeEntity.payment_type_id = paymentTypeEntity.id
        """.trimMargin(),
                    null)
                // view_row_id is "<customer id>-<card id>", with 0 when there is no card, e.g.
                // "7-5" or "7-0". A customer with two cards gives two rows with different ids.
                db.Q(null,"""
        |CREATE VIEW personCustomerViewEntity AS
        |SELECT
        |    (personCustomerEntity.id || '-' || IFNULL(customerCardEntity.id, 0)) AS view_row_id,
        |    customerCardEntity.id AS card_id,
        |    customerCardEntity.card_number,
        |    personCustomerEntity.id AS customer_id,
        |    personCustomerEntity.customer_number,
        |    personCustomerEntity.first_name,
        |    personCustomerEntity.last_name,
        |    personCustomerEntity.phone_number,
        |    personCustomerEntity.email,
        |    personCustomerEntity.discount_percentage,
        |    personCustomerEntity.external_id,
        |    personCustomerEntity.address_id,
        |    personCustomerEntity.price_id,
        |    customerAddressEntity.street,
        |    customerAddressEntity.city,
        |    customerAddressEntity.zip,
        |    customerAddressEntity.region
        |FROM personCustomerEntity
        |LEFT JOIN customerCardEntity ON personCustomerEntity.id = customerCardEntity.customer_id
        |LEFT JOIN customerAddressEntity ON personCustomerEntity.address_id = customerAddressEntity.id
        """.trimMargin(),
                    null)
                // There is one row per text item. A type with no items appears once, with NULL
                // item columns.
                db.Q(null,"""
        |CREATE VIEW textTypeViewEntity AS
        |SELECT
        |    textTypeEntity.*,
        |    textItemEntity.id AS item_id,
        |    textItemEntity.text AS item_text,
        |    textItemEntity.code AS item_code
        |FROM textTypeEntity
        |LEFT JOIN textItemEntity ON textItemEntity.text_type_id = textTypeEntity.id
        """.trimMargin(),
                    null)
                // There is one row per bill item, and a bill without items gives one row with NULL
                // item columns. number_of_bill_items comes from a subquery, so it is the full
                // count on every row (3 items give 3 rows each saying 3) and 0 for an empty bill.
                // customer_system_customer_id picks the source by its prefix: "C:12-3" joins the
                // company view row "12-3", and "P:7-5" joins the person view row "7-5". A NULL id
                // or any other prefix leaves all four customer_system_customer columns NULL. The
                // title for a person is first and last name joined by a space, and it is NULL if
                // either part is NULL.
                db.Q(null,"""
        |CREATE VIEW billViewEntity AS
        |SELECT
        |    billEntity.*,
        |    parkedDocumentEntity.id AS parked_document_id,
        |    parkedDocumentEntity.table_id AS parked_document_table_id,
        |    parkedDocumentEntity.last_parked_at_utc,
        |    tableEntity.name AS parked_document_table_name,
        |    tableGroupEntity.name AS parked_document_table_group_name,
        |    billItemEntity.id AS bill_item_id,
        |    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,
        |    billItemEntity.netto AS bill_item_netto,
        |    billItemEntity.quantity AS bill_item_quantity,
        |    billItemEntity.amount_discount AS bill_item_amount_discount,
        |    billItemEntity.percentual_discount AS bill_item_percentual_discount,
        |    (CASE
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.name
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.first_name || ' ' || personCustomerViewEntity.last_name
        |    END) customer_system_customer_title,
        |    (CASE
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.company_id
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.card_number
        |    END) customer_system_customer_id_label,
        |    (CASE
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.discount_percentage
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.discount_percentage
        |    END) customer_system_customer_discount_percentage,
        |    (CASE
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:' THEN companyCustomerViewEntity.price_id
        |        WHEN SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:' THEN personCustomerViewEntity.price_id
        |    END) customer_system_customer_price_id,
        |    (SELECT COUNT(*) FROM billItemEntity WHERE billItemEntity.bill_id = billEntity.id) AS number_of_bill_items,
        |    billCustomerEntity.name AS customer_name,
        |    billCustomerEntity.tax_number AS customer_tax_number,
        |    billCustomerEntity.street AS customer_street,
        |    billCustomerEntity.city AS customer_city,
        |    billCustomerEntity.zip AS customer_zip,
        |    billCustomerEntity.house_number AS customer_house_number,
        |    billCustomerEntity.street_type AS customer_street_type
        |FROM billEntity
        |LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id
        |LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id
        |LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id
        |LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id
        |LEFT JOIN billCustomerEntity ON billEntity.customer_id = billCustomerEntity.id
        |LEFT JOIN companyCustomerViewEntity
        |  ON companyCustomerViewEntity.view_row_id = CAST(SUBSTR(billEntity.customer_system_customer_id, 3) AS TEXT)
        |  AND SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'C:'
        |LEFT JOIN personCustomerViewEntity
        |  ON personCustomerViewEntity.view_row_id = CAST(SUBSTR(billEntity.customer_system_customer_id, 3) AS TEXT)
        |  AND SUBSTR(billEntity.customer_system_customer_id, 1, 2) = 'P:'
        """.trimMargin(),
                    null)
                // These indexes mostly cover foreign key and join columns. Without them, a
                // RESTRICT or CASCADE check on a parent delete, and each view join, would scan the
                // whole child table.
                db.Q(null,"""CREATE INDEX article_type_id ON articleEntity(type_id)""",
                    null)
                db.Q(null,"""CREATE INDEX article_group_id ON articleEntity(group_id)""",
                    null)
                db.Q(null,"""CREATE INDEX article_measure_unit_id ON articleEntity(measure_unit_id)""",
                    null)
                db.Q(null,"""CREATE INDEX article_text_3 ON articleEntity(text_3)""",
                    null)
                db.Q(null,"""CREATE INDEX article_plu ON articleEntity(plu)""",
                    null)
                db.Q(null,"""CREATE INDEX article_group_type_id ON articleGroupEntity(type_id)""",
                    null)
                db.Q(null,"""CREATE INDEX articleSet_article_id ON articleSetEntity(article_id)""",
                    null)
                db.Q(null,"""CREATE INDEX articleSetItem_article_set_id ON articleSetItemEntity(article_set_id)""",
                    null)
                db.Q(null,"""CREATE INDEX barcode_article_id ON barcodeEntity(article_id)""",
                    null)
                db.Q(null,"""CREATE INDEX barcode_measure_unit_id ON barcodeEntity(measure_unit_id)""",
                    null)
                db.Q(null,"""CREATE INDEX barcode_ean ON barcodeEntity(ean)""",
                    null)
                db.Q(null,"""CREATE INDEX billEntity_user_id ON billEntity(user_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billEntity_closure_id ON billEntity(closure_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billEntity_status ON billEntity(status)""",
                    null)
                db.Q(null,"""CREATE INDEX billItemEntity_bill_id ON billItemEntity(bill_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billItemEntity_measure_unit_id ON billItemEntity(measure_unit_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billItemEntity_article_id ON billItemEntity(article_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billItemEntity_parent_id ON billItemEntity(parent_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billItemEntity_article_type ON billItemEntity(article_type_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billItemNoteEntity_bill_item_id ON billItemNoteEntity(bill_item_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billPaymentEntity_bill_id ON billPaymentEntity(bill_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billPaymentEntity_payment_type_id ON billPaymentEntity(payment_type_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billPaymentCardInfo_bill_payment_id ON billPaymentCardInfoEntity(bill_payment_id)""",
                    null)
                db.Q(null,"""CREATE INDEX billPaymentQrInfo_bill_payment_id ON billPaymentQrInfoEntity(bill_payment_id)""",
                    null)
                db.Q(null,"""CREATE INDEX closureEntity_number ON closureEntity(number)""",
                    null)
                db.Q(null,"""CREATE INDEX country_currency_id ON countryEntity(currency_id)""",
                    null)
                db.Q(null,"""CREATE INDEX distributionItemEntity_document_id ON distributionItemEntity(distribution_document_id)""",
                    null)
                db.Q(null,"""CREATE INDEX drawerTimelineItemEntity_drawer_timeline_id ON drawerTimelineItemEntity(drawer_timeline_id)""",
                    null)
                db.Q(null,"""CREATE INDEX drawerTimelineItemEntity_payment_type_id ON drawerTimelineItemEntity(payment_type_id)""",
                    null)
                db.Q(null,"""CREATE UNIQUE INDEX lockedBillEntity_bill_id ON lockedBillEntity(bill_id)""",
                    null)
                db.Q(null,"""CREATE INDEX pairedArticle_id ON pairedArticleEntity(id)""",
                    null)
                db.Q(null,"""CREATE UNIQUE INDEX parkedDocumentEntity_bill_id ON parkedDocumentEntity(bill_id)""",
                    null)
                db.Q(null,"""CREATE INDEX parkedDocumentEntity_table_id ON parkedDocumentEntity(table_id)""",
                    null)
                db.Q(null,"""CREATE INDEX price_article_id ON priceEntity(article_id)""",
                    null)
                db.Q(null,"""CREATE INDEX subPaymentType_payment_type_id ON subPaymentTypeEntity(payment_type_id)""",
                    null)
                db.Q(null,"""CREATE INDEX tableEntity_group_id ON tableEntity(group_id)""",
                    null)
                db.Q(null,"""CREATE INDEX textItem_text_type_id ON textItemEntity(text_type_id)""",
                    null)
                return b_2.c_2(b_2.b_3.b)
        }

        override fun getVersion(): Long = 59

        companion object {
            @JvmField
            val instance = SchemaMigration()
        }
    }
}
