/*
 * Stand-in for the map SDK's base of everything laid over the map (markers; in the older API also
 * the location and item overlays).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
