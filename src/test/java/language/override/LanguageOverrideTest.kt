/*
 * Builds LanguageOverrideDataSourceImpl on its own cleared preferences file and reads the UI
 * language through LanguageOverrideFlowSource. The test checks that the default comes from the
 * system locale, then stores "sk" through SetLanguageOverrideTagAction and waits for the flows to
 * report Slovak.
 */
package language.override

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.locale.GetDefaultLocaleUseCase
import com.russhwolf.settings.SharedPreferencesSettings
import common.model.Language
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceStorage

/**
 * A chosen UI language is stored and replaces the system language; without one the UI
 * follows the system (English here).
 */
@RunWith(AndroidJUnit4::class)
class LanguageOverrideTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun dataSource(): LanguageOverrideDataSourceImpl {
        val prefs = context.getSharedPreferences("language-override-test", Context.MODE_PRIVATE)
        // Cleared synchronously on each call, so a previous run's override never leaks into the
        // default check.
        prefs.edit().clear().commit()
        val storage = PreferenceStorage(SharedPreferencesSettings(prefs), Dispatchers.Default)
        return LanguageOverrideDataSourceImpl(Dispatchers.Default, storage, GetDefaultLocaleUseCase())
    }

    @Test
    fun theChosenLanguageReplacesTheSystemLanguage() = runBlocking {
        val dataSource = dataSource()
        val languages = LanguageOverrideFlowSource(dataSource).preferences
        // With no stored tag, the language follows the system locale, which is English here.
        assertEquals(Language.English, withTimeout(120_000) { languages.first() })

        SetLanguageOverrideTagAction(dataSource, "sk")()
        // Android delivers preference changes on the main looper, which Robolectric runs when idled.
        repeat(100) {
            if (dataSource.languageFlow.value != "sk") {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        // first with a predicate skips any earlier English emissions, and withTimeout bounds the
        // wait.
        assertEquals(Language.Slovak, withTimeout(120_000) { languages.first { it == Language.Slovak } })
        assertEquals("sk", dataSource.languageFlow.value)
    }
}
