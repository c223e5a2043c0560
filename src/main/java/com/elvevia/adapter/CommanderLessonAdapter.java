/*
 * Declares an empty class with no fields or methods.
 */
package com.elvevia.adapter;

public class CommanderLessonAdapter {
}
