/*
 * Parses underscore-separated keys, ignoring any text after the last dot, into an image key or a
 * VAT code.
 */
package app.articles.data

import app.provider.articles.ArticleImageKey
import app.provider.articles.ArticleImageKey.ArticleImageType

/**
 * Prefix G gives Group and A gives Item, and the second part becomes the id; fewer than two parts
 * or any other prefix yields null.
 */
fun parseVatKey(key: String): ArticleImageKey? {
    val keyParts = key
        .substringBeforeLast(".")
        .split("_")

    return when {
        keyParts.size < 2 -> null
        else -> {
            keyParts.firstOrNull()?.let {
                val type = when (it) {
                    "G" -> ArticleImageType.Group
                    "A" -> ArticleImageType.Item
                    else -> null
                }
                type?.let { imageType ->
                    keyParts.getOrNull(1)?.let {
                        ArticleImageKey(it, imageType)
                    }
                }
            }
        }
    }
}

/**
 * Needs three or more parts and returns the last one, so "A_12_7.png" gives "7".
 */
fun parseVatCode(key: String): String? {
    val keyParts = key
        .substringBeforeLast(".")
        .split("_")

    return when {
        keyParts.size < 3 -> null
        else -> {
            keyParts.last()
        }
    }
}
