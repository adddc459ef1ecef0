/*
 * Text element with an optional origin, English and Chinese text, and a map of extra properties.
 * Its rendered value is the origin, falling back to the English text when origin is blank; the
 * Chinese text is never used in rendering.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Getter
@ToString
public class Description extends BaseElement implements ParagraphPart {

    //原始描述，为空时取英文描述
    private String origin;

    /**
     * Sets only en, so origin stays blank and the value renders as the English text.
     */
    public static Description en(String desc) {
        return new Description().setEn(desc);
    }

    /**
     * Puts the same text in zh and origin, so the Chinese text renders even though en stays null.
     */
    public static Description zhWithOrigin(String desc) {
        Description description = new Description().setZh(desc);
        description.setOrigin(desc);
        return description;
    }

    //英文描述
    private String en;

    //中文描述
    private String zh;

    /**
     * 补充处理性信息
     */
    private Map<String, Object> props = new HashMap<>();


    public Description setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public Description setEn(String en) {
        this.en = en;
        return this;
    }

    public Description setZh(String zh) {
        this.zh = zh;
        return this;
    }

    public Description setProps(Map<String, Object> props) {
        this.props = props;
        return this;
    }

    /**
     * A blank origin, not only a null one, falls back to en; with both blank or null this returns
     * en as it is.
     */
    public String getOrigin() {
        return StringUtils.isBlank(origin) ? en : origin;
    }

    /**
     * Writes into the current map, so after setProps(null) this throws NullPointerException.
     */
    public Description addProp(String key, Object prop) {
        this.props.put(key, prop);
        return this;
    }

    @Override
    public String getValue() {
        return getOrigin();
    }
}
