/*
 * Models a node in a three-level chapter, selection and subject ATA hierarchy, scoped to a
 * customer and aircraft type. Each static factory fills one level and joins its numbers with
 * hyphens into ataNumber. It links parentId through the same id helpers the level above uses for
 * its ataId, so a subject's parentId equals its selection's ataId, and a selection's equals its
 * chapter's. Equal inputs always give equal ids.
 */
package com.obvira.commons.document.amm.entity;

import lombok.Data;

@Data
public class Ata {

    /**
     * ataType values, one for each factory.
     */
    public static final String ata_type_chapter = "chapter";
    public static final String ata_type_selection = "selection";
    public static final String ata_type_subject = "subject";

    /**
     * The decimal hashCode string from the id helpers, not the readable number, which is kept in
     * ataNumber.
     */
    private String ataId;
    private String enTitle;
    private String chTitle;

    private String ataNumber;
    private String ataType;

    private String parentId;

    private String customer;
    private String actype;
    private String chapterPrefix;


    public static Ata newChapter(String customer, String actype, String enTitle,
                                 String chapterNum, String chapterPrefix) {

        Ata chapter = new Ata();
        chapter.enTitle = enTitle;
        chapter.ataId = getChapterAtaId(customer, actype, chapterNum, chapterPrefix);
        chapter.chapterPrefix = chapterPrefix;
        chapter.ataNumber = chapterNum;

        // Chapters are the top level, so their parent is the plain key rather than a hashed id.
        // For example, customer "A" and actype "B" give "A_B".
        chapter.parentId = String.format("%s_%s", customer, actype);

        chapter.customer = customer;
        chapter.actype = actype;

        chapter.ataType = ata_type_chapter;

        return chapter;

    }

    public static Ata newSelection(String customer, String actype, String enTitle,
                                   String chapterNum, String selectionNum, String chapterPrefix) {

        Ata selection = new Ata();
        selection.enTitle = enTitle;
        selection.ataId = getSectionAtaId(customer, actype, chapterNum, selectionNum, chapterPrefix);
        selection.chapterPrefix = chapterPrefix;
        // Chapter "21" and selection "10" give "21-10".
        selection.ataNumber = String.format("%s-%s", chapterNum, selectionNum);

        selection.parentId = getChapterAtaId(customer, actype, chapterNum, chapterPrefix);

        selection.customer = customer;
        selection.actype = actype;

        selection.ataType = ata_type_selection;

        return selection;

    }

    public static Ata newSubject(String customer, String actype, String enTitle,
                                 String chapterNum, String selectionNum, String subjectNum, String chapterPrefix) {

        Ata subject = new Ata();
        subject.enTitle = enTitle;
        subject.ataId = getSubjectAtaId(customer, actype, chapterNum, selectionNum, subjectNum, chapterPrefix);
        subject.chapterPrefix = chapterPrefix;
        subject.ataNumber = String.format("%s-%s-%s", chapterNum, selectionNum, subjectNum);

        subject.parentId = getSectionAtaId(customer, actype, chapterNum, selectionNum, chapterPrefix);

        subject.customer = customer;
        subject.actype = actype;

        subject.ataType = ata_type_subject;

        return subject;

    }

    /**
     * The key orders fields as customer_actype@prefix@chapter, even though the prefix is the last
     * parameter. Because hashCode can be negative, the id may begin with a minus sign.
     */
    public static String getChapterAtaId(String customer, String actype, String chapterNum, String chapterPrefix) {
        return String.valueOf(String.format("%s_%s@%s@%s", customer, actype, chapterPrefix, chapterNum).hashCode());
    }

    public static String getSectionAtaId(String customer, String actype, String chapterNum, String selectionNum, String chapterPrefix) {
        return String.valueOf(String.format("%s_%s@%s@%s@%s", customer, actype, chapterPrefix, chapterNum, selectionNum).hashCode());
    }

    public static String getSubjectAtaId(String customer, String actype, String chapterNum, String selectionNum, String subjectNum, String chapterPrefix) {
        return String.valueOf(String.format("%s_%s@%s@%s@%s@%s", customer, actype, chapterPrefix, chapterNum, selectionNum, subjectNum).hashCode());
    }

}
