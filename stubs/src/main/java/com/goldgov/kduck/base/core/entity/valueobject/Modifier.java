/*
 * Stand-in for the kduck framework's Modifier value object, which no registry serves: who last changed an entity, and when.
 */
package com.goldgov.kduck.base.core.entity.valueobject;

import lombok.Data;

import java.util.Date;

@Data
public class Modifier {
    private String modifyUserId;
    private String modifyUserName;
    private String modifyOrgId;
    private Date modifyTime;
}
