package com.obvira.commons.bpm.engine.web.vo;

import lombok.Data;

/**
 * "是否允许操作的接口"响应
 *
 */
@Data
public class GetButtonResponse {
    // "同意"按钮
    private Boolean agree = true;
    // "提交"按钮
    private Boolean submit = false;
    // "拒绝"按钮
    private Boolean refuse = true;
    // "驳回"按钮
    private Boolean back = true;
}
