/*
 * Finds the app's distribution channel string and keeps it in a static cache. A lookup tries the
 * cache first, then default shared preferences, whose value is used only if it was saved under the
 * same version code, then the first APK entry under META-INF that starts with the channel key. A
 * channel found in the APK is saved to preferences with the current version code. If nothing is
 * found, the caller's default is returned and the next call searches again.
 */
package com.norrilor.kypay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
   /**
    * Null or empty means the channel has not been found yet, so each call repeats the search until
    * a non-empty channel is cached.
    */
   private static String cachedChannel = null;

   public static String getChannel(Context context) {
      return getChannelOrDefault(context, "");
   }

   public static String getChannelOrDefault(Context context, String defaultChannel) {
      if(!TextUtils.isEmpty(cachedChannel)) {
         defaultChannel = cachedChannel;
      } else {
         cachedChannel = readChannelFromPrefs(context);
         if(!TextUtils.isEmpty(cachedChannel)) {
            defaultChannel = cachedChannel;
         } else {
            cachedChannel = readChannelFromApk(context, "cztchannel");
            if(!TextUtils.isEmpty(cachedChannel)) {
               saveChannel(context, cachedChannel);
               defaultChannel = cachedChannel;
            }
         }
      }

      return defaultChannel;
   }

   private static String readChannelFromApk(Context context, String key) {
      // sourceDir is the installed APK path, which is opened as a zip archive to list its entries.
      String sourceDir = context.getApplicationInfo().sourceDir;
      String prefix = "META-INF/" + key;
      String entryName = "";
      ZipFile zipFile = null;

      try {
         zipFile = new ZipFile(sourceDir);
         Enumeration<? extends ZipEntry> entries = zipFile.entries();

         while(entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            if(name.startsWith(prefix)) {
               entryName = name;
               break;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if(zipFile != null) {
            try {
               zipFile.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      // the channel is what follows the first underscore of the entry name
      String[] parts = entryName.split("_");
      // For example, the entry META-INF/cztchannel_alpha_1 gives "alpha_1"; with no matching entry
      // the name stays empty and "" is returned.
      return parts != null && parts.length >= 2 ? entryName.substring(parts[0].length() + 1) : "";
   }

   private static String readChannelFromPrefs(Context context) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      int versionCode = getVersionCode(context);
      String channel;
      if(versionCode == -1) {
         channel = "";
      } else {
         // a channel stored by another app version is ignored
         int savedVersion = prefs.getInt("cztchannel_version", -1);
         // -1 means no channel was ever saved, or getVersionCode failed when it was saved.
         if(savedVersion == -1) {
            channel = "";
         } else if(versionCode != savedVersion) {
            channel = "";
         } else {
            channel = prefs.getString("cztchannel", "");
         }
      }

      return channel;
   }

   private static void saveChannel(Context context, String channel) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString("cztchannel", channel);
      // The version code stored here lets readChannelFromPrefs ignore the channel after an app
      // update.
      editor.putInt("cztchannel_version", getVersionCode(context));
      editor.commit();
   }

   private static int getVersionCode(Context context) {
      int versionCode;
      try {
         versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         // -1 makes readChannelFromPrefs report that no channel is saved.
         versionCode = -1;
      }

      return versionCode;
   }
}
