/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.renvenia.lzcu.common;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
