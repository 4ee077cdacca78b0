/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.norrilor.kypay;

public final class Constants {
}
