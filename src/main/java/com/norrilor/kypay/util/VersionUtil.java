/*
 * Reports whether the device runs API level 17 (Android 4.2, Jelly Bean MR1) or later.
 */
package com.norrilor.kypay.util;

import android.os.Build;

public class VersionUtil {
   public static boolean isAtLeastJellyBeanMr1() {
      boolean atLeast;
      if(Build.VERSION.SDK_INT >= 17) {
         atLeast = true;
      } else {
         atLeast = false;
      }

      return atLeast;
   }
}
