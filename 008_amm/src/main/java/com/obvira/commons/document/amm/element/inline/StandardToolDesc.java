/*
 * Holds a standard tool description as a list of name entries.
 */
package com.obvira.commons.document.amm.element.inline;

import java.util.List;

public class StandardToolDesc {

    private List<StandardToolDescName> stdNames;
}
