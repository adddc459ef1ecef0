/*
 * Classifies drawing file names by splitting the base name on '-' and '_' into uppercase words and
 * looking for the ASSY, HBR, DRW and DCN keywords, with simpler substring checks for EA, SB and
 * MDL. valid compares two such names. It takes the last word as a status ranked by FILE_STATUS and
 * the word before it as a single-character issue.
 */
package com.obvira.commons.document.parser.core.util;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 图纸相关工具类
 */
public final class DrawingUtils {
    public static final String KW_ASSY = "ASSY";
    public static final String KW_HBR = "HBR";
    public static final String KW_DCN = "DCN";
    public static final String KW_DRW = "DRW";

    public static final String KW_EA = "EA";
    public static final String KW_MDL = "MDL";
    public static final String KW_SB = "SB";
    public static final String KW_UNKNOW = "UNKNOW";

    public static final String[] KW_GROUP_DRW = {KW_DRW, KW_ASSY, KW_HBR, KW_DCN};
    public static final String[] KW_GROUP_OTHER = {KW_EA, KW_MDL, KW_SB};

    public static final String KW_INREVIEW = "IN_REVIEW";
    public static final String KW_INREVIEW_NO_DASH = "INREVIEW";

    /**
     * Order is rank: when valid compares two names with the same issue, a later status counts as
     * further along.
     */
    public static final String[] FILE_STATUS = {"INWORK", "INREVIEW", "SUPERCEDED", "APPROVED", "CERTIFIED"};
    public static final String[] VALID_FILE_STATUS = {"APPROVED", "CERTIFIED"};

    /**
     * 两个文件名是否满足最小匹配要求。
     */
    public static boolean valid(String original, String matched) {
        // Both names need at least two words after splitting, or the indexing below throws
        // ArrayIndexOutOfBoundsException. Example: ABC-DRW-A-INREVIEW against ABC-DRW-A-APPROVED
        // has equal issues A and statuses ranked 1 and 3, so 3 >= 1 gives true.
        String[] originals = split(original.toUpperCase());
        String[] matcheds = split(matched.toUpperCase());
        String originalStatus = originals[originals.length - 1];
        String originalIssue = originals[originals.length - 2];
        String matchedStatus = matcheds[matcheds.length - 1];
        String matchedIssue = matcheds[matcheds.length - 2];
        if (originalIssue.equals(matchedIssue)) {//issue跟原图一致
            int oStatus = ArrayUtils.indexOf(FILE_STATUS, originalStatus);
            int mStatus = ArrayUtils.indexOf(FILE_STATUS, matchedStatus);
            if (oStatus == -1 || mStatus == -1) {//凡是其中有一个状态未知，就认为无效
                return false;
            }
            return mStatus >= oStatus;
        } else {//issue不一致
            // With original issue A and matched issue B, validIssue gives true, and the match then
            // passes only with status APPROVED or CERTIFIED; a matched issue lower than the
            // original fails at once.
            if (validIssue(originalIssue, matchedIssue)) {//issue满足要求
                return ArrayUtils.contains(VALID_FILE_STATUS, matchedStatus);//只有VALID_FILE_STATUS中的状态才满足要求
            } else {
                return false;
            }
        }
    }


    /**
     * 是否是ASSY
     *
     * @param name 图纸号
     */
    public static boolean isAssy(String name) {
        String[] words = split(name.toUpperCase());
        return isAssy(name, words);
    }

    /**
     * 是否是HBR
     *
     * @param name 图纸号
     */
    public static boolean isHbr(String name) {
        String[] words = split(name.toUpperCase());
        return isHbr(name, words);
    }

    /**
     * 是否是DRW
     *
     * @param name 图纸号
     */
    public static boolean isDrw(String name) {
        String[] words = split(name.toUpperCase());
        return isDrw(name, words);
    }

    /**
     * 是否是DCN
     *
     * @param name 图纸号
     */
    public static boolean isDcn(String name) {
        String[] words = split(name.toUpperCase());
        return isDcn(name, words);
    }

    /**
     * Unlike the word-based checks, isEa, isSb and isMdl test the raw name case-sensitively.
     */
    public static boolean isEa(String name) {
        return name.startsWith("EA");
    }

    public static boolean isSb(String name) {
        return name.contains("-SB-");
    }


    public static boolean isMdl(String name) {
        return name.contains("-MDL-");
    }

    /**
     * The first check that hits wins, so X-ASSY-DRW1-A-APPROVED is DRW, not ASSY. Any word
     * containing DCN stops DRW, ASSY and HBR, so such names fall to DCN.
     */
    public static String getFileType(String name) {
        if (isDrw(name))
            return KW_DRW;
        if (isAssy(name))
            return KW_ASSY;
        if (isHbr(name))
            return KW_HBR;
        if (isDcn(name))
            return KW_DCN;
        if (isEa(name))
            return KW_EA;
        if (isMdl(name))
            return KW_MDL;
        if (isSb(name))
            return KW_SB;
        return KW_UNKNOW;
    }

    /**
     * 是否是ASSY
     *
     * @param name       图纸号
     * @param upperWords 图纸号分割后的大写的单词
     */
    protected static boolean isAssy(String name, String[] upperWords) {
        // ASSY must be a whole word, and any DCN word overrides it.
        return ArrayUtils.contains(upperWords, KW_ASSY) && !isDcn(name, upperWords);
    }

    /**
     * 是否是HBR
     *
     * @param name       图纸号
     * @param upperWords 图纸号分割后的大写的单词
     */
    protected static boolean isHbr(String name, String[] upperWords) {
        return ArrayUtils.contains(upperWords, KW_HBR) && !isDcn(name, upperWords);
    }

    /**
     * 是否是DRW
     *
     * @param name       图纸号
     * @param upperWords 图纸号分割后的大写的单词
     */
    protected static boolean isDrw(String name, String[] upperWords) {
        // A word only has to start with DRW, so DRW2 counts; the blank check just tests whether
        // such a word was found.
        Optional<String> first = Arrays.stream(upperWords).filter(word -> {
            if (word.startsWith(KW_DRW)) {
                return true;
            }
            return false;
        }).findFirst();
        String matchedDrwName = first.orElse(null);
        return StringUtils.isNotBlank(matchedDrwName) && !isDcn(name, upperWords);
    }

    /**
     * 是否是DCN文件
     *
     * @param name       图纸号
     * @param upperWords 图纸号分割后的大写的单词
     */
    protected static boolean isDcn(String name, String[] upperWords) {
        // DCN may sit anywhere inside a word, as in XDCN1.
        Optional<String> first = Arrays.stream(upperWords).filter(word -> {
            if (word.contains(KW_DCN)) {
                return true;
            }
            return false;
        }).findFirst();
        String dcnMatched = first.orElse(null);
        return StringUtils.isNotBlank(dcnMatched);
    }


    /**
     * 分割图纸号。
     *
     * @param name 完整文件名或没有后缀名的文件名
     */
    public static String[] split(String name) {
        // getBaseName drops any directory and extension. IN_REVIEW is rewritten as INREVIEW first
        // so that the underscore split keeps it as one word that FILE_STATUS can rank; the
        // replacement is case-sensitive, so it only applies to uppercased input.
        String baseName = FilenameUtils.getBaseName(name);
        if (baseName.contains(KW_INREVIEW)) {
            baseName = baseName.replaceAll(KW_INREVIEW, KW_INREVIEW_NO_DASH);
        }
        return baseName.split("-|_");
    }

    protected static boolean validIssue(String originalIssue, String matchedIssue) {
        // Each issue must be exactly one character, or a RuntimeException naming both is thrown.
        if (originalIssue.length() != 1 || matchedIssue.length() != 1) {
            throw new RuntimeException(String.format("issue format error, original=%s matched=%s", originalIssue, matchedIssue));
        }
        char o = CharUtils.toChar(originalIssue);
        char m = CharUtils.toChar(matchedIssue);
        // Compares character codes, so digits sort before letters and B ranks above A.
        return m >= o;
    }

}
