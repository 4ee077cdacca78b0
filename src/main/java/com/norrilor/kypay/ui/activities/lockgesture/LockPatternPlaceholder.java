/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.norrilor.kypay.ui.activities.lockgesture;

class LockPatternPlaceholder {
}
