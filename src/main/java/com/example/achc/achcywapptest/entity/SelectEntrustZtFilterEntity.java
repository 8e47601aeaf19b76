/*
 * Declares an empty class with no fields or methods; only the type itself exists.
 */
package com.example.achc.achcywapptest.entity;

public class SelectEntrustZtFilterEntity {
}
