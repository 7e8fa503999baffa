/*
 * Writes changed image values for article groups and articles into the local database, groups
 * first, then items. Each pass loads the stored id-to-image map and checks whether any key of its
 * type differs. Only then does it rewrite the differing rows inside one transaction. changedKeys
 * is read here, never modified.
 */
package app.codelists.data

import app.provider.articles.ArticleImageKey

class ArticleImagesUpdater(
  private val repository: CodeListsLocalDataSource,
  private val changedKeys: MutableMap<ArticleImageKey, String?>
) {
  fun update() {
    val database = repository.database
    val oldImages = database.articleGroupQueries
        .quareNexWithImages()
        .executeAsList()
        .associate { it.id to it.image }
    // Group ids arrive as strings. An id that fails to parse, or has no stored group, reads back
    // as null, so any non-null value for it counts as a change.
    val changed = changedKeys.any { (imageKey, value) ->
      imageKey.type == ArticleImageKey.ArticleImageType.Group
          && oldImages[imageKey.id.toLongOrNull()] != value
    }
    // Group images whose stored value differs from the new one are rewritten
    database.transaction {
      if (changed) {
        changedKeys.forEach { (imageKey, value) ->
          if (imageKey.type == ArticleImageKey.ArticleImageType.Group) {
            val groupId = imageKey.id.toLongOrNull()
            if (oldImages[groupId] != value) {
              database.articleGroupQueries.updateImage(value, groupId)
            }
          }
        }
      }
    }

    val oldImages2 = database.articleQueries
        .articlesWithImages()
        .executeAsList()
        .associate { it.id to it.image }
    // Item ids are compared unparsed; for example {Item "A1" -> "x.png"} against a stored "y.png"
    // leads to updateImage("x.png", "A1").
    val changed2 = changedKeys.any { (imageKey, value) ->
      imageKey.type == ArticleImageKey.ArticleImageType.Item
          && oldImages2[imageKey.id] != value
    }
    // Article images whose stored value differs from the new one are rewritten
    database.transaction {
      if (changed2) {
        changedKeys.forEach { (imageKey, value) ->
          if (imageKey.type == ArticleImageKey.ArticleImageType.Item && oldImages2[imageKey.id] != value) {
            database.articleQueries.updateImage(value, imageKey.id)
          }
        }
      }
    }
  }
}
