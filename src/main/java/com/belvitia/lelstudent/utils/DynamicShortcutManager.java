/*
 * Declares an empty class with no fields or methods.
 */
package com.belvitia.lelstudent.utils;

public class DynamicShortcutManager {
}
