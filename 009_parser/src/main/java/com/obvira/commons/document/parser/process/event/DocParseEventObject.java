/*
 * Read-only payload for a document parse progress event: the document id, an execution status and
 * a detail text.
 */
package com.obvira.commons.document.parser.process.event;

import com.obvira.commons.document.parser.executor.core.constant.ExecuteStatus;

public class DocParseEventObject {
    private String docId;
    private ExecuteStatus status = ExecuteStatus.ToDo;
    private String parseDetail;

    public String getDocId() {
        return docId;
    }

    public ExecuteStatus getStatus() {
        return status;
    }

    public String getParseDetail() {
        return parseDetail;
    }

    @Override
    public String toString() {
        return "DocParseEventObject(docId=" + this.getDocId() + ", status=" + this.getStatus() + ", parseDetail=" + this.getParseDetail() + ")";
    }

    public DocParseEventObject() {
    }

    public DocParseEventObject(String docId, ExecuteStatus status, String parseDetail) {
        this.docId = docId;
        this.status = status;
        this.parseDetail = parseDetail;
    }
}
