/*
 * Holds a user's name, id, type and extra field map behind the IUser getters, and is marked as a
 * proxy interface object; nothing in the class assigns the fields, so they are filled from outside
 * it.
 */
package com.obvira.commons.bpm.client.model;

import cn.kduck.organizationuser.api.IUser;

import com.goldgov.kduck.remote.annotation.ProxyInterfaceObject;

import java.util.Map;

@ProxyInterfaceObject
public class User implements IUser {

    private String userName;
    private String userId;
    private Integer userType;
    private Map<String, Object> userField;

    public String getUserName() {
        return this.userName;
    }

    public String getUserId() {
        return this.userId;
    }

    public Integer getUserType() {
        return this.userType;
    }

    public Map<String, Object> getUserField() {
        return this.userField;
    }
}
