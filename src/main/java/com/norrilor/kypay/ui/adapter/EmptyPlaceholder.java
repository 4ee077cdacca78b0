/*
 * Declares an empty package-private class with no members.
 */
package com.norrilor.kypay.ui.adapter;

class EmptyPlaceholder {
}
