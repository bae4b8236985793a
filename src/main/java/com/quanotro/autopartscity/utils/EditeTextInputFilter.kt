package com.quanotro.autopartscity.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps emoji out of a text field: an insertion holding one is dropped whole. Letters, digits,
 * Chinese, punctuation and ordinary symbols pass.
 */
class EditeTextInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            if (isEmoji(cp)) return ""
            i += Character.charCount(cp)
        }
        return null
    }

    /** Pictographs, dingbats and the joiner / variation selector that build emoji sequences. */
    private fun isEmoji(cp: Int) = cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF ||
        cp == 0x200D || cp == 0xFE0F || cp in 0xD800..0xDFFF
}
