/*
 * Keeps NumberedList's type and paragraph items unchanged and differs only by its class.
 */
package com.obvira.commons.document.amm.element.core.text;

public class UnnumberedList extends NumberedList {

}
