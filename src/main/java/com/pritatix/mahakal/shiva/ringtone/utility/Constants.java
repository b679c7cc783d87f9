/*
 * Shared strings: share text ending in an open store link, and the save folder name.
 */
package com.pritatix.mahakal.shiva.ringtone.utility;

public interface Constants {
    String SHARE_TEXT = "ॐ नमः शिवाय, Shiva Mahakal Ringtone android application Download App here :- https://play.google.com/store/apps/details?id=";
    String DIRECTORY_NAME = "Shiva Status";
}
