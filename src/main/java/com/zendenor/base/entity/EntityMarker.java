/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.zendenor.base.entity;

public class EntityMarker {
}
