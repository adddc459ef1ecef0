/*
 * Records how a reference in an original task is replaced: the originTask, an effectExp string, an
 * int refStatus, the replacement parts and description blocks. The outer setters return this for
 * chaining, while the nested ReplacementPart uses plain void setters.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.Description;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖原引用
 */
public class RefReplacement {
    // 表示已改为超链接
    public final static int REF_STATUS_LINK = 1;
    /**
     * refStatus is a plain int that starts at 0, which matches neither constant until setRefStatus
     * is called.
     */
    public final static int REF_STATUS_REF = 2;

    private String originTask;
    private String effectExp;
    private int refStatus;

    /**
     * Both lists start empty; their setters keep the given list, null included.
     */
    private List<ReplacementPart> replacements = new ArrayList<>();
    private List<Description> blocks = new ArrayList<>();

    /**
     * Returns this, so the five setters can be chained in any order.
     */
    public RefReplacement setOriginTask(String originTask) {
        this.originTask = originTask;
        return this;
    }

    public RefReplacement setReplacements(List<ReplacementPart> replacements) {
        this.replacements = replacements;
        return this;
    }

    public RefReplacement setBlocks(List<Description> blocks) {
        this.blocks = blocks;
        return this;
    }

    public RefReplacement setRefStatus(int refStatus) {
        this.refStatus = refStatus;
        return this;
    }

    public RefReplacement setEffectExp(String effectExp) {
        this.effectExp = effectExp;
        return this;
    }

    public String getOriginTask() {
        return originTask;
    }

    public String getEffectExp() {
        return effectExp;
    }

    public int getRefStatus() {
        return refStatus;
    }

    public List<ReplacementPart> getReplacements() {
        return replacements;
    }

    public List<Description> getBlocks() {
        return blocks;
    }


    /**
     * One replacement entry with refId, reference, enName and zhName; the no-argument constructor
     * leaves all four null, and its void setters cannot be chained.
     */
    public static class ReplacementPart {
        private String refId;
        private String reference;
        private String enName;
        private String zhName;

        public ReplacementPart() {
        }

        public String getRefId() {
            return refId;
        }

        public String getReference() {
            return reference;
        }

        public String getEnName() {
            return enName;
        }

        public String getZhName() {
            return zhName;
        }


        public void setRefId(String refId) {
            this.refId = refId;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public void setZhName(String zhName) {
            this.zhName = zhName;
        }
    }
}
