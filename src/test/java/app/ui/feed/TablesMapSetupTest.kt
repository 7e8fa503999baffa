/*
 * Builds TablesViewModel by hand from pieces of the Hilt application graph, after writing table
 * groups and tables straight into the database through the bill queries' driver. Tests act through
 * SetupActionHandler, first waiting until the view model's available-tables flow has loaded, then
 * read its tables, selectedTable and delete-dialog state.
 */
package app.ui.feed

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.billing2.driver
import app.di.AppComponent
import app.tables.config.SelectedTableGroupStore
import app.tables.config.SerializerHolder
import app.tables.config.TablesMapConfigurationDataSource
import app.tables.sync.TablesRepositoryImpl
import app.util.ProjectConfig
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import tables.model.MapShape

/**
 * The floor-map setup resizes the selected table; a deleted table leaves the map
 * (TablesMapSetupFromSettingsTest places, moves and stores a table from the screen).
 */
@RunWith(AndroidJUnit4::class)
class TablesMapSetupTest {

    /**
     * The graph comes from casting the application to GeneratedComponentManager and its generated
     * component to AppComponent.
     */
    private val graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
        .generatedComponent() as AppComponent

    /**
     * INSERT OR REPLACE lets this run after a test has already written rows: group 7 "Terrace"
     * gets tables 70 and 71, numbered 1 and 2. The configuration source is returned next to the
     * view model, though the tests here discard it.
     */
    private fun viewModel(): Pair<TablesViewModel, TablesMapConfigurationDataSource> {
        val driver = graph.billRepository.database.billQueries.driver
        driver.execute(null, "INSERT OR REPLACE INTO tableGroupEntity(id, name) VALUES (7, 'Terrace')", 0)
        driver.execute(null, "INSERT OR REPLACE INTO tableEntity(id, group_id, number, type, name, image) VALUES (70, 7, 1, 1, 'T1', NULL)", 0)
        driver.execute(null, "INSERT OR REPLACE INTO tableEntity(id, group_id, number, type, name, image) VALUES (71, 7, 2, 1, 'T2', NULL)", 0)
        val configuration = TablesMapConfigurationDataSource(graph.preferenceStorage, SerializerHolder())
        val tables = TablesRepositoryImpl(graph.ioCoroutineDispatcher, graph.apiClient, graph.serialNumberRepository, ProjectConfig(), graph.codeListsLocalDataSource)
        val vm = TablesViewModel(configuration, SelectedTableGroupStore(graph.preferenceStorage), tables, graph.navigationManagerProvider.get())
        return vm to configuration
    }

    /** Runs the main looper (viewModelScope's dispatcher) until [done] holds for what [read] gives. */
    private suspend fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T = withTimeout(120_000) {
        while (!done(read())) {
            shadowOf(Looper.getMainLooper()).idle()
            kotlinx.coroutines.delay(20)
        }
        // read runs once more after the loop, so the value returned is a fresh read, not the one
        // that satisfied done.
        read()
    }

    @Test
    fun onlyTheSelectedTableIsResized() = runBlocking {
        val (vm, _) = viewModel()
        val handler = SetupActionHandler(0, vm)
        val available = waitFor({ vm.availableTablesInSelectedGroupFlow.value }) { it.size == 2 }
        // Both available tables are saved as squares, then the last one in the view model's tables
        // is selected.
        available.forEach { handler.saveTable(it, MapShape.SQUARE, null) }
        handler.selectTable(vm.tables.value.last())

        // Only the selected table takes the new size: the other keeps the 150f it had after
        // saveTable, giving [150f, 200f].
        handler.onSizeChange(200f)
        assertEquals(listOf(150f, 200f), vm.tables.value.map { it.size })
    }

    /** With no group chosen yet, the map opens on the first group, as its selector shows. */
    @Test
    fun withNoChosenGroupTheFirstGroupsTablesAreOffered() = runBlocking {
        val driver = graph.billRepository.database.billQueries.driver
        // Group 8 "Garden" with its table G1 is added, yet the offered tables must be T1 and T2 of
        // group 7.
        driver.execute(null, "INSERT OR REPLACE INTO tableGroupEntity(id, name) VALUES (8, 'Garden')", 0)
        driver.execute(null, "INSERT OR REPLACE INTO tableEntity(id, group_id, number, type, name, image) VALUES (80, 8, 1, 1, 'G1', NULL)", 0)
        val (vm, _) = viewModel()
        val available = waitFor({ vm.availableTablesInSelectedGroupFlow.value }) { it.isNotEmpty() }
        assertEquals(listOf("T1", "T2"), available.map { it.name })
    }

    @Test
    fun aDeletedTableLeavesTheMapAndTheSelectionIsCleared() = runBlocking {
        val (vm, _) = viewModel()
        val handler = SetupActionHandler(0, vm)
        val available = waitFor({ vm.availableTablesInSelectedGroupFlow.value }) { it.size == 2 }
        handler.saveTable(available.first(), MapShape.CIRCLE, null)
        handler.selectTable(vm.tables.value.single())

        // Deleting takes two steps: onDeleteClick only shows the dialog, and deleteTableConfirmed
        // removes the table and clears selectedTable.
        handler.onDeleteClick()
        assertTrue(vm.isDeleteDialogVisible.value)
        handler.deleteTableConfirmed()
        assertTrue(vm.tables.value.isEmpty())
        assertEquals(null, vm.selectedTable.value)
    }
}
