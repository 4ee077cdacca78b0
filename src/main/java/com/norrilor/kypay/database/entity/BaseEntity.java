package com.norrilor.kypay.database.entity;

/**
 * Empty abstract base type; UserEntity extends it without adding members.
 */
public abstract class BaseEntity {
}
