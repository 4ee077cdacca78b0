/*
 * Marker interface that gives its implementers a common type and makes them Java-serializable.
 */
package com.norrilor.kypay.persistance.bean;

import java.io.Serializable;

public interface Bean extends Serializable {
}
