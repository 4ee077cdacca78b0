/*
 * Stand-in for the update SDK's answer to an update check, under the obfuscated name the app
 * names. The app only passes it on.
 */
package com.umeng.update;

public class p {
}
