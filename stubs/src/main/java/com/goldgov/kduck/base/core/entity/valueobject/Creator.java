/*
 * Stand-in for the kduck framework's Creator value object, which no registry serves: who created an entity, and when.
 */
package com.goldgov.kduck.base.core.entity.valueobject;

import lombok.Data;

import java.util.Date;

@Data
public class Creator {
    private String createUserId;
    private String createUserName;
    private String createOrgId;
    private Date createTime;
}
