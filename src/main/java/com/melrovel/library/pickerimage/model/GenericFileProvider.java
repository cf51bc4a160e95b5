/*
 * A separate FileProvider subclass that adds no behavior of its own.
 */
package com.melrovel.library.pickerimage.model;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
