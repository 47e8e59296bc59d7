/*
 * Parses an ampersand-separated query string into a mutable map of URL-decoded keys and values.
 */
package com.garmelix.fresh.util

import java.net.URLDecoder

fun splitQuery(url: String) = mutableMapOf<String, String>().apply {
    url.split("&".toRegex())
        .dropLastWhile(String::isEmpty)
        .map { it.split('=') }
        .map { it -> it.getOrEmpty(0).decodeToUTF8() to it.getOrEmpty(1).decodeToUTF8() }
        .forEach { (key, value) ->
            put(key, value)
        }
}

fun List<String>.getOrEmpty(index: Int) = if (index in indices) {
    this[index]
} else {
    ""
}

fun String.decodeToUTF8(): String = URLDecoder.decode(this, "UTF-8")
