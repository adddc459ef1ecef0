/*
 * Same content as NumberedList; only the class and its type name differ.
 */
package com.obvira.commons.document.parser.core.element.core.text;

public class UnnumberedList extends NumberedList {
}
