/*
 * Links an attachment's id and name to the FileInfo that describes its stored file.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.document.storage.support.entity.FileInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * 标签级附件
 */
@Getter
@Setter
public class Attachment {
    private String id;
    private String name;
    private FileInfo file;
}
