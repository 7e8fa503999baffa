/*
 * Writes the override tag under the key the data source reads, or removes it when tag is null,
 * which sends languageFlow back to its default.
 */
package language.override

class SetLanguageOverrideTagAction(private val dataSource: LanguageOverrideDataSourceImpl, private val tag: String?) {
  suspend operator fun invoke() {
    dataSource.dataSourceFactory.putOrRemoveString(
      "language_override_tag", tag
    )
  }
}
