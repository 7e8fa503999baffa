/*
 * Resolves a scanned code into an article scan result. invoke first parses the code as an EAN-13
 * price or weight label, checking its check digit, prefix, PLU and value fields and logging each
 * outcome through the PLU event logger. It then loads the article named by the compact PLU.
 * findArticles searches the catalog by keyword instead. scan runs a single scan, and
 * MappingCollector resolves its states by calling invoke, then findArticles, then lookupService.
 * feedback, lookupService and logger are public because MappingCollector and ScanResultLogAction
 * use them.
 */
package sale.overview.usecase

import app.articles.ArticleRepository
import app.flow.CheckDigitTables
import app.flow.successResultOrNull
import app.scanning.PreferredScanUseCase
import app.transfer.TransferListener
import customer.lookup.SearchCustomerUseCase
import domain.scan.result.ScanState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler
import plu.Ean13Prefix
import plu.Ean13PluDataResult
import plu.Ean13PluDataUseCaseHolder
import plu.Ean13PluResultLog
import plu.NoValidPluLog
import plu.NoValidPriceWeightLog
import plu.NotFoundInvalidEan13Log
import plu.NotValidatedChecksumLog
import plu.PluDataNotFound
import plu.PluDataResult
import plu.PriceDataResultEan13
import plu.SearchingEan13PluLog
import plu.UnknownPrefixLog
import plu.WeightDataResultEan13

/**
 * articleRepository is only used by scan to start the scanner; catalogRepository serves both the
 * PLU lookup and the keyword search.
 */
class ScanArticleUseCase(
    private val articleRepository: PreferredScanUseCase,
    private val catalogRepository: ArticleRepository,
    val feedback: TransferListener,
    private val eventLogger: Ean13PluDataUseCaseHolder,
    val lookupService: SearchCustomerUseCase,
) {
    /**
     * Created on first use, so the logger blocks here and in the collaborators all go to this one
     * handler.
     */
    val logger: LogEventHandler by lazy { LogEventHandler("ScanArticleUseCase") }

    suspend operator fun invoke(scanResult: String): ScanState.ScanResult {
        // The raw code is logged before trimming, so the log shows any surrounding whitespace in
        // the input.
        eventLogger.useCase(SearchingEan13PluLog(scanResult))
        val ean13 = scanResult.trim()

        // EAN-13 check digit: the first twelve digits weighted 3 and 1, starting from the right.
        val isEan13PriceWeightCode = ean13.length == 13 && run checksum@{
            // mapNotNull drops non-digit characters, so a size other than 13 means the code
            // contained something besides digits.
            val digits = ean13.mapNotNull { it.toString().toIntOrNull() }
            if (digits.size != 13) return@checksum false
            val checkDigit = digits.last()
            val weightedSum = digits.dropLast(1)
                .reversed()
                .mapIndexed { index, digit -> if (index % 2 == 0) digit * 3 else digit }
                .sum()
            // For example, a weighted sum of 89 leaves 9, so the check digit must be 1; a sum of
            // 90 leaves 0 and needs a check digit of 0.
            val remainder = weightedSum % 10
            (if (remainder == 0) 0 else 10 - remainder) == checkDigit
        }

        // Every failing step below logs its own event and yields PluDataNotFound, which is mapped
        // to NoArticle at the end of invoke.
        val pluDataResult: PluDataResult = when {
            isEan13PriceWeightCode.not() ->
                PluDataNotFound.also {
                    eventLogger.useCase(
                        NotFoundInvalidEan13Log(
                            code = ean13
                        )
                    )
                }

            else -> run parse@{
                // The first entry, in declaration order, whose prefix starts the code is used; if
                // none matches, the parse ends.
                val requiredPrefix = Ean13Prefix.entries
                    .find { prefixEntry -> ean13.startsWith(prefixEntry.prefix) }
                    ?: return@parse PluDataNotFound.also {
                        eventLogger.useCase(
                            UnknownPrefixLog(
                                code = ean13
                            )
                        )
                    }

                // The PLU starts after the first two characters. With a compactPluLength of 4,
                // pluEnd is 6 and characters 2 to 5 are taken, so 0012 becomes 12, while 0000
                // trims to empty and fails.
                val pluEnd = requiredPrefix.compactPluLength + 2
                val pluData = ean13
                    .takeIf { pluEnd <= it.length }
                    ?.substring(2, pluEnd)
                    ?.trimStart('0')
                    ?.ifEmpty { null }
                    ?: return@parse PluDataNotFound.also {
                        eventLogger.useCase(
                            NoValidPluLog(
                                code = ean13
                            )
                        )
                    }

                // UNSAFE_PRICE_25 codes skip this check; for other prefixes a failed check is only
                // logged and parsing goes on.
                if (requiredPrefix != Ean13Prefix.UNSAFE_PRICE_25) {
                    // The digit at index 6 checks the five price or weight digits that follow it.
                    val validData = ean13.length == 13 && run dataChecksum@{
                        // Six characters: the check digit at index 6, then the five data digits at
                        // indices 7 to 11, which are also used as the value below.
                        val priceData = ean13.substring(6, 12)
                        val dataDigitsText = priceData.drop(1)
                        val checkDigit = priceData.take(1).toIntOrNull() ?: return@dataChecksum false
                        val dataDigits = dataDigitsText.toCharArray()
                            .map { it.digitToIntOrNull() }
                            .filterNotNull()
                        if (dataDigits.size != dataDigitsText.length) return@dataChecksum false
                        // The five table values are summed, reduced modulo 10 and subtracted from
                        // 10, giving 1 to 10, and 10 is mapped to index 0. A sum of 37 gives 7, so
                        // weighted is 3 and the check digit must equal permutation4[3].
                        val weighted = 10 - (
                            CheckDigitTables.permutation1[dataDigits[0]] +
                                CheckDigitTables.permutation2[dataDigits[1]] +
                                CheckDigitTables.permutation3[dataDigits[2]] +
                                CheckDigitTables.permutation1[dataDigits[3]] +
                                CheckDigitTables.permutation2[dataDigits[4]]
                            ) % 10
                        checkDigit == CheckDigitTables.permutation4[if (weighted == 10) 0 else weighted]
                    }
                    if (validData.not()) {
                        eventLogger.useCase(
                            NotValidatedChecksumLog(
                                code = ean13
                            )
                        )
                    }
                }

                // All-zero digits trim to empty and get a default: 0.0 for the price prefixes and
                // 1.0 for the weight prefixes.
                val priceWeightDigits = ean13.substring(7, 12).trimStart('0')
                val priceWeightData =
                    (if (priceWeightDigits.isEmpty()) {
                        when (requiredPrefix) {
                            Ean13Prefix.PRICE_21,
                            Ean13Prefix.PRICE_24,
                            Ean13Prefix.UNSAFE_PRICE_25 -> 0.0

                            Ean13Prefix.WEIGHT_23,
                            Ean13Prefix.WEIGHT_26,
                            Ean13Prefix.WEIGHT_27,
                            Ean13Prefix.WEIGHT_28,
                            Ean13Prefix.WEIGHT_29 -> 1.0
                        }
                    } else {
                        // Otherwise the digits are scaled by the prefix's offset; if that offset
                        // were 100, 01250 would become 1250.0 / 100 = 12.5.
                        priceWeightDigits.toDoubleOrNull()?.div(requiredPrefix.dataDecimalPlacesOffset)
                    })
                        ?: return@parse PluDataNotFound.also {
                            eventLogger.useCase(
                                NoValidPriceWeightLog(
                                    code = ean13
                                )
                            )
                        }

                // Price and weight prefixes differ only in which result type carries the parsed
                // value.
                when (requiredPrefix) {
                    Ean13Prefix.PRICE_21,
                    Ean13Prefix.PRICE_24,
                    Ean13Prefix.UNSAFE_PRICE_25 ->
                        PriceDataResultEan13(
                            price = priceWeightData,
                            compactPlu = pluData
                        )

                    Ean13Prefix.WEIGHT_23,
                    Ean13Prefix.WEIGHT_26,
                    Ean13Prefix.WEIGHT_27,
                    Ean13Prefix.WEIGHT_28,
                    Ean13Prefix.WEIGHT_29 -> WeightDataResultEan13(
                        weight = priceWeightData,
                        compactPlu = pluData
                    )
                }
            }
        }

        // Logged for both outcomes, before the catalog is queried.
        eventLogger.useCase(Ean13PluResultLog(pluDataResult))

        // A parsed code is looked up by its compact PLU and wrapped with its price, or with its
        // weight as the quantity; when no article comes back, NoArticle is returned and logged.
        return when (pluDataResult) {
            PluDataNotFound -> ScanState.ScanResult.NoArticle
            is Ean13PluDataResult ->
                catalogRepository
                    .getArticleByName(pluDataResult.compactPlu)
                    .successResultOrNull {
                        logger {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                message = "Failed to load article for PLU data: $pluDataResult"
                            )
                        }
                    }
                    ?.let {
                        when (pluDataResult) {
                            is PriceDataResultEan13 -> ScanState.ScanResult.ArticleResult.WithPrice(
                                article = it,
                                price = pluDataResult.price
                            )

                            is WeightDataResultEan13 -> ScanState.ScanResult.ArticleResult.WithQuantity(
                                article = it,
                                quantity = pluDataResult.weight
                            )
                        }
                    }
                    ?: ScanState.ScanResult.NoArticle.also {
                        logger {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                message = "Article not found for PLU data: $pluDataResult"
                            )
                        }
                    }
        }
    }

    /** One scan with the preferred scanner, each of its states as a ScanState (MappingCollector looks the code up). */
    fun scan(): Flow<ScanState> = flow { articleRepository(forceOneTime = true, continuous = false).collect(MappingCollector(this, this@ScanArticleUseCase)) }

    /**
     * Treats the code as a keyword. No articles, including a load that yields none, gives
     * NoArticle; one article gives an article result; two or more give MoreArticles with the full
     * list.
     */
    suspend fun findArticles(
        code: String,
    ): ScanState.ScanResult {
        val articles = catalogRepository
            .getArticlesByKeyword(code)
            .successResultOrNull {
                logger {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        message = "Failed to load articles for keyword: $code"
                    )
                }
            }
            .orEmpty()

        return when {
            articles.isEmpty() -> ScanState.ScanResult.NoArticle
            articles.size == 1 -> {
                val foundArticle = articles.first()
                // A single hit carries its barcode only when one of its barcodes equals the
                // scanned code exactly; otherwise the Default result is used.
                val matchingBarcode = foundArticle.barcodes.find { it.ean == code }
                when {
                    matchingBarcode != null -> ScanState.ScanResult.ArticleResult.WithBarcode(
                        article = foundArticle,
                        barcode = matchingBarcode,
                    )
                    else -> ScanState.ScanResult.ArticleResult.Default(
                        article = foundArticle
                    )
                }
            }
            else -> ScanState.ScanResult.MoreArticles(articles)
        }
    }


}
