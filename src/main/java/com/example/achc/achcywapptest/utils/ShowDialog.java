/*
 * Declares an empty class with no fields or methods.
 */
package com.example.achc.achcywapptest.utils;

public class ShowDialog {
}
