package com.quanotro.autopartscity.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps emoji and other pictographs out of a text field: an insertion holding one is dropped
 * whole. Letters, digits, Chinese and punctuation pass.
 */
class EditeTextInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val type = Character.getType(cp)
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() || cp > 0xFFFF) {
                return ""
            }
            i += Character.charCount(cp)
        }
        return null
    }
}
