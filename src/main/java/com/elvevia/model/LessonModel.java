/*
 * Plain holder of a lesson's title and content strings.
 */
package com.elvevia.model;

public class LessonModel {
	
	public String title;
	public String content;
}
