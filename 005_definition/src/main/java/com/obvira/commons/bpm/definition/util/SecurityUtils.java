/*
 * Wraps the user held by AuthUserHolder into a FlowableUser carrying only its user id and display
 * name.
 */
package com.obvira.commons.bpm.definition.util;

import com.goldgov.kduck.security.principal.AuthUser;
import com.goldgov.kduck.security.principal.AuthUserHolder;
import com.obvira.commons.bpm.definition.design.security.FlowableUser;

public class SecurityUtils {

    public static FlowableUser getCurrentUserObject() {
        AuthUser authUser = AuthUserHolder.getAuthUser();
        return new FlowableUser(authUser.getUserId(), authUser.getUserDisplayName());
    }
}
