/*
 * Turns a parsed drawing (numbering, sheets and an FL option list) into a tree of views for
 * display. getFls collects FL legend notes from every sheet into options keyed by sub-number. The
 * three factory methods each create a DrawingTreeBuilder and run its build with no filter, a
 * default one-per-number filter, or a caller-supplied SheetFilter. build fills the builder's
 * title, parent and invalid-view tables, and getViewTree must run afterwards to turn those tables
 * into nodes. The tree gets per-node copies of views, a final INVALID branch, and each node is
 * typed normal or manual.
 */
package com.obvira.commons.document.parser.core.dwg;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.UUID;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.goldgov.kduck.base.core.util.TreeNodeUtils;
import com.goldgov.kduck.base.core.util.tree.CommonTreeNode;
import com.obvira.commons.document.parser.core.dwg.core.DNote;
import com.obvira.commons.document.parser.core.dwg.core.DwgNumber;
import com.obvira.commons.document.parser.core.dwg.core.LinkView;
import com.obvira.commons.document.parser.core.dwg.core.Numbering;
import com.obvira.commons.document.parser.core.dwg.core.Option;
import com.obvira.commons.document.parser.core.dwg.core.note.FlagNote;
import com.obvira.commons.document.parser.core.util.DrawingUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 图纸
 */
@Slf4j
@Data
public class Drawing {
    /**
     * LEGEND_FL is the key getFls reads from each sheet's notes map, and FL is the note type it
     * keeps from that list.
     */
    public static final String LEGEND_FL = "FL_legend";
    public static final String LEGEND_DIAMOND = "diamond_legend";
    public static final String FL = "FL";
    public static final String NOTE_OTHER = "other_note";
    public static final String NOTE_ARROW = "arrow_note";
    public static final String NOTE_PNUM = "P-num";
    public static final String NOTE_CIRCLE = "circle";

    private Numbering dn;
    private List<DrawingSheet> sheets = new ArrayList<>();
    private List<Option> fls = new ArrayList<>();

    /**
     * Fills the list lazily, only while it is empty, so later calls reuse the cached options. When
     * no sheet has FL notes the scan repeats on every call. Notes of type FL are cast to FlagNote,
     * so any other class carrying that type would fail here. The method is excluded from JSON
     * output.
     */
    @JsonIgnore
    public List<Option> getFls() {
        if (CollectionUtil.isEmpty(this.fls)) {
            for (DrawingSheet sheet : this.sheets) {
                List<DNote> dNotes = sheet.getNotes().get(Drawing.LEGEND_FL);
                if (CollectionUtil.isNotEmpty(dNotes)) {
                    for (DNote note : dNotes) {
                        if (Drawing.FL.equals(note.getType())) {
                            FlagNote flagNote = (FlagNote) note;
                            // The option id joins the sheet sub-number and the label: sub-number
                            // "02" with label "A" gives "02-A". build later matches on exactly
                            // this form.
                            this.fls.add(new Option(flagNote.getLabel(), sheet.getDwgNumber().getSubDn() + "-" + flagNote.getLabel(), flagNote.getNote()));
                        }
                    }
                }
            }
        }
        // Sorting runs on every call, not just when filling, so entries added to the list from
        // outside are also ordered by id.
        this.fls.sort(Comparator.comparing(Option::getId));
        return this.fls;
    }

    /**
     * No filter is passed, so build works directly on the drawing's own sheet list and sorts it in
     * place.
     */
    public DrawingTreeBuilder build() {
        return new DrawingTreeBuilder().build(this, null);
    }

    /**
     * Collapses sheets that share both the nine-digit prefix and the sub-number, keeping one sheet
     * per group. The filter returns a new list, so the drawing's own sheet list is not reordered.
     */
    public DrawingTreeBuilder builderWithDefaultFilter() {
        // 创建默认过滤器
        return new DrawingTreeBuilder().build(this, (sheets) -> {
            // 按前九位编号和子编号分组, 每组只保留一张图纸
            Map<String, List<DrawingSheet>> dwgNumberMap = sheets.stream()
                    .collect(Collectors.groupingBy(sheet -> {
                        DwgNumber dwgNumber = sheet.getDwgNumber();
                        String firstNineDigit = dwgNumber.getFirstNineDigit();
                        String subDn = dwgNumber.getSubDn();
                        // For example, prefix "123456789" with sub-number "01" groups under
                        // "123456789-01".
                        return String.format("%s-%s", firstNineDigit, subDn);
                    }));
            // groupingBy gives no defined group order, which does no harm because build sorts the
            // result by sub-number afterwards.
            return dwgNumberMap.values().stream().map(dwgSheets -> {
                if (dwgSheets.size() == 1) {
                    return dwgSheets.get(0);
                }
                // 默认以第一项为基准
                String baseline = dwgSheets.get(0).getDwgNumber().getSource();
                // The candidate moves forward each time DrawingUtils.valid accepts the later
                // source against the current baseline. The accepted sheet then becomes the new
                // baseline. The result is the last sheet in that chain, or index 0 when no
                // comparison passes.
                int matched = 0;
                for (int i = 1; i < dwgSheets.size(); i++) {
                    DrawingSheet compareSheet = dwgSheets.get(i);
                    String compareStr = compareSheet.getDwgNumber().getSource();
                    if (DrawingUtils.valid(baseline, compareStr)) {
                        baseline = compareStr;
                        matched = i;
                    }
                }
                return dwgSheets.get(matched);
            }).collect(Collectors.toList());
        });
    }

    /**
     * The filter's result is sorted in place by build, so it must return a list that supports
     * sort.
     */
    public DrawingTreeBuilder builder(SheetFilter filter) {
        return new DrawingTreeBuilder().build(this, filter);
    }

    /**
     * Holds state that build accumulates and getViewTree reads. A second build call on the same
     * instance adds to the existing tables instead of replacing them.
     */
    public static class DrawingTreeBuilder {
        /**
         * Sheets in the sorted order build processed them; getAllViews reads views from here.
         */
        private List<DrawingSheet> drawingSheetList = new ArrayList<>();
        // 节点列表<NodeTitle, View>
        private Map<String, DrawingView> viewMap = new LinkedHashMap<>();
        // 父级列表[NodeTitle, ViewId] 保存有父级的节点和父级ID
        private Map<String, String> parentViewMap = new LinkedHashMap<>();
        // 无效标题对应的视图
        private List<DrawingView> invalidViews = new ArrayList<>();

        /**
         * For each view, in sheet order, it fills in default FL options when the view has none. It
         * then registers each valid sub-title in viewMap, records each linked child title in
         * parentViewMap, and keeps a copy of the view for each invalid sub-title.
         */
        protected DrawingTreeBuilder build(Drawing drawing, SheetFilter filter) {
            List<DrawingSheet> sheets;
            if (filter != null) {
                sheets = filter.filter(drawing.getSheets());
            } else {
                // Without a filter this is the drawing's live list, so the sort below reorders
                // Drawing.sheets itself.
                sheets = drawing.getSheets();
            }
            // 图纸按照子编号排序
            sheets.sort(Comparator.comparing(drawingSheet -> drawingSheet.getDwgNumber().getSubDn()));
            // 视图有多个子标题时，记录每个标题出现的次数
            Map<String, Integer> viewTitleCursorMap = new HashMap<>();
            // 所有FL按键分组
            Map<String, List<Option>> allFlMap = drawing.getFls().stream().collect(Collectors.groupingBy(Option::getKey));
            for (DrawingSheet sheet : sheets) {
                for (DrawingView view : sheet.getViews()) {
                    // 未设置FL标注时使用默认FL
                    if (CollectionUtils.isEmpty(view.getFlagNotes())) {
                        Set<String> defaultFls = view.getDefaultFls();
                        // Adds the option from this sheet's own sub-number and stops, or otherwise
                        // adds the first option for that key and tries the next key. Example: with
                        // defaults {A, B} on sheet "01", where A exists only as "02-A" and B
                        // exists as "01-B", the view gets "02-A", then "01-B", then stops. Keys
                        // absent from allFlMap are skipped.
                        for (String flKey : defaultFls) {
                            if (allFlMap.containsKey(flKey)) {
                                List<Option> options = allFlMap.get(flKey);
                                String matchKey = sheet.getDwgNumber().getSubDn() + "-" + flKey;
                                Optional<Option> filterOptional = options.stream().filter(option -> option.getId().equals(matchKey)).findFirst();
                                if (filterOptional.isPresent()) {
                                    view.getFlagNotes().add(filterOptional.get());
                                    break;
                                } else {
                                    view.getFlagNotes().add(options.get(0));
                                }
                            }
                        }
                    }
                    for (DrawingView.ViewSubTitle subTitle : view.getValidSubTitles()) {
                        String nodeTitle = subTitle.getNodeTitle();
                        String newTitle = nodeTitle;
                        Integer viewTitleCursor = 1;
                        // Counts how often each node title has been seen across all sheets
                        // processed so far. The count decides whether a number suffix is needed.
                        if (viewTitleCursorMap.containsKey(nodeTitle)) {
                            viewTitleCursor = viewTitleCursorMap.get(nodeTitle) + 1;
                        }
                        viewTitleCursorMap.put(nodeTitle, viewTitleCursor);
                        if (viewTitleCursor > 1) {
                            // 修改第一个视图的标题
                            if (viewMap.containsKey(nodeTitle)) {
                                DrawingView modView = viewMap.get(nodeTitle);
                                newTitle = String.format("%s 01", nodeTitle);
                                viewMap.put(newTitle, modView.modViewTitle(newTitle, nodeTitle));
                                viewMap.remove(nodeTitle);
                            }
                            newTitle = String.format("%s %02d", nodeTitle, viewTitleCursor);
                            viewMap.put(newTitle, view.modViewTitle(newTitle, nodeTitle));
                        } else {
                            viewMap.put(newTitle, view);
                        }
                    }
                    // 保存有父节点的节点 一个子视图有可能有多个父视图, 所以最后一个父视图会覆盖前面的父视图
                    List<LinkView> subViews = view.getValidSubViews();
                    for (LinkView subView : subViews) {
                        String linkViewTitle = subView.getNodeTitle();
                        // Only key presence matters to getViewTree's root check. The stored parent
                        // id is overwritten when several views link the same title.
                        parentViewMap.put(linkViewTitle, view.getId());
                    }

                    // 收集无效标题对应的视图
                    for (DrawingView.ViewSubTitle subTitle : view.getInvalidSubTitles()) {
                        // The copy carries the raw title rather than the node title, and its
                        // effect comes from a valid sub-title with that node title when one
                        // exists.
                        invalidViews.add(newVieInstance(subTitle.getTitle(), view));
                    }
                }
                // Sheets are recorded only after all their views are handled, so drawingSheetList
                // lists exactly the processed sheets.
                drawingSheetList.add(sheet);
            }
            return this;
        }

        /**
         * A title is a root when no view lists it as a sub-view. Each root and its descendants are
         * added to one flat list, where children carry their parent's node id, and that list is
         * passed to formatTreeNode. The result is treated as top-level nodes with children.
         */
        public List<CommonTreeNode<DrawingView>> getViewTree() {
            // 搜索所有节点,查找获取根节点(parentViewMap)
            Set<String> keySet = viewMap.keySet();
            // 根节点视图
            List<String> rootViewTitleList = new ArrayList<>();
            for (String viewTitle : keySet) {
                if (!parentViewMap.containsKey(viewTitle)) {
                    rootViewTitleList.add(viewTitle);
                }
            }
            List<CommonTreeNode<DrawingView>> nodes = new ArrayList<>();
            for (String rootTitle : rootViewTitleList) {
                DrawingView view = viewMap.get(rootTitle);
                // 新建实例,防止污染其他节点
                DrawingView newView = newVieInstance(rootTitle, view);
                CommonTreeNode<DrawingView> rootNode = new CommonTreeNode<>(UUID.randomUUID().toString(true), null, newView.getViewTitle());
                rootNode.setData(newView);
                nodes.add(rootNode);
                // 创建子节点
                nodes.addAll(buildTreeNode(rootNode, newView));
            }
            // 格式化树节点
            List<CommonTreeNode<DrawingView>> treeNoes = TreeNodeUtils.formatTreeNode(nodes, null);
            // 按照标题排序
            treeNoes.sort(Comparator.comparing(node -> {
                // Only the top level is sorted. "ISOMETRIC VIEW 2" sorts as "0 2", which places
                // isometric views before titles that begin with letters.
                if (node.getTitle().startsWith("ISOMETRIC VIEW")) {
                    return node.getTitle().replaceFirst("ISOMETRIC VIEW", "0");
                } else {
                    return node.getTitle();
                }
            }));

            // 无效标题视图统一挂在INVALID节点下
            CommonTreeNode<DrawingView> invalidNode = new CommonTreeNode<>(UUID.randomUUID().toString(true), null, "INVALID");
            // The INVALID node has no data, so setTreeDateType marks it normal and only inspects
            // its children.
            for (DrawingView view : invalidViews) {
                CommonTreeNode<DrawingView> invalidSubNode = new CommonTreeNode<>(UUID.randomUUID().toString(true), null, view.getTransientTitle());
                invalidSubNode.setData(view);
                invalidNode.addChild(invalidSubNode);
            }
            treeNoes.add(invalidNode);
            // Runs last so the INVALID branch is typed and matched along with the rest.
            setTreeDateType(treeNoes);
            return treeNoes;
        }

        /**
         * Recurses depth-first through every sub-view link, not only the valid ones, and skips
         * links whose title has no registered view. Each child is a fresh copy carrying that
         * link's location and effect.
         */
        protected List<CommonTreeNode<DrawingView>> buildTreeNode(CommonTreeNode<DrawingView> parentNode, DrawingView parentView) {
            List<CommonTreeNode<DrawingView>> nodes = new ArrayList<>();
            for (LinkView linkView : parentView.getSubViews()) {
                String linkViewTitle = linkView.getNodeTitle();
                if (viewMap.containsKey(linkViewTitle)) {
                    DrawingView subView = viewMap.get(linkViewTitle);
                    // 新建实例,防止污染其他节点
                    DrawingView newView = newVieInstance(linkViewTitle, linkView.getLocation(), linkView.getEffectType(), linkView.getEffectText(), subView);
                    // The parent's id is what lets the flat list be nested afterwards.
                    CommonTreeNode<DrawingView> node = new CommonTreeNode<>(UUID.randomUUID().toString(true), parentNode.getId(), newView.getViewTitle());
                    node.setData(newView);
                    nodes.add(node);
                    if (log.isDebugEnabled()) {
                        log.debug("build tree node: {}", node.getTitle());
                    }
                    // 创建子节点
                    nodes.addAll(buildTreeNode(node, newView));
                }
            }
            return nodes;
        }

        /**
         * Passes blank location and effect, so the copy takes its effect only from a matching
         * valid sub-title.
         */
        protected DrawingView newVieInstance(String viewTitle, DrawingView view) {
            return newVieInstance(viewTitle, "", "", "", view);
        }

        protected DrawingView newVieInstance(String viewTitle, String location, String effectType, String effectText, DrawingView view) {
            DrawingView newView = new DrawingView();
            BeanUtil.copyProperties(view, newView);
            newView.setTransientTitle(viewTitle);
            // Blank values leave the copied transient location unchanged.
            if (StringUtils.isNotBlank(location)) {
                newView.setTransientLocation(location);
            }
            // A link effect is formatted as "type:text" (type "A" with text "x" gives "A:x") and
            // also recorded as the sub-view effect.
            if (StringUtils.isNotBlank(effectText)) {
                newView.setTransientEffect(effectType + ":" + effectText);
                newView.setSubViewTransientEffect(newView.getTransientEffect());
            }

            // 查找与标题匹配的有效子标题, 取其生效信息
            DrawingView.ViewSubTitle subTitle = view.getValidSubTitles().stream().filter(vt -> viewTitle.equals(vt.getNodeTitle())).findFirst().orElse(null);
            // A link effect keeps priority for the transient effect. The sub-title effect fills it
            // only when it is still blank, but it is always stored as the view effect.
            if (subTitle != null && StringUtils.isNotBlank(subTitle.getEffectText())) {
                if (StringUtils.isBlank(newView.getTransientEffect())) {
                    newView.setTransientEffect(subTitle.getEffectType() + ":" + subTitle.getEffectText());
                }
                newView.setViewTransientEffect(subTitle.getEffectType() + ":" + subTitle.getEffectText());
            }

            return newView;
        }

        /**
         * Returns the original views of processed sheets, not the per-node copies in the tree.
         */
        protected List<DrawingView> getAllViews() {
            List<DrawingView> views = new ArrayList<>();
            for (DrawingSheet sheet : this.drawingSheetList) {
                for (DrawingView view : sheet.getViews()) {
                    views.add(view);
                }
            }
            return views;
        }

        /**
         * 遍历对比视图与节点，子节点数与子视图数一致时节点类型为 normal，否则为 manual，
         * 并标记已匹配到子节点的子视图
         *
         * @param treeNodes 树结构节点
         */
        protected void setTreeDateType(List<CommonTreeNode<DrawingView>> treeNodes) {
            // Every node starts as normal and becomes manual when its child count differs from its
            // view's sub-view count. For example, three links of which one has no registered view
            // give two children, so the node is manual.
            for (CommonTreeNode<DrawingView> node : treeNodes) {
                node.setType("normal");
                int childrenSize = node.getChildren().size();
                if (node.getData() != null) {
                    int subViewSize = node.getData().getSubViews().size();
                    if (childrenSize != subViewSize) {
                        node.setType("manual");
                    }
                }
                // Children are indexed by transient title, which buildTreeNode sets to the link
                // title. A sub-view whose title has a child is marked with match status 1;
                // duplicate titles keep the first child.
                if (node.getData() != null) {
                    Map<String, DrawingView> childrenMap = node.getChildren().stream()
                            .map(child -> child.getData())
                            .filter(data -> data != null)
                            .collect(Collectors.toMap(
                                    // 标题重复时保留第一个
                                    k -> k.getTransientTitle(), v -> v, (u, d) -> u)
                            );
                    node.getData().getSubViews().forEach(subView -> {
                        String linkViewTitle = subView.getNodeTitle();
                        if (childrenMap.containsKey(linkViewTitle)) {
                            subView.setMatchStatus(1);
                        }
                    });
                }
                // Recursion reaches every level, including the INVALID branch's children.
                if (CollectionUtils.isNotEmpty(node.getChildren())) {
                    setTreeDateType(node.getChildren());
                }
            }
        }
    }


    /**
     * Receives the drawing's full sheet list and returns the sheets to build from; the returned
     * list is sorted in place afterwards.
     */
    @FunctionalInterface
    public interface SheetFilter {

        List<DrawingSheet> filter(List<DrawingSheet> sheets);

    }
}
