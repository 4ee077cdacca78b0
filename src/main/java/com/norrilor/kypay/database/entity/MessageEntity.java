package com.norrilor.kypay.database.entity;

/**
 * Empty class; MessageDao creates one instance when it is constructed.
 */
public class MessageEntity {
}
