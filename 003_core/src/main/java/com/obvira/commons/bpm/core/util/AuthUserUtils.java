/*
 * Converts between the current user in AuthUserHolder and the workflow's user objects. setAuthUser
 * writes an Operator into the holder. The other converters read the holder and copy its user id,
 * display name and org id into a new Operator, Applicant, Creator or Modifier. With no current
 * user, Applicant, Creator and Modifier come back empty. authUserToOperator needs a current user
 * to be set.
 */
package com.obvira.commons.bpm.core.util;

import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.base.core.entity.valueobject.Modifier;
import com.goldgov.kduck.security.principal.AuthUser;
import com.goldgov.kduck.security.principal.AuthUserHolder;
import com.obvira.commons.bpm.core.api.Applicant;
import com.obvira.commons.bpm.core.api.CoreUser;
import com.obvira.commons.bpm.core.api.Operator;

public class AuthUserUtils {

    public static AuthUser getAuthUser() {
        return AuthUserHolder.getAuthUser();
    }

    /**
     * Makes the operator the current user, for calls that name their operator.
     */
    public static void setAuthUser(Operator operator) {
        AuthUserHolder.setAuthUser(new AuthUser(operator.getUserId(), operator.getName(), operator.getOrgId()));
    }

    public static Operator authUserToOperator() {
        // Fills a new Operator through the shared CoreUser copy routine, so a current user must be
        // set.
        return authToCoreUser(new Operator());
    }

    public static Applicant authUserToApplicant() {
        AuthUser authUser = getAuthUser();
        Applicant applicant = new Applicant();
        // With no current user the applicant is returned with no fields set, rather than null.
        if (authUser != null) {
            applicant.setApplicantId(authUser.getUserId());
            applicant.setApplicantName(authUser.getUserDisplayName());
            applicant.setApplicantOrgId(authUser.getOrgId());
        }
        return applicant;
    }

    public static Creator authUserToCreator() {
        AuthUser authUser = getAuthUser();
        Creator creator = new Creator();
        if (authUser != null) {
            creator.setCreateUserId(authUser.getUserId());
            creator.setCreateUserName(authUser.getUserDisplayName());
            creator.setCreateOrgId(authUser.getOrgId());
        }
        return creator;
    }

    public static Modifier authUserToModifier() {
        AuthUser authUser = getAuthUser();
        Modifier modifier = new Modifier();
        if (authUser != null) {
            modifier.setModifyOrgId(authUser.getOrgId());
            modifier.setModifyUserId(authUser.getUserId());
            modifier.setModifyUserName(authUser.getUserDisplayName());
        }
        return modifier;
    }

    /**
     * Generic over CoreUser, so one copy routine serves any subtype. It returns the same instance
     * it was given, after setting userId, name and orgId from the current user, which must not be
     * null.
     */
    private static <T extends CoreUser> T authToCoreUser(T user) {
        AuthUser authUser = getAuthUser();
        user.setUserId(authUser.getUserId());
        user.setName(authUser.getUserDisplayName());
        user.setOrgId(authUser.getOrgId());
        return user;
    }
}
