package com.norrilor.kypay.model.orders;

import java.io.Serializable;

/**
 * The registration screen keeps one; it carries nothing yet.
 */
public class RegisterInfo implements Serializable {
}
