/*
 * Groups a page's views and notes under its page number. views and notes start empty rather than
 * null, while dwgNumber stays null until it is set.
 */
package com.obvira.commons.document.parser.core.dwg;

import com.obvira.commons.document.parser.core.dwg.core.DrawingViewNotes;
import com.obvira.commons.document.parser.core.dwg.core.DwgNumber;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 图纸页: 一页的视图、页面注记与页号, 读自该页的 out.json
 */
@Data
public class DrawingSheet {
    private DwgNumber dwgNumber;
    private List<DrawingView> views = new ArrayList<>();
    private DrawingViewNotes notes = new DrawingViewNotes();
}
