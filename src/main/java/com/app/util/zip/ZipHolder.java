/*
 * Declares an empty final class with no members or behavior.
 */
package com.app.util.zip;

public final class ZipHolder {}
