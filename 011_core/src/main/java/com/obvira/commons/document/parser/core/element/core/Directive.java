/*
 * Plain holder for a directive's id, type and content, with no behaviour of its own.
 */
package com.obvira.commons.document.parser.core.element.core;

import lombok.Getter;
import lombok.Setter;

/**
 * 标签级批示
 */
@Getter
@Setter
public class Directive {
    private String id;
    private String type;
    private String content;
}
