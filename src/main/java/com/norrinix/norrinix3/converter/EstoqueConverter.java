/*
 * Declares an empty converter class with no members or behaviour.
 */
package com.norrinix.norrinix3.converter;

public class EstoqueConverter {
}
