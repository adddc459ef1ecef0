/*
 * Stand-in for the kduck framework's I18nEnum (com.goldgov.kduck.base.core.constant), which no
 * registry serves: an enum constant with a label in the current language.
 */
package com.goldgov.kduck.base.core.constant;

public interface I18nEnum {

    String getMessage();
}
