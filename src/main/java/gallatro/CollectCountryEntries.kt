/*
 * Waits for the first non-null currencies value, then stores the coin list matching its code,
 * compared case-insensitively, in entriesFlow.
 */
package gallatro

import app.provider.articles.equalsIgnoreCase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun GallaTroViewModel.collectCountryEntries() =
    reportRepository.currenciesFlow.filterNotNull().first().code.value.apply {
        // Codes other than CZ, HU, SK and HR leave entriesFlow unchanged; apply makes the function
        // return the code string itself.
        when {
            this.equalsIgnoreCase("CZ") -> {
                entriesFlow.update { coins.CZ }
            }

            this.equalsIgnoreCase("HU") -> {
                entriesFlow.update { coins.HU }
            }

            this.equalsIgnoreCase("SK") -> {
                entriesFlow.update { coins.SK }
            }

            this.equalsIgnoreCase("HR") -> {
                entriesFlow.update { coins.HR }
            }
        }
    }
