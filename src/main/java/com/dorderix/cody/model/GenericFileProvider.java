/*
 * Subclasses FileProvider with no added behaviour of its own.
 */
package com.dorderix.cody.model;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
