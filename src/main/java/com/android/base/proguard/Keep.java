package com.android.base.proguard;

/**
 * Marks a class whose names must survive shrinking (models read and written by Gson, objects
 * handed to JavaScript).
 */
public interface Keep {
}
