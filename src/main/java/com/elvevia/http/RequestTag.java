/*
 * Names the two request kinds: version check and login.
 */
package com.elvevia.http;

public enum RequestTag {
  checkVersion, login
}
