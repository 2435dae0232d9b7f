package com.alsania.provider;

import androidx.core.content.FileProvider;


/**
 * Subclasses the androidx FileProvider without changes, giving the provider its own class name.
 */
public class MiliaoFileProvider extends FileProvider {
}
