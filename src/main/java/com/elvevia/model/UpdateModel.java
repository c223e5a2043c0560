/*
 * Serializable holder for a version code, description and url.
 */
package com.elvevia.model;

import java.io.Serializable;

public class UpdateModel implements Serializable {
	public int versionCode;
	public String description;
	public String url;
	
}
