/*
 * Finds each non-empty "**…**" pair within one line, strips its markers and records its bold range
 * in the stripped text. The same regex runs twice, once for ranges and once for replacement, so
 * both passes see the same matches.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser

import java.util.regex.Pattern

private const val BOLD_REGEX_ENCLOSED = "\\*\\*.+?\\*\\*"

object MarkdownBoldParser {

    fun parse(string: String): TextMarkdown {
        val resultList = mutableListOf<Element>()

        val pattern = Pattern.compile(BOLD_REGEX_ENCLOSED)
        val matcher = pattern.matcher(string)

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            // Each earlier match removed 4 marker chars. For example, in "a **b** c **d**" the
            // second match spans 10–15, so 10-4=6 and 15-8=7, which is "d" in "a b c d".
            val markdownChars = MARKDOWN_CHARS_FOR_THIS_TYPE * ( resultList.size )
            val markdownCharsEnd = MARKDOWN_CHARS_FOR_THIS_TYPE * ( resultList.size + 1)

            val realStart = start - markdownChars
            val realEnd = end - markdownCharsEnd

            resultList.add(Element(
                type = Element.Type.BOLD,
                start = realStart,
                end = realEnd
            ))
        }


        // Each match keeps all but its two leading and two trailing asterisks.
        val replace = string.replace(BOLD_REGEX_ENCLOSED.toRegex()) { it.value.substring(2, it.value.length - 2) }

        return TextMarkdown(stringWithoutProcessedMarkdown = replace, elements = resultList)

    }

    const val MARKDOWN_CHARS_FOR_THIS_TYPE = 4
}
