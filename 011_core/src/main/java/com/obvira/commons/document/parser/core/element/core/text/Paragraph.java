/*
 * Models a paragraph as an ordered list of parts and derives text, a classification, a revision
 * flag and references from those parts. The private helpers cast each part according to its
 * element type string, so those names and the classes must agree. Several getters change state
 * when called: getDescription creates and may overwrite the description, and getRevised may set
 * the revised flag.
 */
package com.obvira.commons.document.parser.core.element.core.text;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obvira.commons.document.parser.core.dwg.DrawingView;
import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.RefBlock;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.task.CustomRef;
import com.obvira.commons.document.parser.core.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;

/**
 * <p>
 * 段落
 */
@Getter
@Setter
public class Paragraph extends BaseElement implements Text {

    private Description description;
    private List<ParagraphPart> parts = new ArrayList<>();

    /**
     * Appends in order and returns this paragraph so calls can be chained.
     */
    public Paragraph addPart(ParagraphPart part) {
        this.parts.add(part);
        return this;
    }

    public Description getDescription() {
        // Created lazily, so this getter never returns null.
        if (this.description == null) {
            this.description = new Description();
        }

        // Only when getStatus() is "default" are both texts rebuilt, on every call, replacing
        // whatever was set; otherwise the stored description is returned untouched.
        if ("default".equals(getStatus())) {
            this.description.setEn(this.parts.stream().map(ParagraphPart::getValue).collect(Collectors.joining(" ")));
            this.description.setOrigin(this.parts.stream().map(i -> i.getRevised() == 0 ? i.getRevisedValue() : String.format("\u200B%s\u200B", i.getRevisedValue())).collect(Collectors.joining(" ")));
        }
        return this.description;
    }


    public String getParaType() {
        // Needed because allMatch is true on an empty stream; without it a paragraph with no parts
        // would be "graphic".
        if (CollectionUtils.isNotEmpty(parts)) {
            // Every part must be a Reference whose refType is "graphic"; a single other part makes
            // the paragraph "complex".
            boolean graphicPara = parts.stream().allMatch(i -> "Reference".equals(i.getElementType()) && "graphic".equals(((Reference) i).getRefType()));
            if (graphicPara) {
                return "graphic";
            }
        }
        return "complex";
    }

    @JsonIgnore
    public List<CustomRef> getCustomRefs() {

        List<CustomRef> customRefs = new ArrayList<>();

        // Results follow part order; parts of any other element type are ignored.
        this.getParts().stream().filter(i -> ("RefBlock".equals(i.getElementType()) || "Reference".equals(i.getElementType()) || "DrawingView".equals(i.getElementType()))).forEach(ref -> {
            switch (ref.getElementType()) {
                case "RefBlock":
                    List<CustomRef> refForBlock = getRefForBlock(ref);
                    if (CollectionUtils.isNotEmpty(refForBlock)) {
                        customRefs.addAll(refForBlock);
                    }
                    break;
                case "Reference":
                    CustomRef refForRefInt = getRefForRefInt(ref);
                    if (refForRefInt != null) {
                        customRefs.add(refForRefInt);
                    }
                    break;
                case "DrawingView":
                    CustomRef<DrawingView> refForDrawView = getRefForDrawView(ref);
                    if (refForDrawView != null) {
                        customRefs.add(refForDrawView);
                    }
                    break;
            }
        });


        return customRefs;
    }


    @Override
    public int getRevised() {
        int revised = super.getRevised();
        // Promotes the flag: with its own flag 0 and parts revised [1, 1] it becomes 1, while [1,
        // 0] or no parts leave it 0. The value is written back and never cleared here.
        if (revised == 0 && CollectionUtils.isNotEmpty(this.parts) && this.parts.stream().allMatch(part -> part.getRevised() == 1)) {
            super.setRevised(1);
        }

        return super.getRevised();
    }

    private CustomRef<DrawingView> getRefForDrawView(ParagraphPart part) {

        // The cast holds only if every part reporting "DrawingView" is a DrawingView instance.
        DrawingView view = (DrawingView) part;

        // Keys the reference by view title with no effect and carries the view itself as data.
        CustomRef<DrawingView> customRef = new CustomRef<>(view.getViewTitle(), null);
        customRef.setType("DRW VIEW");
        customRef.setData(view);
        return customRef;
    }

    private List<CustomRef> getRefForBlock(ParagraphPart part) {

        RefBlock refBlock = (RefBlock) part;
        // Keeps internal references whose reference passes TaskUtils.validTaskNumber and maps each
        // to its formatted task number with that reference's effect; the list may be empty.
        return refBlock.getRefs().stream().filter(i -> "internal".equals(i.getRefType()))
                .filter(i -> TaskUtils.validTaskNumber(i.getReference()))
                .map(i -> {
                    String taskNumber = TaskUtils.formatTaskNumber(i.getReference());
                    return new CustomRef(taskNumber, i.getEffect());
                }).collect(Collectors.toList());
    }

    private CustomRef getRefForRefInt(ParagraphPart part) {

        Reference reference = (Reference) part;
        // Same rule as for blocks, applied to one reference; anything else yields null, which
        // getCustomRefs skips.
        if ("internal".equals(reference.getRefType()) && TaskUtils.validTaskNumber(reference.getReference())) {
            String taskNumber = TaskUtils.formatTaskNumber(reference.getReference());
            CustomRef customRef = new CustomRef(taskNumber, reference.getEffect());
            return customRef;

        }
        return null;
    }


}
