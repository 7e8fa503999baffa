/*
 * Decides whether an article needs a manual document reference and, if so, whether one was given.
 */
package app.bills.validation

import app.provider.articles.Article
import app.provider.articles.Article.ArticleId
import distribution2.DesignationSyncChecker

class IsDocumentReferenceValidUseCase(
    private val repository: DesignationSyncChecker,
) {

    sealed interface ValidationResult {
        data class Valid(override val articleId: ArticleId) : ValidationResult
        data class InvalidDocumentReference(override val articleId: ArticleId) : ValidationResult
        val articleId: ArticleId
    }

    /**
     * Returns Valid early when validation is not requested or when collectSyncState reports false
     * for the article's type. Otherwise only a non-blank reference is Valid, so a null, empty or
     * whitespace-only one gives InvalidDocumentReference.
     */
    suspend operator fun invoke(
        article: Article,
        manualDocumentReference: String?,
        shouldValidateManualReference: Boolean,
    ): ValidationResult {

        if(shouldValidateManualReference.not()) {
            return ValidationResult.Valid(article.id)
        }

        val isEnabled = repository.collectSyncState(article.type)

        if(isEnabled.not()) {
            return ValidationResult.Valid(article.id)
        }

        if(manualDocumentReference.isNullOrBlank().not()) {
            return ValidationResult.Valid(articleId = article.id)
        }

        return ValidationResult.InvalidDocumentReference(articleId = article.id)
    }

}
