package com.obvira.commons.document.amm.element.core;

import static com.obvira.commons.document.amm.element.GlobalConstants.REFERENCE_VALUE_TPL;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import lombok.Getter;
import lombok.Setter;

/**
 * 引用
 */

@Getter
@Setter
public class Reference extends BasicDefinition implements ParagraphPart {

    /**
     * 内部
     */
    public static final String REF_TYPE_INTERNAL = "internal";

    /**
     * 外部
     */
    public static final String REF_TYPE_EXTERNAL = "external";

    /**
     * 插图
     */
    public static final String REF_TYPE_GRAPHIC = "graphic";

    /**
     * 内部引用号
     *
     * @required (currently list as required)
     */
    private String refId;

    /**
     * 引用类型
     *
     * @required
     */
    private String refType;

    /**
     * 实际引用
     * <p>
     * 例如 00-10-23 or 47JBC2-0166
     * 协议： 00-10-23-678-879-A00-A
     *
     * @required
     */
    private String reference;

    /**
     * 外部引用属性（文档、节次等）
     *
     * @required (for external references.)
     */
    private ExtRef extRef;

    @Override
    public String getValue() {
        // The raw reference is used, for example "Ref. 00-10-23". It is not converted to a task
        // number.
        return String.format(REFERENCE_VALUE_TPL, reference);
    }

    /**
     * 将 reference 转换为 对应的 taskNumber 原理
     * <p>
     * 例如 32-11-56-000-802-A-01  ==》 32-11-56-000-802-A01
     * </p>
     */
    public String convertToTaskNumber() {
        // Only a 2-2-2-3-3 digit run followed by -X-NN is rewritten, where \w also matches digits
        // and underscore. Anything else is returned unchanged. A null reference throws.
        return reference.replaceAll("(\\d{2}-\\d{2}-\\d{2}-\\d{3}-\\d{3})-(\\w)-(\\d{2})", "$1-$2$3");
    }

    @Getter
    @Setter
    public static class ExtRef {

        /**
         * ID-0117
         * <p>
         * 参考元素不定制或必填
         */
        private String refMan;

        /**
         * ID-0118
         * <p>
         * 参考手册未指定或必填
         */
        private String refSpl;

        /**
         * ID-0119 (未使用)
         */
        private String refModel;

        /**
         * ID-0120 （未使用）
         */
        private String refLoc;
    }
}
