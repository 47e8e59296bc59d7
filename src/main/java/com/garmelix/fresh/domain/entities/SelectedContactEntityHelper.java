/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmelix.fresh.domain.entities;

public class SelectedContactEntityHelper {
}
