/*
 * Checks ScanArticleUseCase on EAN-13 codes with a price or weight prefix. A proxy
 * ArticleRepository answers every name lookup with one article and records the name, so each test
 * sees which PLU was looked up and reads the quantity or price from the result. withEanCheckDigit
 * and dataCheckDigit build valid codes, and allocate supplies the other collaborators without
 * running their constructors.
 */
package sale.overview.usecase

import app.articles.ArticleRepository
import app.provider.articles.Article
import app.scanning.PreferredScanUseCase
import app.status.LoadState
import app.transfer.TransferListener
import customer.lookup.SearchCustomerUseCase
import domain.scan.result.ScanState
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import plu.Ean13PluDataUseCaseHolder

/** A scanned price or weight EAN-13 is parsed into its PLU and value, then looked up by PLU. */
class ScanArticleUseCaseTest {

    /**
     * JUnit 4 makes a new instance for each test, so this list starts empty in every test; the
     * empty-list assertion for rejected codes relies on that.
     */
    private val requestedNames = mutableListOf<String>()
    private val article: Article = allocate(Article::class.java)

    // Answers getArticleByName with one article and records the PLU asked for.
    private val articles = Proxy.newProxyInstance(
        ArticleRepository::class.java.classLoader,
        arrayOf(ArticleRepository::class.java),
    ) { _, method, args ->
        check(method.name == "getArticleByName") { "unexpected call ${method.name}" }
        // The first argument is the name asked for, recorded before the one-article flow is
        // returned.
        requestedNames += args[0] as String
        flowOf(LoadState.Success(article))
    } as ArticleRepository

    /**
     * Only catalogRepository is a working fake; feedback ignores both callbacks.
     */
    private val useCase = ScanArticleUseCase(
        articleRepository = allocate(PreferredScanUseCase::class.java),
        catalogRepository = articles,
        feedback = object : TransferListener {
            override fun onReady() = Unit
            override fun onFail() = Unit
        },
        eventLogger = Ean13PluDataUseCaseHolder(),
        lookupService = allocate(SearchCustomerUseCase::class.java),
    )

    /**
     * The spaces around the code check that padded input still parses.
     */
    @Test
    fun weightCodeGivesPluWithoutLeadingZerosAndWeightInKilograms() = runBlocking {
        // 23 = weight prefix, PLU 0123, data check digit 7, weight 01250 g, EAN check digit 6
        val result = useCase(" 2301237012506 ")

        assertEquals(listOf("123"), requestedNames)
        assertEquals(1.25, (result as ScanState.ScanResult.ArticleResult.WithQuantity).quantity, 0.0)
    }

    @Test
    fun priceCodeGivesPriceInHundredths() = runBlocking {
        // 21 = price prefix, PLU 0042, price 00399 -> 3.99
        val code = withEanCheckDigit("210042" + dataCheckDigit("00399") + "00399")
        val result = useCase(code)

        assertEquals(listOf("42"), requestedNames)
        assertEquals(3.99, (result as ScanState.ScanResult.ArticleResult.WithPrice).price, 1e-9)
    }

    @Test
    fun wrongEanCheckDigitOrUnknownPrefixFindsNoArticle() = runBlocking {
        // The first code is the valid weight code with its last digit 6 changed to 7; the second
        // has prefix 99 and a correct check digit, and neither may reach the lookup.
        assertTrue(useCase("2301237012507") is ScanState.ScanResult.NoArticle)
        assertTrue(useCase(withEanCheckDigit("990123701250")) is ScanState.ScanResult.NoArticle)
        assertEquals(emptyList<String>(), requestedNames)
    }

    private fun withEanCheckDigit(first12: String): String {
        // After reversing, index 0 is the digit beside the check digit and gets weight 3; the
        // outer % 10 turns a sum like 60 into 0, not 10.
        val sum = first12.reversed().mapIndexed { i, c -> (c - '0') * if (i % 2 == 0) 3 else 1 }.sum()
        return first12 + (10 - sum % 10) % 10
    }

    // GS1 price check digit of five digits, weights 5+, 2-, 5-, 5+, 2-.
    private fun dataCheckDigit(five: String): Int {
        val fivePlus = intArrayOf(0, 5, 1, 6, 2, 7, 3, 8, 4, 9)
        val twoMinus = intArrayOf(0, 2, 4, 6, 8, 9, 1, 3, 5, 7)
        val fiveMinus = intArrayOf(0, 5, 9, 4, 8, 3, 7, 2, 6, 1)
        val d = five.map { it - '0' }
        val sum = fivePlus[d[0]] + twoMinus[d[1]] + fiveMinus[d[2]] + fivePlus[d[3]] + twoMinus[d[4]]
        val target = (10 - sum % 10) % 10
        // fiveMinus holds each digit 0 to 9 once, so indexOf always finds the digit whose weighted
        // value is the target.
        return fiveMinus.indexOf(target)
    }

    // Collaborators that invoke() never touches are created without running their constructors.
    private fun <T> allocate(type: Class<T>): T {
        // allocateInstance returns an object whose fields keep their default values, since no
        // constructor runs.
        val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
        val unsafe = field.get(null)
        @Suppress("UNCHECKED_CAST")
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }
}
