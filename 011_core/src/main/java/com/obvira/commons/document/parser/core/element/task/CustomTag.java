/*
 * Lets library model elements carry custom attributes such as signs, directives, attachments,
 * custom references and ref replacements through default methods that store nothing, so an
 * implementer overrides only the ones it keeps. calcIsNotSelfByRule merges the element's signs
 * with inherited parent signs into tmpSigns, groups their values by type, and sets isNotSelf to
 * true when the condition pairs reject that grouping.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obvira.commons.document.parser.core.ConditionPairs;
import com.obvira.commons.document.parser.core.element.core.Attachment;
import com.obvira.commons.document.parser.core.element.core.Directive;
import com.obvira.commons.document.parser.core.element.core.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 资料库模型中的自定义属性标签
 */
public interface CustomTag {

    /**
     * The defaults keep no state: setters discard their input and getters return null or a new
     * empty list on each call, so anything written into a returned list is lost unless the getter
     * is overridden.
     */
    default void setAdditionalContent(AdditionalContent additionalContent) {
    }

    default AdditionalContent getAdditionalContent() {
        return null;
    }

    default void setIsNotSelf(Boolean isNotSelf) {
    }

    default Boolean getIsNotSelf() {
        return null;
    }

    default void setSigns(List<Sign> signs) {
    }

    default List<Sign> getSigns() {
        return new ArrayList<>();
    }

    default void setTmpSigns(List<Sign> tmpSigns) {
    }

    @JsonIgnore
    default List<Sign> getTmpSigns() {
        return new ArrayList<>();
    }

    default void setDirectives(List<Directive> directives) {
    }

    default List<Directive> getDirectives() {
        return new ArrayList<>();
    }

    default void setAttachments(List<Attachment> attachments) {
    }

    default List<Attachment> getAttachments() {
        return new ArrayList<>();
    }

    default void setCustomRefs(List<CustomRef> refs) {
    }

    default List<CustomRef> getCustomRefs() {
        return new ArrayList<>();
    }


    // 覆盖原引用
    default void setRefReplacements(List<RefReplacement> refReplacements) {
    }

    default List<RefReplacement> getRefReplacements() {
        return new ArrayList<>();
    }

    /**
     * Needs getSigns and getTmpSigns to return stored lists; tmpSigns is never cleared here, so
     * each call appends to what earlier calls left.
     */
    default void calcIsNotSelfByRule(ConditionPairs conditionPairs, List<Sign> parentSigns) {
        List<Sign> signs = getSigns();
        getTmpSigns().addAll(signs);

        // A parent sign is inherited only when no own sign has its type; with own types {A} and
        // parent types {A, B}, only the parent's B sign is added.
        if (CollectionUtils.isNotEmpty(parentSigns)) {
            for (Sign parentSign : parentSigns) {
                long count = signs.stream().filter(sign -> parentSign.getType().equals(sign.getType())).count();
                if (count == 0) {
                    getTmpSigns().add(parentSign);
                }
            }
        }

        // With no signs at all the match is skipped, and isNotSelf keeps its prior value.
        if (CollectionUtils.isNotEmpty(getTmpSigns())) {
            // 处理rawvalue，格式是 type对应数组类型
            Map<String, List<String>> rawValues = new HashMap<>();
            for (Sign sign : getTmpSigns()) {
                List<String> newList;
                if (rawValues.containsKey(sign.getType())) {
                    newList = rawValues.get(sign.getType());
                } else {
                    newList = new ArrayList<>();
                }
                // Expects getValue to be non-null, with a String under "value"; other types throw
                // ClassCastException and a missing key adds null. Two signs of type T valued x and
                // y give T -> [x, y].
                newList.add((String) sign.getValue().get("value"));
                rawValues.put(sign.getType(), newList);
            }

            // A successful match never sets false, so callers reset the flag first.
            if (!conditionPairs.match(rawValues)) {
                setIsNotSelf(true);
            }
        }
    }

}
