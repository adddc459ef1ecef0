package com.obvira.commons.bpm.core.api;

import lombok.Data;

/**
 * 流程中的用户
 */
@Data
public class CoreUser {

    private String userId;

    private String name;

    private String orgId;
}
