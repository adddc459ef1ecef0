package com.obvira.commons.document.parser.core.dwg.core;

import java.util.HashMap;
import java.util.List;

/**
 * A projection has a collection of drawing legends, with the id of the legend as the key.
 */
public class DrawingViewLegends extends HashMap<String, List<String>> {}
