package com.obvira.commons.document.parser.core.dwg.core;

import java.util.HashMap;
import java.util.List;

/**
 * A projection has lists of drawing annotations, stored under a string key.
 */
public class DrawingViewNotes extends HashMap<String, List<DNote>> {}
