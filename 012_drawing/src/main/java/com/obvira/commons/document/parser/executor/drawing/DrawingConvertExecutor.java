/*
 * Converts a document's per-sheet "out.json" recognition results into one JSON drawing file per
 * drawing directory. doProcess lists the drawing directories under the document's root, and
 * parseDrawing reads each matching sheet directory's out.json in file-name order. parseDwgSheet
 * turns a sheet's figures into views and its global section into sheet notes, and the parse
 * helpers map JSON objects, wrapped as ValueMap by iteratorJSON, into titles, notes, legends,
 * fasteners and linked views. The assembled Drawing is serialized and written beside its sheets. A
 * sheet that fails to read or parse is logged and left out, and the remaining sheets are still
 * written.
 */
package com.obvira.commons.document.parser.executor.drawing;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.goldgov.kduck.service.ValueMap;
import com.obvira.commons.document.parser.core.dwg.Drawing;
import com.obvira.commons.document.parser.core.dwg.DrawingSheet;
import com.obvira.commons.document.parser.core.dwg.DrawingView;
import com.obvira.commons.document.parser.core.dwg.core.AreaPosition;
import com.obvira.commons.document.parser.core.dwg.core.DNote;
import com.obvira.commons.document.parser.core.dwg.core.DrawingViewLegends;
import com.obvira.commons.document.parser.core.dwg.core.DrawingViewNotes;
import com.obvira.commons.document.parser.core.dwg.core.DwgNumber;
import com.obvira.commons.document.parser.core.dwg.core.Fastener;
import com.obvira.commons.document.parser.core.dwg.core.LinkView;
import com.obvira.commons.document.parser.core.dwg.core.Numbering;
import com.obvira.commons.document.parser.core.dwg.core.PointPosition;
import com.obvira.commons.document.parser.core.dwg.core.fastener.CrossFastener;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.document.storage.support.entity.FileInfo;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minidev.json.JSONArray;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import software.amazon.awssdk.utils.StringInputStream;

/**
 * 图纸解析转换执行器
 *
 * @see Drawing
 * @see DrawingSheet
 */
@Component("DrawingConvertExecutor")
public class DrawingConvertExecutor extends Executor {

    private static final Logger log = LoggerFactory.getLogger(DrawingConvertExecutor.class);

    /**
     * Filled with the drawing name and used with matches(), so the whole file name must fit: for
     * drawing "A1", "A1-DRW01_X_Y" is a sheet, but "A1-DRW_X_Y" and "B1-DRW01_X_Y" are not. The
     * greedy groups split "A1-DRW01_X_Y_Z" into "X_Y" and "Z".
     */
    private static final String DRW_PATTERN_TPL = "%s-DRW(\\d+)_(.+)_(.+)";

    /**
     * Declares this executor as not supporting async runs, under the PTF group.
     */
    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("PTF图纸转化").group("PTF").supportAsync(false).build();

    }

    /**
     * Each name listed under the root is treated as one drawing directory. A document at path
     * "docs" with storage name "plan.pdf" gives the root "docs/plan", because getBaseName drops
     * the extension.
     */
    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        FileInfo document = executeContext.getDocument();
        // 根目录
        String path = Paths.get(document.getPath(), FilenameUtils.getBaseName(document.getStorageFullName())).toString();
        List<String> drawingList = getTargetStorageSupport().listFileName(path);
        for (String drawing : drawingList) {
            parseDrawing(path, drawing, executeContext);
        }

    }

    @Override
    protected void prepare(ExecuteContext executeContext) {

    }

    /**
     * Builds one Drawing from the sheet directories under rootPath/drawingName and writes it back
     * into that directory as JSON.
     */
    protected void parseDrawing(String rootPath, String drawingName, ExecuteContext executeContext) throws IOException {
        // 图纸号
        Drawing drawing = new Drawing();
        drawing.setDn(new Numbering(drawingName));

        String dwgPath = Paths.get(rootPath, drawingName).toString();
        List<String> fileList = getTargetStorageSupport().listFileName(dwgPath);
        // 按文件名排序
        fileList.sort(Comparator.comparing(val -> val));
        // Declared outside the try so that finally can close it whether or not the write succeeds.
        InputStream dwgIn = null;
        try {
            // The sort is lexical, so "DRW10" is added before "DRW2".
            for (String file : fileList) {
                if (file.matches(String.format(DRW_PATTERN_TPL, drawingName))) {
                    String path = Paths.get(dwgPath, file).toString();
                    // try-with-resources closes each sheet's stream before the next sheet is read.
                    try (InputStream jsonIs = getTargetStorageSupport().readRealFile(path, "out.json");) {
                        DrawingSheet drawingSheet = parseDwgSheet(file, jsonIs);
                        drawingSheet.setDwgNumber(DwgNumber.construct(file));
                        drawing.getSheets().add(drawingSheet);
                    } catch (Exception e) {
                        log.error(String.format("%s目录中%s不存在", path, "out.json"), e);
                    }
                }
            }

            // Serialized after the loop, so a file is written even when no sheet was added.
            String dwgJson = JSONUtil.toJsonStr(drawing);
            dwgIn = new StringInputStream(dwgJson);
            String dist = String.format("%s-DRW.json", drawingName);
            // The output name "A1-DRW.json" has no digits after "DRW", so it never matches the
            // sheet pattern when the directory is listed again.
            getTargetStorageSupport().writeWithOriginalPath(dist, dwgPath, dwgIn, dwgIn.available(), true);
        } catch (Exception e) {
            log.error("{}/{}读取失败", dwgPath, "out.json", e);
        } finally {
            if (dwgIn != null) {
                dwgIn.close();
            }
        }
    }

    /**
     * Parses one sheet's recognition JSON. Each entry under "$.figures" becomes a DrawingView, and
     * "$.global" becomes the sheet-level notes.
     */
    protected DrawingSheet parseDwgSheet(String dwgName, InputStream inputStream) {
        log.info("开始解析图纸: {}", dwgName);
        DrawingSheet ds = new DrawingSheet();
        try {

            DocumentContext context = JsonPath.parse(inputStream);
            // map is used only as a visitor: the callback returns c unchanged, so the parsed
            // document is not altered.
            context.map("$.figures", (c, conf) -> {
                iteratorJSON(c, v -> {
                    DrawingView view = new DrawingView();
                    // Every view carries the same number as its sheet, because both are built from
                    // the sheet directory name.
                    view.setDwgNumber(DwgNumber.construct(dwgName));
                    view.setId(v.getValueAsString("figNumber"));
                    // 设置标题
                    view.setTitle(parseViewTitle(v.get("designation")));
                    // 设置注记
                    view.setViewNotes(parseViewNote(v.get("elements")));
                    // 设置子视图
                    view.setSubViews(parseLinkViews(v.get("elements")));
                    // 设置标例
                    view.setLegends(parseViewLegend(v.get("legends")));
                    // 设置坐标
                    view.setPosition(BeanUtil.toBean(v.get("positions"), AreaPosition.class));

                    ds.getViews().add(view);

                });
                return c;
            }, new Predicate[0]);
            // 页面注记
            context.map("$.global", (c, conf) -> {
                // Global notes go through the same parser as a view's elements, so they accept the
                // same set of note keys.
                DrawingViewNotes viewNotes = parseViewNote(c);
                ds.setNotes(viewNotes);
                return c;
            }, new Predicate[0]);

            return ds;
        } catch (Exception e) {
            // The wrapped exception is caught by the per-sheet handler in parseDrawing.
            throw new RuntimeException("dwg json解析失败", e);
        }
    }

    /**
     * A JSONArray is walked element by element, and any other value is treated as a single object.
     * Every element reaches the callback cast to Map and wrapped as a ValueMap, so a non-map
     * element fails the cast.
     */
    protected <T> void iteratorJSON(Object value, JSONCallback callback) {
        if (value instanceof JSONArray) {
            for (Object v : (JSONArray) value) {
                callback.call(new ValueMap((Map) v));
            }
        } else {
            callback.call(new ValueMap((Map) value));
        }
    }

    /**
     * When designation holds several entries, scale and note come from the last one, while
     * subtitles accumulate from all of them.
     */
    protected DrawingView.ViewTitle parseViewTitle(Object value) {
        DrawingView.ViewTitle viewTitle = new DrawingView.ViewTitle();

        iteratorJSON(value, v -> {
            viewTitle.setScale(v.getValueAsString("scale"));
            viewTitle.setNote(v.getValueAsString("notes"));
            iteratorJSON(v.get("titles"), sub -> {
                DrawingView.ViewSubTitle subTitle = new DrawingView.ViewSubTitle();
                subTitle.setTitle(sub.getValueAsString("title"));
                subTitle.setBox(sub.getValueAsString("box"));
                viewTitle.getSubTitles().add(subTitle);
            });
        });
        return viewTitle;
    }

    /**
     * Reads only the "arrowbox" key of each element, and each item under it becomes one LinkView.
     * parseViewNote skips that key, so between them the two methods divide the elements.
     */
    protected List<LinkView> parseLinkViews(Object value) {
        List<LinkView> linkViews = new ArrayList<>();
        iteratorJSON(value, v -> {
            Set<String> keySet = v.keySet();
            Iterator<String> ite = keySet.iterator();
            while (ite.hasNext()) {
                // 遍历keyset
                String kk = ite.next();
                // 取出value
                Object vv = v.get(kk);
                // 是否是子视图 'arrowbox': [['0', '2']], 'arrowbox_legend': ['45'],
                if ("arrowbox".equals(kk)) {
                    iteratorJSON(vv, item -> {
                        linkViews.add(parseLinkView(item));
                    });
                }
            }
        });
        return linkViews;
    }

    /**
     * Every key is a legend type. For each item under it, the item's "legend_ids" list is put
     * under that key. The unchecked cast does not check that the entries are strings.
     */
    protected DrawingViewLegends parseViewLegend(Object value) {
        DrawingViewLegends legends = new DrawingViewLegends();
        iteratorJSON(value, v -> {
            Set<String> keySet = v.keySet();
            Iterator<String> ite = keySet.iterator();
            while (ite.hasNext()) {
                // 遍历keyset
                String kk = ite.next();
                // 取出value
                Object vv = v.get(kk);
                iteratorJSON(vv, item -> {
                    // 原始标例结构 {legend_type: legend_id}
                    legends.put(kk, (List<String>) item.get("legend_ids"));
                });
            }
        });
        return legends;
    }


    /**
     * Groups notes by their JSON key. Used both for a view's elements and for the sheet's global
     * section.
     */
    protected DrawingViewNotes parseViewNote(Object value) {
        // 视图注释
        DrawingViewNotes viewNotes = new DrawingViewNotes();
        iteratorJSON(value, v -> {
            Set<String> keySet = v.keySet();
            Iterator<String> ite = keySet.iterator();
            while (ite.hasNext()) {
                // 遍历keyset
                String kk = ite.next();
                // 取出value
                Object vv = v.get(kk);
                // Left out because parseNote has no "arrowbox" case and would throw.
                if ("arrowbox".equals(kk)) {
                    // 跳过子视图
                    continue;
                }
                List<DNote> notes = new ArrayList<>();
                iteratorJSON(vv, item -> {
                    DNote note = parseNote(kk, item);
                    notes.add(note);
                });
                // The list keeps the items in their source order under the original key.
                viewNotes.put(kk, notes);
            }
        });
        return viewNotes;
    }

    /**
     * Picks the DNote factory by key. Legend and positions are read the same way for every type,
     * and an unknown key throws, which fails the whole sheet.
     */
    protected DNote parseNote(String key, ValueMap valueMap) {
        String legend = valueMap.getValueAsString("legend");
        PointPosition position = BeanUtil.toBean(valueMap.get("positions"), PointPosition.class);
        String content;
        DNote note;
        switch (key) {
            case "P-num":
            case "arrow_note":
            case "other_note":
            case "circle":
            case "scale":
            case "box":
            case "FL":
                content = valueMap.getValueAsString("content");
                note = DNote.contentNote(legend, content, position);
                break;
            case "cross": {
                note = DNote.fastenerNote(legend, parseCrossFastener(valueMap), position);
                break;
            }
            case "FL_legend": {
                // 'FL_legend': [{'legend': '10', 'label': '1', 'positions': [2559.0, 4995.0], 'note': '紧固件强度等级10.9'}]}}
                String label = valueMap.getValueAsString("label");
                String note_content = valueMap.getValueAsString("note");
                note = DNote.flagNote(legend, label, note_content, position);
                break;
            }
            case "other_legend": {
//'other_legend': {'legend': '5', 'type': '其余', 'note': '锐边倒钝', 'positions': [4287.0, 9906.0]}
                String legendType = valueMap.getValueAsString("type");
                String legendNote = valueMap.getValueAsString("note");
                note = DNote.defaultLegendNote(legend, legendType, legendNote, position);
                break;
            }
            case "cross_legend": {
                // {'cross_legend': {'legend': '01', 'content': {'cross': [{'content': 'LS-2020-04-009-0; N', 'style': 'Left', 'triangle': False}, {'content': 'LS-2003-00-013-8; F', 'style': 'Left', 'triangle': False}], 'notes': ['未注明零部件的焊接方法和要求按QC/T265;电阻焊按SJ2595, 铸铝件固溶及人工时效T6热处理', '小型工具按EO/L4448H-00的要求装车']}, 'positions': [6627.0, 37419.0]}}

                ValueMap legendContent = new ValueMap((Map<String, Object>) valueMap.get("content"));
                JSONArray crossArr = (JSONArray) legendContent.get("cross");
                JSONArray noteArr = (JSONArray) legendContent.get("notes");

                // Every note entry is turned into a string with StrUtil.toString.
                List<String> notes = noteArr.stream().map(var -> StrUtil.toString(var)).collect(Collectors.toList());

                List<Fastener> fasteners = new ArrayList<>();
                // For the sample in the comment above, this yields two fasteners:
                // "LS-2020-04-009-0" with direction "N" and "LS-2003-00-013-8" with "F". Neither
                // has a triangle direction.
                for (Object cross : crossArr) {
                    CrossFastener fastener = parseCrossFastener(new ValueMap((Map<String, Object>) cross));
                    // Every fastener of this legend is given the same notes list instance.
                    fastener.setNotes(notes);
                    fasteners.add(fastener);
                }
                note = DNote.multiFastenerNote(legend, fasteners, position);
                break;
            }
            default:
                throw new RuntimeException(String.format("不存在的类型: %s", key));
        }
        return note;
    }

    /**
     * Parses a content string such as "PART; N" into part numbers and an optional trailing view
     * direction. A true triangle flag sets the triangle direction.
     */
    protected CrossFastener parseCrossFastener(ValueMap valueMap) {
        CrossFastener fastener = new CrossFastener();

        String content = valueMap.getValueAsString("content");
        boolean triangle = valueMap.getValueAsBool("triangle");

        // Splits on a semicolon followed by whitespace, or on whitespace alone. A semicolon with
        // no whitespace stays inside its token, so "A;B" remains one part number. Empty content
        // gives one empty part, and the filter turns it into an empty list.
        String[] parts = content.split("(;\\s+)|(\\s+)");
        String lastPart = ArrayUtil.get(parts, parts.length - 1);
        // "N" and "F" are matched in any case. The direction token is blanked in
        // place rather than removed, and the blank filter below drops it, so the example above
        // gives direction "N" and part numbers ["LS-2020-04-009-0"].
        if ("N".equalsIgnoreCase(lastPart) || "F".equalsIgnoreCase(lastPart)) {
            // The direction is stored as written, so a lowercase "n" stays "n".
            fastener.setViewDirect(lastPart);
            ArrayUtil.setOrAppend(parts, parts.length - 1, "");
        }
        fastener.setPartNumbers(Arrays.stream(parts).filter(var -> StrUtil.isNotBlank(var)).collect(Collectors.toList()));
        if (triangle) {
            // A false triangle flag leaves the triangle direction unset.
            fastener.setTriangleDirect("D");
        }
        return fastener;
    }

    /**
     * If several entries are given, title and box come from the last one. Every positions entry is
     * converted to a PointPosition and appended.
     */
    protected LinkView parseLinkView(Object value) {
        LinkView linkView = new LinkView();

        iteratorJSON(value, v -> {
            linkView.setTitle(v.getValueAsString("arrow_title"));
            linkView.setBox(v.getValueAsString("box"));
            iteratorJSON(v.get("positions"), vv -> {
                linkView.getPointPositions().add(BeanUtil.toBean(vv, PointPosition.class));
            });
        });
        return linkView;
    }

    /**
     * Receives each object that iteratorJSON finds, already wrapped as a ValueMap.
     */
    @FunctionalInterface
    public interface JSONCallback {
        void call(ValueMap value);
    }

}
