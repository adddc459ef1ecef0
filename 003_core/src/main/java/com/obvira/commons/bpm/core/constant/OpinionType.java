/*
 * Whether a handling opinion is required always, never, or only when rejecting.
 */
package com.obvira.commons.bpm.core.constant;

public enum OpinionType {

    /**
     * 办理意见必填
     */
    REQUIRED,

    /**
     * 非必填
     */
    NOT_REQUIRED,

    /**
     * 拒绝时必填
     */
    REJECT_REQUIRED
}
