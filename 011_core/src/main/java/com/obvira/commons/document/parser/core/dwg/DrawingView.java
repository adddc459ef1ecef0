/*
 * Models one view parsed from a drawing as a Lombok bean: its title and sub-titles, drawing
 * number, linked sub-views, notes, legends, change notes and parts. getViewTitle builds the
 * display text from the drawing number and sub-titles, narrowed by transientTitle and suffixed by
 * transientLocation; getValue and getUid read those same transient fields. Several getters change
 * state while reading: ViewTitle.getSubTitles folds effect sub-titles into the others, getIsMain
 * caches its answer and getSubViews sorts the list in place, so later calls see the results of
 * earlier reads.
 */
package com.obvira.commons.document.parser.core.dwg;

import cn.hutool.core.text.StrBuilder;
import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obvira.commons.document.parser.core.dwg.core.AreaPosition;
import com.obvira.commons.document.parser.core.dwg.core.DNote;
import com.obvira.commons.document.parser.core.dwg.core.DrawingViewLegends;
import com.obvira.commons.document.parser.core.dwg.core.DrawingViewNotes;
import com.obvira.commons.document.parser.core.dwg.core.DwgNumber;
import com.obvira.commons.document.parser.core.dwg.core.ExpdPart;
import com.obvira.commons.document.parser.core.dwg.core.LinkView;
import com.obvira.commons.document.parser.core.dwg.core.Option;
import com.obvira.commons.document.parser.core.dwg.core.TitleModifier;
import com.obvira.commons.document.parser.core.dwg.core.note.ContentNote;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;
import com.obvira.document.storage.support.entity.FileInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates accessors, equals, hashCode and toString; the getters written below take the
 * place of the generated ones for their fields.
 */
@Data
public class DrawingView implements ParagraphPart {

    public static final String STATIC_OVERVIEW_PREFIX = "OVERVIEW";

    public static final String STATIC_ISOMETRIC_VIEW = "ISOMETRIC VIEW";

    private String id;
    private ViewTitle title;
    private AreaPosition position;
    private DwgNumber dwgNumber;
    /**
     * Null until getIsMain finds an OVERVIEW sub-title and caches 1; the getter never stores 0, so
     * a view that is not main is rescanned on every call.
     */
    private Integer isMain; // 是否是主视图, 即包含 OVERVIEW 的视图

    /**
     * The stored list is in node-title order only after getSubViews has sorted it.
     */
    private List<LinkView> subViews = new ArrayList<>();

    private List<Option> flagNotes = new ArrayList<>();
    private DrawingViewNotes viewNotes = new DrawingViewNotes();
    private DrawingViewLegends legends = new DrawingViewLegends();
    private List<ChangeNote> dcnList = new ArrayList<>();

    /**
     * 原始文本数据
     */
    private String rawTexts;

    private String thumbUrl;
    private String originUrl;

    /**
     * 当前选中的子视图标题
     */
    private String transientTitle;
    /**
     * 追加在视图标题后的位置
     */
    private String transientLocation;

    /**
     * 当前视图的影响效果
     */
    @Deprecated
    private String transientEffect;
    /**
     * 当前子视图的影响效果
     */
    private String subViewTransientEffect;
    /**
     * 当前视图的影响效果
     */
    private String viewTransientEffect;

    /**
     * May hold several entries with the same part number; getParts collapses them without changing
     * this list.
     */
    private List<ExpdPart> parts = new ArrayList<>();

    /**
     * Arguments arrive as partNo, desc, bomQty, actQty and are passed on as partNo, bomQty,
     * actQty, desc; returns this so calls can be chained.
     */
    public DrawingView addPart(String partNo, String desc, String bomQty, String actQty) {
        this.parts.add(new ExpdPart(partNo, bomQty, actQty, desc));
        return this;
    }

    public List<ExpdPart> getParts() {
        if (CollectionUtils.isNotEmpty(parts)) {
            // Keeps the first entry per part number, e.g. entries A/2, B/1, A/5 give A/2 and B/1;
            // groupingBy collects into a HashMap, so the result is not in insertion order, and a
            // null part number makes it throw.
            return parts.stream().collect(Collectors.groupingBy(ExpdPart::getPartNo)).values()
                    .stream().map(parts -> parts.get(0)).collect(Collectors.toList());
        }
        return parts;
    }

    @Override
    public String getValue() {
        return getViewTitle();
    }

    @Override
    public String getElementType() {
        return this.getClass().getSimpleName();
    }

    /**
     * 视图唯一id
     */
    @Override
    public String getUid() {
        // A selected sub-title qualifies the id, e.g. id v1 with transientTitle SECTION A gives
        // v1_SECTION A, so each selected sub-title of one view gets its own uid.
        if (StringUtils.isNotBlank(transientTitle)) {
            return String.format("%s_%s", id, transientTitle);
        }
        return id;
    }

    @Override
    public int getRevised() {
        return 0;
    }

    public Integer getIsMain() {
        // An already known value, or a missing title, skips the scan.
        if (isMain != null || title == null) {
            return isMain;
        }
        // getSubTitles has already removed effect entries, so a view whose sub-titles were all
        // effects now holds the OVERVIEW placeholder and counts as main.
        List<ViewSubTitle> subTitles = getTitle().getSubTitles();
        for (ViewSubTitle subTitle : subTitles) {
            if (subTitle.getTitle().startsWith(STATIC_OVERVIEW_PREFIX)) {
                this.isMain = 1;
                break;
            }
        }
        return this.isMain;
    }

    public String getViewTitle() {
        if (title == null || CollectionUtils.isEmpty(title.getSubTitles())) {
            return "";
        }
        List<ViewSubTitle> subTitles = null;

        if (StringUtils.isNotBlank(transientTitle)) {
            subTitles = title.getSubTitles().stream().filter(subTitle -> {
                if (StringUtils.isNotBlank(transientTitle)) {
                    return transientTitle.equals(subTitle.getNodeTitle());
                }
                return true;
            }).collect(Collectors.toList());
        }
        // No selection, or a selection that matches no node title, falls back to every sub-title.
        if (CollectionUtils.isEmpty(subTitles)) {
            subTitles = title.getSubTitles();
        }

        return subTitles.stream().map(subTitle -> {
            String title = subTitle.getNodeTitle();
            String box = subTitle.getBox();
            // dwgNumber must be set whenever sub-titles exist. E.g. first nine digits 123456789,
            // sub number 01, node title SECTION A, box B2 and location L1 give 123456789 01
            // SECTION A(B2)-L1; several sub-titles are joined with single spaces.
            StrBuilder strBuilder = StrUtil.strBuilder().append(dwgNumber.getFirstNineDigit()).append(' ')
                    .append(dwgNumber.getSubDn()).append(' ').append(title);
            if (StringUtils.isNotBlank(box)) {
                strBuilder.append("(").append(box).append(")");
            }
            if (StringUtils.isNotBlank(transientLocation)) {
                strBuilder.append("-").append(transientLocation);
            }
            return strBuilder.toString();
        }).collect(Collectors.joining(" "));
    }

    public DrawingView modViewTitle(String newTitle, String oldTitle) {
        // Only valid sub-titles are renamed; the filtered list is new but holds the title's own
        // objects, so setActualTitle changes this view. oldTitle must not be null.
        for (ViewSubTitle subTitle : getValidSubTitles()) {
            if (oldTitle.equals(subTitle.getNodeTitle())) {
                subTitle.setActualTitle(newTitle);
            }
        }
        return this;
    }

    /**
     * Returns a new list on each call; it is empty when there is no title or no sub-titles.
     */
    public List<ViewSubTitle> getValidSubTitles() {
        if (title != null && CollectionUtils.isNotEmpty(title.getSubTitles())) {
            return title.getSubTitles().stream().filter(subTitle -> !subTitle.invalid()).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public List<ViewSubTitle> getInvalidSubTitles() {
        if (title != null && CollectionUtils.isNotEmpty(title.getSubTitles())) {
            return title.getSubTitles().stream().filter(ViewSubTitle::invalid).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public List<LinkView> getSubViews() {
        // Sorting in place means each read reorders the stored list; the valid and invalid filters
        // below inherit this order.
        this.subViews.sort(Comparator.comparing(subView -> subView.getNodeTitle()));
        return this.subViews;
    }

    public List<LinkView> getValidSubViews() {
        if (CollectionUtils.isNotEmpty(getSubViews())) {
            return getSubViews().stream().filter(subView -> !subView.invalid()).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public List<LinkView> getInvalidSubViews() {
        if (CollectionUtils.isNotEmpty(getSubViews())) {
            return getSubViews().stream().filter(LinkView::invalid).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * JsonIgnore keeps this derived set out of JSON output.
     */
    @JsonIgnore
    public Set<String> getDefaultFls() {
        Set<String> fls = new HashSet<>();
        // Only notes stored under the FL key are read, and only those of type CONTENT contribute
        // text.
        List<DNote> dNotes = (List) viewNotes.get("FL");
        Pattern pattern = Pattern.compile("FL\\d+", Pattern.DOTALL);
        if (CollectionUtils.isNotEmpty(dNotes)) {
            for (DNote dNote : dNotes) {
                String matchStr = "";
                if ("CONTENT".equals(dNote.getType())) {
                    ContentNote flagNote = (ContentNote) dNote.convert();
                    matchStr = flagNote.getContent();
                }
                if (StringUtils.isNotBlank(matchStr)) {
                    Matcher matcher = pattern.matcher(matchStr);
                    // Collects every FL-plus-digits token, e.g. content SEE FL12 AND FL3, FL12
                    // gives {FL12, FL3}; the set drops repeats.
                    while (matcher.find()) {
                        fls.add(matcher.group());
                    }
                }
            }
        }
        return fls;
    }

    @Data
    public static class ViewTitle {
        private List<ViewSubTitle> subTitles = new ArrayList<>();
        private String scale;
        private String note;

        public ViewTitle addSubTitle(DrawingView.ViewSubTitle subTitle) {
            this.subTitles.add(subTitle);
            return this;
        }

        /**
         * Changes the stored list while reading it. Effect sub-titles are removed and their effect
         * strings, joined by spaces, are set on each remaining sub-title; if none remain, an
         * OVERVIEW sub-title with the effect text in parentheses is added. An empty list stays
         * empty. A second call finds no effect entries, so the text set by the first call stays.
         */
        public List<ViewSubTitle> getSubTitles() {
            if (CollectionUtils.isNotEmpty(subTitles)) {
                List<String> effectParts = new ArrayList<>();
                // 效果类子标题移出列表, 其效果文本附加到其余子标题
                subTitles.removeIf(subTitle -> {
                    if (TitleModifier.isEffect(subTitle.getTitle())) {
                        effectParts.add(TitleModifier.effect(subTitle.getTitle()));
                        return true;
                    }
                    return false;
                });

                String effectText = effectParts.stream().collect(Collectors.joining(" "));
                if (CollectionUtils.isEmpty(subTitles)) {
                    String suffix = "";
                    if (CollectionUtils.isNotEmpty(effectParts)) {
                        suffix = "(" + effectText + ")";
                    }
                    subTitles.add(new ViewSubTitle(STATIC_OVERVIEW_PREFIX + suffix));
                }
                if (CollectionUtils.isNotEmpty(effectParts)) {
                    subTitles.forEach(subTitle -> subTitle.setEffectText(effectText));
                }
            }

            return subTitles;
        }
    }

    @Data
    @NoArgsConstructor
    public static class ViewSubTitle extends TitleModifier {
        private String title;
        private String box;
        private String fls;

        public ViewSubTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the raw stored title, which getIsMain and the effect check in ViewTitle read.
         */
        @Override
        public String getTitle() {
            return title;
        }
    }

    @Data
    public static class ChangeNote {
        private String id;
        private List<FileInfo> images = new ArrayList<>();
        private String remark;
    }
}
