/*
 * Builds a one-sheet drawing in memory and checks the view tree that Drawing.build derives from
 * it. A view named by another view's link becomes that view's child, and its title joins the
 * drawing number, the sub-title's box and the link's box. A view whose title is blank ends up
 * under an INVALID root.
 */
package com.obvira.commons.document.parser.core.dwg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.goldgov.kduck.base.core.util.tree.CommonTreeNode;
import com.obvira.commons.document.parser.core.dwg.core.DwgNumber;
import com.obvira.commons.document.parser.core.dwg.core.LinkView;

import java.util.List;

import org.junit.jupiter.api.Test;

class DrawingTest {

    /**
     * Every view gets the same drawing number, so all of them belong to one drawing; each title
     * string becomes one sub-title, in the given order.
     */
    static DrawingView view(String id, String... titles) {
        DrawingView view = new DrawingView();
        view.setId(id);
        view.setDwgNumber(DwgNumber.construct("D12345678-DRW1_A_APPROVED"));
        view.setTitle(new DrawingView.ViewTitle());
        for (String title : titles) {
            view.getTitle().addSubTitle(new DrawingView.ViewSubTitle(title));
        }
        return view;
    }

    @Test
    void sheetsAndViewsGiveTheViewTree() {
        DrawingView overview = view("v1", "OVERVIEW");
        LinkView link = new LinkView();
        link.setTitle("VIEW A");
        link.setBox("C2");
        overview.getSubViews().add(link);
        // Its first sub-title matches the overview's link title; the parenthesised second one is
        // expected back as effect text without the brackets.
        DrawingView viewA = view("v2", "VIEW A", "(POST SB 123)");
        viewA.getTitle().getSubTitles().get(0).setBox("D4");
        DrawingSheet sheet = new DrawingSheet();
        sheet.setDwgNumber(DwgNumber.construct("D12345678-DRW1_A_APPROVED"));
        sheet.getViews().add(overview);
        sheet.getViews().add(viewA);
        // Its only sub-title is blank, so it has nothing to match a link on.
        sheet.getViews().add(view("v3", " "));
        Drawing drawing = new Drawing();
        drawing.getSheets().add(sheet);

        List<CommonTreeNode<DrawingView>> tree = drawing.build().getViewTree();

        assertEquals(2, tree.size());
        CommonTreeNode<DrawingView> root = tree.get(0);
        assertEquals("D12345678 DRW1 OVERVIEW", root.getTitle());
        assertEquals("normal", root.getType());
        CommonTreeNode<DrawingView> child = root.getChildren().get(0);
        // D4 comes from this view's own sub-title box and C2 from the box of the overview's link
        // that reached it.
        assertEquals("D12345678 DRW1 VIEW A(D4)-C2", child.getTitle());
        assertEquals("POST SB 123", child.getData().getValidSubTitles().get(0).getEffectText());
        assertEquals(1, link.getMatchStatus());
        assertEquals("INVALID", tree.get(1).getTitle());
        assertEquals("v3", tree.get(1).getChildren().get(0).getData().getId());
    }
}
