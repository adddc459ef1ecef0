/*
 * Stand-in for the document storage module's FileInfo (com.obvira.document.storage), which is not
 * in this repository: a stored file. storageFullName is its key in the storage ("docs/a.zip"),
 * path the folder part of that key ("docs"), name the file's own name ("a.zip").
 */
package com.obvira.document.storage.support.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileInfo {

    private String name;
    private String path;
    private String storageFullName;
}
