package com.norrilor.kypay.database.entity;

/**
 * Empty BaseEntity subclass; UserDao creates one instance when constructed.
 */
public class UserEntity extends BaseEntity {
}
