/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norrilor.kypay.ui.activities.zxingtransaction;

class TransactionPlaceholder {
}
