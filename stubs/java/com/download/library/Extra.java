/*
 * Stand-in for the Justson Downloader's Extra: what a listener is told about the download.
 */
package com.download.library;

public class Extra {
}
