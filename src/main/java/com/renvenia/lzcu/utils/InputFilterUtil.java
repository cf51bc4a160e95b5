/*
 * Appends input filters to an EditText that strip spaces, or a fixed set of ASCII and full-width
 * punctuation, from each edit while keeping the field's earlier filters. Each filter returns null
 * to accept the inserted text unchanged, or the text with those characters removed.
 */
package com.renvenia.lzcu.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框过滤
 */
public class InputFilterUtil {

    private static final Pattern SPE_CHAT = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, (source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null);
    }

    /**
     * 禁止输入特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, (source, start, end, dest, dstart, dend) ->
                SPE_CHAT.matcher(source).find() ? SPE_CHAT.matcher(source).replaceAll("") : null);
    }

    // 保留输入框已有的过滤器（如 maxLength）
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] oldFilters = editText.getFilters();
        // The new filter goes last, so it runs on the output of the existing ones; calling a
        // setter twice adds the same kind of filter twice.
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = filter;
        editText.setFilters(newFilters);
    }
}
