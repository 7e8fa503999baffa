/*
 * Writes a schema version 1 SQLite file by hand under the database's file name, then opens it
 * through CoinDatabase.buildDatabase so the migration runs on it. The test checks that the old
 * tube row survives with its new switch columns on. It checks that a tube insert replaces the
 * stored row and that a coin insert stores its values in the coin table.
 */
package com.zalbenix.coinmodule.db

import android.content.Context
import androidx.room.EntityInsertionAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.coin.model.CoinRecord
import app.coin.model.TubeEntity
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CoinDatabaseTest {

    @Test
    fun migratesAVersionOneDatabaseKeepingItsTubesAndStoresCoins() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Version 1: the tubes without their input and output switches, no log or coin table.
        context.openOrCreateDatabase("CoinModule.sqlite", Context.MODE_PRIVATE, null).use { db ->
            db.execSQL(
                "CREATE TABLE `tube_storage` (`tube_number` INTEGER NOT NULL, `nation_code` INTEGER NOT NULL, " +
                    "`denomination` INTEGER NOT NULL, `storage_count` INTEGER NOT NULL, `tube_is_full` INTEGER NOT NULL, " +
                    "`tube_is_empty` INTEGER NOT NULL, PRIMARY KEY(`tube_number`))"
            )
            // One tube, number 0, holding 12 coins, which the migration has to keep.
            db.execSQL("INSERT INTO tube_storage VALUES (0, 1, 50, 12, 0, 0)")
            // Setting user_version to 1 makes Room treat the file as version 1 and migrate it from
            // there.
            db.version = 1
        }

        val database = CoinDatabase.buildDatabase(context)
        val tubes = database.tubeStorageDao.allTubes
        assertEquals(listOf(12), tubes.map { it.storageCount })
        // The added columns come out true on the migrated row.
        assertTrue(tubes[0].enableInput && tubes[0].enableOutput)

        // The same tubeNumber 0 as the migrated row; the single row listed next shows the insert
        // replaced it rather than adding one.
        database.tubeStorageDao.insert(TubeEntity().apply { tubeNumber = 0; storageCount = 9; enableOutput = false })
        assertEquals(listOf(9 to false), database.tubeStorageDao.allTubes.map { it.storageCount to it.enableOutput })

        @Suppress("UNCHECKED_CAST")
        val insertCoin = database.coinDao.insertStatement as EntityInsertionAdapter<CoinRecord>
        insertCoin.insert(CoinRecord().apply { nation = "1"; denomination = BigDecimal("0.50"); tubeId = 1 })
        database.query("SELECT nation, denomination, tube_id, is_cleared FROM coin", null).use { cursor ->
            assertTrue(cursor.moveToFirst())
            // getString reads each column as text: the 0.50 denomination comes back as 50, tube 1
            // as 1 and is_cleared as 0.
            assertEquals(listOf("1", "50", "1", "0"), (0..3).map { cursor.getString(it) })
        }
    }
}
