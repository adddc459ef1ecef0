/*
 * Builds the three-level records (chapter, section, subsection) for one customer and actype, each
 * with a display number, a derived id and its parent's id. Each factory method computes the parent
 * id with the same function the parent level uses for its own id. So a section's parentId equals
 * the ataId of the chapter built from the same customer, actype, chapterNum and chapterPrefix.
 * Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.obvira.commons.document.parser.core.entity;

import lombok.Data;

/**
 * ATA实体类，包括大章、节和小节
 */
@Data
public class Ata {

    /**
     * Values stored in ataType, one set by each factory method.
     */
    public static final String ata_type_subject = "subject";

    public static final String ata_type_selection = "selection";

    public static final String ata_type_chapter = "chapter";

    private String ataId;

    // 英文标题
    private String enTitle;

    // 中文标题
    private String chTitle;

    // 如大章标识：91  节标识：91-11 小节标识：91-11-12
    private String ataNumber;

    private String ataType;

    /**
     * For a chapter this is the plain customer and actype pair rather than a hashed id; for lower
     * levels it is the parent's ataId.
     */
    private String parentId;

    private String customer;

    private String actype;

    // 章节前缀标识
    private String chapterPrefix;


    /**
     * 大章
     */
    public static Ata newChapter(String customer, String actype, String enTitle, String chapterNum, String chapterPrefix) {
        Ata chapter = new Ata();
        chapter.setEnTitle(enTitle);
        chapter.setAtaId(getChapterAtaId(customer, actype, chapterNum, chapterPrefix));
        chapter.setChapterPrefix(chapterPrefix);
        chapter.setAtaNumber(chapterNum);
        // Chapters are roots, so their parent is the unhashed pair: customer "C" and actype "T"
        // give "C_T".
        chapter.setParentId(String.format("%s_%s", customer, actype));
        chapter.setCustomer(customer);
        chapter.setActype(actype);
        chapter.setAtaType(ata_type_chapter);
        return chapter;
    }

    /**
     * 节
     */
    public static Ata newSelection(String customer, String actype, String enTitle, String chapterNum, String selectionNum, String chapterPrefix) {
        Ata selection = new Ata();
        selection.setEnTitle(enTitle);
        selection.setAtaId(getSectionAtaId(customer, actype, chapterNum, selectionNum, chapterPrefix));
        selection.setChapterPrefix(chapterPrefix);
        // For example, chapterNum "91" and selectionNum "11" give "91-11".
        selection.setAtaNumber(String.format("%s-%s", chapterNum, selectionNum));
        selection.setParentId(getChapterAtaId(customer, actype, chapterNum, chapterPrefix));
        selection.setCustomer(customer);
        selection.setActype(actype);
        selection.setAtaType(ata_type_selection);
        return selection;
    }

    /**
     * 小节
     */
    public static Ata newSubject(String customer, String actype, String enTitle, String chapterNum, String selectionNum, String subjectNum, String chapterPrefix) {
        Ata subject = new Ata();
        subject.setEnTitle(enTitle);
        subject.setAtaId(getSubjectAtaId(customer, actype, chapterNum, selectionNum, subjectNum, chapterPrefix));
        subject.setChapterPrefix(chapterPrefix);
        // For example, "91", "11" and "12" give "91-11-12"; parentId points at the section built
        // from "91" and "11".
        subject.setAtaNumber(String.format("%s-%s-%s", chapterNum, selectionNum, subjectNum));
        subject.setParentId(getSectionAtaId(customer, actype, chapterNum, selectionNum, chapterPrefix));
        subject.setCustomer(customer);
        subject.setActype(actype);
        subject.setAtaType(ata_type_subject);
        return subject;
    }

    /**
     * 大章ataId生成规则
     */
    public static String getChapterAtaId(String customer, String actype, String chapterNum, String chapterPrefix) {
        // The key puts chapterPrefix before chapterNum, e.g. "C_T@P@91", and the id is the decimal
        // form of its String.hashCode, so it may be negative; null arguments format as "null"
        // instead of throwing.
        return String.valueOf(String.format("%s_%s@%s@%s", customer, actype, chapterPrefix, chapterNum).hashCode());
    }

    /**
     * 节ataId生成规则
     */
    public static String getSectionAtaId(String customer, String actype, String chapterNum, String selectionNum, String chapterPrefix) {
        // Extends the chapter key with "@" and selectionNum, so a section id is always computed
        // from a longer string than its chapter's.
        return String.valueOf(String.format("%s_%s@%s@%s@%s", customer, actype, chapterPrefix, chapterNum, selectionNum).hashCode());
    }

    /**
     * 小节ataId生成规则：91-11-12
     */
    public static String getSubjectAtaId(String customer, String actype, String chapterNum, String selectionNum, String subjectNum, String chapterPrefix) {
        return String.valueOf(String.format("%s_%s@%s@%s@%s@%s", customer, actype, chapterPrefix, chapterNum, selectionNum, subjectNum).hashCode());
    }
}
