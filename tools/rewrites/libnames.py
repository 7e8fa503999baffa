"""Obfuscated names that stand for library classes, pointed at the real library API.

CLASSES maps each obfuscated class to the library class that its callers use it as (see the notes beside
each group). A file that imports the obfuscated class gets the real import, and the obfuscated simple name
becomes the real one in that file only; a qualified use becomes the real qualified name in any file.
MEMBERS then renames obfuscated members on those classes where the caller's context makes the member
certain (the real simple names are in place by then).
"""
import os
import re

_PENDING = os.path.join(os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__)))),
                        "src", "pending", "java")

CLASSES = [
    # kotlinx-datetime 0.6.2. g_2 and Money are parsed from ISO *_at_utc columns (Companion.parse) and
    # stored in Instant columns; h_2/j_2 are the date and time picker values that i_2(date, time) joins;
    # k_2.Companion.a() is the system zone; b_2 wraps a DateTimeException.
    ("pa.g_2", "kotlinx.datetime.Instant"),
    ("pa.Money", "kotlinx.datetime.Instant"),
    ("pa.h_2", "kotlinx.datetime.LocalDate"),
    ("pa.j_2", "kotlinx.datetime.LocalTime"),
    ("pa.i_2", "kotlinx.datetime.LocalDateTime"),
    ("pa.k_2", "kotlinx.datetime.TimeZone"),
    ("pa.b_2", "kotlinx.datetime.DateTimeArithmeticException"),
    # SQLDelight 2.0.2 runtime. e_2 is bound by index (bindLong/bindString), c_2 read by index, b_2 wraps
    # driver results (Value), f_2 is a schema with version/create/migrate and a_2 its AfterVersion
    # callbacks; d_2 is the driver that TransacterImpl (i_2) takes; c_2 in g3 is a Query with
    # Listener a_2, h_2 the Transacter that databases extend, k_2 the transaction body's receiver.
    ("k3.e_2", "app.cash.sqldelight.db.SqlPreparedStatement"),
    ("k3.SqlPreparedStatement", "app.cash.sqldelight.db.SqlPreparedStatement"),
    ("k3.c_2", "app.cash.sqldelight.db.SqlCursor"),
    ("k3.SqlCursor", "app.cash.sqldelight.db.SqlCursor"),
    ("k3.b_2.c_2", "app.cash.sqldelight.db.QueryResult.Value"),
    ("k3.b_2", "app.cash.sqldelight.db.QueryResult"),
    ("k3.a_2", "app.cash.sqldelight.db.AfterVersion"),
    ("k3.f_2", "app.cash.sqldelight.db.SqlSchema"),
    ("k3.d_2", "app.cash.sqldelight.db.SqlDriver"),
    ("l3.d_2", "app.cash.sqldelight.db.SqlDriver"),
    ("l3.SqlDriver", "app.cash.sqldelight.db.SqlDriver"),
    ("g3.i_2", "app.cash.sqldelight.TransacterImpl"),
    ("g3.TransacterImpl", "app.cash.sqldelight.TransacterImpl"),
    ("g3.c_2.a_2", "app.cash.sqldelight.Query.Listener"),
    ("g3.c_2", "app.cash.sqldelight.Query"),
    ("g3.h_2", "app.cash.sqldelight.Transacter"),
    ("g3.k_2", "app.cash.sqldelight.TransactionWithoutReturn"),
    # The same SQLDelight types under readable names that nothing declares: TransacterBase(driver) is
    # TransacterImpl, SqlStatement and DatabaseDriver are bound and passed like the statement and driver.
    ("app.db.driver.SqlCursor", "app.cash.sqldelight.db.SqlCursor"),
    ("app.db.driver.SqlPreparedStatement", "app.cash.sqldelight.db.SqlPreparedStatement"),
    ("app.db.SqlStatement", "app.cash.sqldelight.db.SqlPreparedStatement"),
    ("app.db.driver.SqlDriver", "app.cash.sqldelight.db.SqlDriver"),
    ("app.db.DatabaseDriver", "app.cash.sqldelight.db.SqlDriver"),
    ("app.db.driver.QueryResult", "app.cash.sqldelight.db.QueryResult"),
    ("app.db.core.Query", "app.cash.sqldelight.Query"),
    ("app.db.core.TransacterBase", "app.cash.sqldelight.TransacterImpl"),
    # SQLDelight primitive adapters: a_2 turns Int columns to Long and back, b_2 Short ones.
    ("h3.a_2", "app.cash.sqldelight.adapter.primitive.IntColumnAdapter"),
    ("h3.b_2", "app.cash.sqldelight.adapter.primitive.ShortColumnAdapter"),
    # kotlinx.coroutines.flow under their own names.
    ("ha.Flow", "kotlinx.coroutines.flow.Flow"),
    ("ha.FlowCollector", "kotlinx.coroutines.flow.FlowCollector"),
    ("ha.MutableStateFlow", "kotlinx.coroutines.flow.MutableStateFlow"),
    # ...and obfuscated: i0_2 is what EventSink.events() returns (SharedFlow); t0_2 and e0_2 are read-only
    # views that MutableStateFlows are returned as; g_2 is what Requester.enqueue returns and its
    # implementation overrides with Flow; h0_2(block) is the flow builder over a suspend block, and the
    # type of the flows it builds.
    ("ha.i0_2", "kotlinx.coroutines.flow.SharedFlow"),
    ("ha.t0_2", "kotlinx.coroutines.flow.StateFlow"),
    ("ha.e0_2", "kotlinx.coroutines.flow.StateFlow"),
    ("ha.g_2", "kotlinx.coroutines.flow.Flow"),
    ("ha.h0_2", "kotlinx.coroutines.flow.Flow"),
    # kotlinx.coroutines: E_2 is held as coroutineScope/scope; J0_2 is the call's job that is completed or
    # cancelled, and J0_2(null) the supervisor job of the engine context.
    ("ea.CoroutineScope", "kotlinx.coroutines.CoroutineScope"),
    ("ea.E_2", "kotlinx.coroutines.CoroutineScope"),
    ("ea.J0_2", "kotlinx.coroutines.CompletableJob"),
    # Room 2.6.1 and androidx.sqlite, in the Java databases, their *_Impl classes and their callers:
    # j_2 is the RoomDatabase they extend (a_2 its Builder from Room.databaseBuilder, f_2 in R7; b_2 the
    # Callback added to it), b_2 the DatabaseConfiguration of createOpenHelper, k_2 the RoomOpenHelper
    # with its Delegate, i_2 the InvalidationTracker over the table names, y2.a_2 a Migration(start, end),
    # z2.a_2 the TableInfo with its Column and Index, C2.c_2 the database that runs the SQL, B2.c_2 the
    # open helper with its Configuration, B2.a_2 the query built from SQL text, B2.f_2 a compiled
    # statement, l_2 the query acquired with its argument count and n_2 a shared statement.
    ("x2.j_2.a_2", "androidx.room.RoomDatabase.Builder"),
    ("x2.j_2.b_2", "androidx.room.RoomDatabase.Callback"),
    ("x2.j_2", "androidx.room.RoomDatabase"),
    ("x2.b_2", "androidx.room.DatabaseConfiguration"),
    ("x2.k_2.a_2", "androidx.room.RoomOpenHelper.Delegate"),
    ("x2.k_2", "androidx.room.RoomOpenHelper"),
    ("x2.i_2", "androidx.room.InvalidationTracker"),
    ("x2.l_2", "androidx.room.RoomSQLiteQuery"),
    ("x2.n_2", "androidx.room.SharedSQLiteStatement"),
    ("R7.f_2", "androidx.room.Room"),
    ("y2.a_2", "androidx.room.migration.Migration"),
    ("z2.a_2.a_3", "androidx.room.util.TableInfo.Column"),
    ("z2.a_2.d_2", "androidx.room.util.TableInfo.Index"),
    ("z2.a_2", "androidx.room.util.TableInfo"),
    ("C2.c_2", "androidx.sqlite.db.SupportSQLiteDatabase"),
    ("B2.c_2.b_2", "androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration"),
    ("B2.c_2", "androidx.sqlite.db.SupportSQLiteOpenHelper"),
    ("B2.a_2", "androidx.sqlite.db.SimpleSQLiteQuery"),
    ("B2.f_2", "androidx.sqlite.db.SupportSQLiteStatement"),
    # androidx.navigation 2.8.5: H_2 is the controller that the NavHost draws and navigation commands run
    # on, E_2 the NavGraphBuilder that graphs register their destinations with.
    ("q2.H_2", "androidx.navigation.NavHostController"),
    ("q2.E_2", "androidx.navigation.NavGraphBuilder"),
    # The app's own enum, under its readable name (PENDING, IN_PROGRESS).
    ("Ul.PrintJobStatus", "print.model.PrintJobStatus"),
]

# Nested obfuscated names under the real outer simple name: (obfuscated outer, real outer, nested, real nested).
NESTED = [
    ("k3.b_2", "QueryResult", "c_2", "Value"),
    ("g3.c_2", "Query", "a_2", "Listener"),
    ("x2.j_2", "RoomDatabase", "a_2", "Builder"),
    ("x2.j_2", "RoomDatabase", "b_2", "Callback"),
    ("x2.k_2", "RoomOpenHelper", "a_2", "Delegate"),
]

_SQL = ["k3.", "l3.", "g3.", "h3.", "app.db."]
_ROOM = ["x2.", "y2.", "z2.", "B2.", "C2.", "R7.f_2"]
_SQLITE_DATABASE = r"((?:final )?androidx\.sqlite\.db\.SupportSQLiteDatabase \w+\))"


def _clear_all_tables(m):
    """RoomDatabase.clearAllTables, which every generated database declares: empties its tables."""
    indent = m.group("indent")
    body = "".join('%s        _db.execSQL("DELETE FROM `%s`");\n' % (indent, t)
                   for t in re.findall(r'"(\w+)"', m.group("tables")))
    return ("{i}@Override\n{i}public void clearAllTables() {{\n"
            "{i}    super.assertNotMainThread();\n"
            "{i}    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();\n"
            "{i}    try {{\n{i}        super.beginTransaction();\n{body}"
            "{i}        super.setTransactionSuccessful();\n{i}    }} finally {{\n{i}        super.endTransaction();\n"
            "{i}        _db.query(\"PRAGMA wal_checkpoint(FULL)\").close();\n"
            "{i}        if (!_db.inTransaction()) {{\n{i}            _db.execSQL(\"VACUUM\");\n{i}        }}\n"
            "{i}    }}\n{i}}}\n\n{whole}").format(i=indent, body=body, whole=m.group(0))


def _execute(m):
    """driver.Q/a(identifier, sql, ...) is SqlDriver.execute, whose parameter count follows the sql."""
    sql, recv = m.group("sql"), re.sub(r"(^|\.)a$", r"\1driver", m.group("recv"))
    return "%s.execute(%s, %s%s, %d" % (recv, m.group("id"), sql, m.group("trim") or "", sql.count("?"))


_LITERAL = r'(?:"""[\s\S]*?"""|"(?:[^"\\\n]|\\.)*")'
_STRING = r'(?P<sql>%s(?:\s*\+\s*%s)*)(?P<trim>\.trim(?:Margin|Indent)\(\))?' % (_LITERAL, _LITERAL)

# (obfuscated classes, or package prefixes, whose files it applies to; pattern; replacement), applied
# after CLASSES. The receivers named are the only ones these members are called on in those files.
MEMBERS = [
    # Instant.Companion.parse, under the companion's own name too; Instant.hashCode is its value's.
    (["pa.g_2", "pa.Money"], r"\bInstant(?:\.Companion|\.a_2)?\.b\(", "Instant.parse("),
    (["app/billing2/BillViewEntity.kt"], r"(\??)\.a(\??)\.hashCode\(\)", r"\1.hashCode()"),
    (["app/billing2/BillViewEntity.kt"], r"Only the `a` field of each Instant is hashed, so Instant values that equals treats as equal must\n(\s*)// share the same `a`,",
     r"Each Instant is hashed by its value, so Instant values that equals treats as equal must\n\1// share the same value,"),
    (["pa.g_2"], r"\bthis\.a\.atZone\(zone\.a\)", "this.toJavaInstant().atZone(zone.toJavaZoneId())"),
    (["pa.g_2"], r"^import kotlinx\.datetime\.Instant$(?=[\s\S]*toJavaInstant\(\))",
     "import kotlinx.datetime.Instant\nimport kotlinx.datetime.toJavaInstant\nimport kotlinx.datetime.toJavaZoneId"),
    # LocalDateTime.date and .time, read into the date and the time picker states.
    (["pa.i_2"], r"\bprefilledLocalDateTime\.c\(\)", "prefilledLocalDateTime.date"),
    (["pa.i_2"], r"\bprefilledLocalDateTime\.d\(\)", "prefilledLocalDateTime.time"),
    # SqlCursor getters: a is read into String columns, b into Boolean flags, c into Long ids, d into Doubles.
    (_SQL, r"\bcursor\.a\(", "cursor.getString("),
    (_SQL, r"\bcursor\.b\(", "cursor.getBoolean("),
    (_SQL, r"\bcursor\.c\(", "cursor.getLong("),
    (_SQL, r"\bcursor\.d\(", "cursor.getDouble("),
    # SqlPreparedStatement binders: b binds Longs, g Strings, c Doubles, f Booleans; inside a binder
    # lambda they are called on the implicit receiver, one per line.
    (_SQL, r"\b(it|execute|statement|builder)\.b\(", r"\1.bindLong("),
    (_SQL, r"\b(it|execute|statement|builder)\.g\(", r"\1.bindString("),
    (_SQL, r"\b(it|execute|statement|builder)\.c\(", r"\1.bindDouble("),
    (_SQL, r"\b(it|execute|statement|builder)\.f\(", r"\1.bindBoolean("),
    (["g3.i_2", "g3.c_2"], r"^(\s+)b\((?=\s*$|\d)", r"\1bindLong("),
    (["g3.i_2", "g3.c_2"], r"^(\s+)g\((?=\s*$|\d)", r"\1bindString("),
    (["g3.i_2", "g3.c_2"], r"^(\s+)c\((?=\s*$|\d)", r"\1bindDouble("),
    (["g3.i_2", "g3.c_2"], r"^(\s+)f\((?=\s*$|\d)", r"\1bindBoolean("),
    # TransacterImpl: a is its driver, o0 notifyQueries; SqlDriver: N executeQuery, L0/w1 add/removeListener,
    # and Q (a on migration drivers) execute.
    (_SQL, r"\b(this@\w+)\.a\.N\(", r"\1.driver.executeQuery("),
    (_SQL, r"\b(this@\w+)\.a\.L0\(", r"\1.driver.addListener("),
    (_SQL, r"\b(this@\w+)\.a\.w1\(", r"\1.driver.removeListener("),
    (["g3.i_2"], r"^(\s+)o0\((?=\d)", r"\1notifyQueries("),
    (_SQL + ["app/tables/config/TableGroupViewportDataSource.kt"],
     r"(?P<recv>(?<![\w.])a(?=\.Q\()|\bthis@\w+\.a(?=\.Q\()|\bdb|\bdriver|\bdatabase\.database)\.(?:Q|(?<=db\.)a)\(\s*"
     r"(?P<id>null|\d+|identifier),\s*" + _STRING, _execute),
    # Query: a is execute(mapper), e/f add/removeListener.
    (["g3.c_2"], r"\boverride fun <R> a\(mapper:", "override fun <R> execute(mapper:"),
    (["g3.c_2"], r"\boverride fun e\(listener: ((?:app\.cash\.sqldelight\.)?Query\.Listener)\)", r"override fun addListener(listener: \1)"),
    (["g3.c_2"], r"\boverride fun f\(listener: ((?:app\.cash\.sqldelight\.)?Query\.Listener)\)", r"override fun removeListener(listener: \1)"),
    (_SQL, r"\b(addListener|removeListener)\(arrayOf\(([^()]*)\), (\w+)\)", r"\1(*arrayOf(\2), listener = \3)"),
    # SqlSchema: b(driver) is create, a(driver, oldVersion, newVersion, callbacks) migrate; QueryResult.Unit.
    (["k3.f_2"], r"\boverride fun b\((\w+): SqlDriver\)", r"override fun create(\1: SqlDriver)"),
    (["k3.f_2"], r"\boverride fun a\((\s*\w+: SqlDriver,\s*oldVersion: Long,\s*newVersion: Long,\s*)"
     r"(?:vararg callbacks: |callbacks: Array<(?:out )?)((?:app\.cash\.sqldelight\.db\.)?AfterVersion)>?",
     r"override fun migrate(\1vararg callbacks: \2"),
    (["k3.b_2"], r"\b((?:app\.cash\.sqldelight\.db\.)?QueryResult)\.Value\(\1\.b_3\.b\)", r"\1.Unit"),
    # Room: the open helper's Delegate (a-d create/drop the tables and run onCreate/onOpen, h validates the
    # schema) and the Callbacks it calls from onCreate (a) and onOpen (b); in the databases a Migration's a
    # takes the database, a Callback's a the db.
    (["x2.k_2"], r"\bvoid a\(" + _SQLITE_DATABASE, r"void createAllTables(\1"),
    (["x2.k_2"], r"\bvoid b\(" + _SQLITE_DATABASE, r"void dropAllTables(\1"),
    (["x2.k_2"], r"\bvoid c\(" + _SQLITE_DATABASE, r"void onCreate(\1"),
    (["x2.k_2"], r"\bvoid d\(" + _SQLITE_DATABASE, r"void onOpen(\1"),
    (["x2.k_2"], r"\bvoid h\(" + _SQLITE_DATABASE, r"void validateMigration(\1"),
    (["x2.k_2"], r"(\(\(RoomDatabase\.Callback\) \w+_Impl\.this\.f\.get\(_i\)\))\.a\(", r"\1.onCreate("),
    (["x2.k_2"], r"(\(\(RoomDatabase\.Callback\) \w+_Impl\.this\.f\.get\(_i\)\))\.b\(", r"\1.onOpen("),
    (["x2.k_2"], r"\bArrayList (callbacks = \w+_Impl\.this\.f;)", r"java.util.List \1"),
    (["x2.k_2"], r"\bList<RoomDatabase\.Callback> callbackList\b", "List<? extends RoomDatabase.Callback> callbackList"),
    (["x2.k_2"], r"\bcallbackList\.get\(i\)\.a\(", "callbackList.get(i).onCreate("),
    (["x2.k_2"], r"\bcallbackList\.get\(i\)\.b\(", "callbackList.get(i).onOpen("),
    (["x2.k_2"], r"\bowner\.f\b", "owner.mCallbacks"),
    (["x2.k_2"], r"^(\s+)RoomDatabase owner;$", r"\1CashierDatabase_Impl owner;"),
    (["x2.k_2"], r"\b(\w+_Impl\.this)\.f\b", r"\1.mCallbacks"),
    (["x2.k_2"], r"\b(\w+_Impl\.this)\.a = ", r"\1.mDatabase = "),
    (["x2.k_2"], r"\b(\w+_Impl\.this)\.k\(", r"\1.internalInitInvalidationTracker("),
    (["x2.k_2"], r"\bpublic (final )?androidx\.sqlite\.db\.SupportSQLiteOpenHelper e\((final )?androidx\.room\.DatabaseConfiguration ",
     r"public \1androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(\2androidx.room.DatabaseConfiguration "),
    (["x2.k_2"], r"\bpublic (final )?InvalidationTracker d\(\)", r"public \1InvalidationTracker createInvalidationTracker()"),
    (["x2.k_2"], r"\b(config|configuration)\.a\b", r"\1.context"),
    (["x2.k_2"], r"\b(config|configuration)\.b\b", r"\1.name"),
    (["x2.k_2"], r"\b(config|configuration)\.c\.b\(", r"\1.sqliteOpenHelperFactory.create("),
    (["x2.k_2"], r"(?P<indent>[ \t]*)@Override\n\s*public (?:final )?InvalidationTracker createInvalidationTracker\(\) \{"
     r"[^}]*?new InvalidationTracker\(this, (?P<tables>[^)]*)\);\s*\}", _clear_all_tables),
    (["y2.a_2"], r"\bvoid a\(((?:final )?androidx\.sqlite\.db\.SupportSQLiteDatabase database\))", r"void migrate(\1"),
    (["x2.j_2"], r"\bvoid a\(((?:final )?androidx\.sqlite\.db\.SupportSQLiteDatabase db\))", r"void onCreate(\1"),
    (["z2.a_2"], r"\bandroidx\.room\.util\.TableInfo\.a\(", "androidx.room.util.TableInfo.read("),
    (_ROOM, r"\b(db|database|_db)\.B\(", r"\1.execSQL("),
    (_ROOM, r"\bdb\.W\((new androidx\.sqlite\.db\.SimpleSQLiteQuery\([^;]*?), 0\)\)", r"db.query(\1))"),
    (["R7.f_2"], r"\bRoom\.a\(", "Room.databaseBuilder("),
    (["R7.f_2"], r"\b(builder|databaseBuilder)\.b\(", r"\1.addMigrations("),
    (["R7.f_2"], r"\b(builder|databaseBuilder)\.a\(", r"\1.addCallback("),
    (["R7.f_2"], r"\b(builder|databaseBuilder)\.c\(\)", r"\1.build()"),
    # Room in the DAO callers: transactions on the database, the acquired query (argument count first)
    # and the shared statement with the compiled statement it hands out.
    (["x2.j_2"], r"\b(database|__db)\.b\(\)", r"\1.assertNotSuspendingTransaction()"),
    (["x2.j_2"], r"\b(database|__db)\.c\(\)", r"\1.beginTransaction()"),
    (["x2.j_2"], r"\b(database|__db)\.n\(\)", r"\1.setTransactionSuccessful()"),
    (["x2.j_2"], r"\b(database|__db)\.j\(\)", r"\1.endTransaction()"),
    (["x2.l_2"], r"\b__db\.l\(acquire, null\)", "__db.query(acquire, null)"),
    (["x2.l_2"], r"\bRoomSQLiteQuery\.a\((\d+), (\"(?:[^\"\\\\]|\\\\.)*\")\)", r"RoomSQLiteQuery.acquire(\2, \1)"),
    (["x2.l_2", "B2.f_2"], r"\b(acquire|boundStatement)\.P0\(", r"\1.bindNull("),
    (["x2.l_2", "B2.f_2"], r"\b(acquire|boundStatement)\.g\(", r"\1.bindString("),
    (["B2.f_2"], r"\bboundStatement\.H\(\)", "boundStatement.executeUpdateDelete()"),
    (["x2.n_2"], r"\bstatement\.a\(\)", "statement.acquire()"),
    (["x2.n_2"], r"\bstatement\.d\(boundStatement\)", "statement.release(boundStatement)"),
    # AfterVersion.afterVersion and its block.
    (["k3.a_2"], r"\b(it|migration)\.a\b", r"\1.afterVersion"),
    (["k3.a_2"], r"\bmigration\.b\(", "migration.block("),
    (["k3.a_2"], r"(\(\w+ as AfterVersion\))\.a\b", r"\1.afterVersion"),
    # IntColumnAdapter/ShortColumnAdapter (a is the object itself): a decodes, b encodes.
    (["h3.a_2", "h3.b_2"], r"\b(IntColumnAdapter|ShortColumnAdapter)(?:\.a)?\.a\(", r"\1.decode("),
    (["h3.a_2", "h3.b_2"], r"\b(IntColumnAdapter|ShortColumnAdapter)(?:\.a)?\.b\(", r"\1.encode("),
]

# Whole expressions, applied before CLASSES: (obfuscated classes or files it applies to, pattern, replacement).
EXPRESSIONS = [
    # "systemUTC().instant()" wrapped as an Instant: the current moment; the zone that today's date is
    # taken in is the system's.
    (["app/usecase/LocationUpdateRequiredUseCase.kt"], r"pa\.g_2\(pa\.a_2\.a\(\"systemUTC\(\)\.instant\(\)\"\)\)",
     "kotlinx.datetime.Clock.System.now()"),
    (["pa.k_2"], r"\b(pa\.)?k_2(?:\.Companion|\.a_2)\.a\(\)", r"\1k_2.currentSystemDefault()"),
    # CalendarView.setDate takes the epoch milliseconds of the picked date's start.
    (["app/datetime/picker/CalendarViewFactory.kt"], r"^import Bg\.d_2$", "import kotlinx.datetime.atStartOfDayIn"),
    (["app/datetime/picker/CalendarViewFactory.kt"], r"\bd_2\.b\(date, (k_2\.currentSystemDefault\(\))\)\.d\(\)",
     r"date.atStartOfDayIn(\1).toEpochMilliseconds()"),
    # The flow builder: h0_2(block) runs the block on the flow's collector.
    (["ha.h0_2"], r"^import ha\.h0_2$(?=[\s\S]*(?<![\w.])h0_2\()", "import ha.h0_2\nimport kotlinx.coroutines.flow.flow"),
    (["ha.h0_2"], r"\A[\s\S]*\Z", lambda m: _flow_builder(m.group(0))),
    (["ea.J0_2"], r"(?<![\w.])J0_2\(null\)", "kotlinx.coroutines.SupervisorJob(null)"),
    # Type-safe navigation-compose calls expanded inline: a ComposeNavigatorDestinationBuilder (f_2) or a
    # DialogNavigatorDestinationBuilder (o_2, with its DialogProperties) built for a route class and added
    # to the graph is composable<Route>/dialog<Route>; s_2.a(builder, start, Route::class, graph) is the
    # nested navigation<Route>, and O_2.b(controller, start, builder) the NavHost.
    (["sk/aldatra/kit/mode/payment/PaymentNavigationGraph.kt"],
     r"destinations\.add\(\s*f_2\(\s*navigatorProvider\.b\(Q_2\.a_2\.a\(e_2::class\.java\)\) as e_2,\s*"
     r"([\w.]+)::class,\s*([\w.]+(?:\(\))?),\s*\) (\{[^{}]*\})\.a\(\)\s*\)", lambda m: _composable(m)),
    (["sk/aldatra/kit/mode/payment/PaymentNavigationGraph.kt"],
     r"destinations\.add\(\s*o_2\(\s*navigatorProvider\.b\(Q_2\.a_2\.a\(n_2::class\.java\)\) as n_2,\s*"
     r"([\w.]+)::class,\s*emptyMap\(\),\s*([^\n]*?),\s*\) (\{[^{}]*\})\.a\(\)\s*\)",
     r"builder.dialog<\1>(dialogProperties = \2) \3"),
    (["sk/aldatra/kit/mode/payment/PaymentNavigationGraph.kt"],
     r"^\s*// Read once from builder;[^\n]*\n\s*//[^\n]*\n\s*val navigatorProvider = builder\.h\n\s*val destinations = builder\.j\n", ""),
    (["sk/aldatra/kit/mode/payment/PaymentNavigationGraph.kt"], r"^import r2\.e_2\nimport r2\.f_2\nimport r2\.n_2\nimport r2\.o_2$",
     "import androidx.navigation.compose.composable\nimport androidx.navigation.compose.dialog"),
    (["sk/aldatra/kit/mode/payment/PaymentNavigationGraph.kt"], r"^import q2\.Q_2\n", ""),
    (["sk/aldatra/kit/mode/payment/PaymentNavigationGraph.kt"],
     r"// Inactivity alone uses n_2 and o_2 rather than e_2 and f_2, and takes an extra m1\.E_2\n\s*// argument; ",
     "// Inactivity alone is registered with dialog and its dialog properties; "),
    (["sk/aldatra/kit/mode/payment/PaymentNavHost.kt"], r"^import r2\.s_2$", "import androidx.navigation.compose.navigation"),
    (["sk/aldatra/kit/mode/payment/PaymentNavHost.kt"], r"\bs_2\.a\(\s*navGraphBuilder,\s*PaymentRoute\.Intro,\s*PaymentRoute::class,\s*"
     r"PaymentNavigationGraph\.instance\s*\)",
     "navGraphBuilder.navigation<PaymentRoute>(\n            startDestination = PaymentRoute.Intro,\n"
     "            builder = PaymentNavigationGraph.instance,\n        )"),
    (["sk/aldatra/kit/mode/payment/PaymentScreenHost.kt"], r"^import r2\.O_2$", "import androidx.navigation.compose.NavHost"),
    (["sk/aldatra/kit/mode/payment/PaymentScreenHost.kt"], r"\bO_2\.b\(\s*navController,\s*PaymentRoute,",
     "NavHost(\n                navController,\n                startDestination = PaymentRoute,"),
    # The subscription maps that SubscribersDataSourceImpl returns for these StateFlows.
    (["activation/api/ActivationApi.kt"], r"^(\s+fun get\w+\(\): t0_2)$", r"\1<Map<String, String>>"),
]


def _composable(m):
    route, type_map, content = m.groups()
    args = "" if type_map == "emptyMap()" else "(typeMap = %s)" % type_map
    return "builder.composable<%s>%s %s" % (route, args, content)


def _flow_builder(text):
    """h0_2(block) becomes flow { block(this) }, block being the balanced argument."""
    out, i = [], 0
    for m in re.finditer(r"(?<![\w.])h0_2\(", text):
        if m.start() < i:
            continue
        depth, j = 1, m.end()
        while depth:
            depth += {"(": 1, ")": -1}.get(text[j], 0)
            j += 1
        out.append(text[i:m.start()] + "flow { %s(this) }" % text[m.end():j - 1].strip().rstrip(","))
        i = j
    return "".join(out) + text[i:]


def _sources():
    found = {}
    for dirpath, _, files in os.walk(_PENDING):
        for name in files:
            if name.endswith((".kt", ".java")):
                path = os.path.join(dirpath, name)
                with open(path, encoding="utf-8") as f:
                    found[os.path.relpath(path, _PENDING)] = f.read()
    return found


def _only(paths):
    return "^(?:%s)$" % "|".join(re.escape(p) for p in sorted(paths)) if paths else r"^\b$"


def _rules():
    sources = _sources()
    users = {}
    for name, real in CLASSES:
        q = re.escape(name)
        users[name] = {p for p, t in sources.items() if re.search(r"(?<![\w.])%s\b" % q, t)}

    def paths(names):
        found = set()
        for n in names:
            if n.endswith(".kt"):
                found.add(n)
            elif n.endswith("."):
                found |= {p for name, group in users.items() if name.startswith(n) for p in group}
            else:
                found |= users[n]
        return _only(found)

    rules = [(paths(names), pattern, repl) for names, pattern, repl in EXPRESSIONS]
    for name, real in CLASSES:
        simple = name.split(".", 1)[1]
        q = re.escape(name)
        importers = {p for p, t in sources.items() if re.search(r"^import %s;?$" % q, t, re.M)}
        qualified = users[name]
        java = {p for p in importers if p.endswith(".java")}
        if importers - java:
            rules.append((_only(importers - java), r"^import %s$" % q, "import " + real))
        if java:
            rules.append((_only(java), r"^import %s;$" % q, "import %s;" % real))
        short = simple.split(".")[-1]
        real_short = real.split(".")[-1]
        if importers:
            rules.append((_only(importers), r"(?<![\w.])%s\b" % re.escape(short), real_short))
        if qualified:
            rules.append((_only(qualified), r"(?<![\w.])%s\b" % q, real))
    for name, outer, nested, real_nested in NESTED:
        rules.append((_only(users[name]), r"\b%s\.%s\b" % (outer, nested), "%s.%s" % (outer, real_nested)))
    rules += [(paths(names), pattern, repl) for names, pattern, repl in MEMBERS]
    return rules


RULES = _rules()
