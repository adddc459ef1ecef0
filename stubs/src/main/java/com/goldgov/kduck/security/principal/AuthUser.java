/*
 * Stand-in for the kduck framework's signed-in user (com.goldgov.kduck.security.principal), which no
 * registry serves: the user's id, display name, organisation and tenant.
 */
package com.goldgov.kduck.security.principal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AuthUser {

    private String userId;

    private String userDisplayName;

    private String orgId;

    private String tenantId;

    public AuthUser(String userId, String userDisplayName, String orgId) {
        this(userId, userDisplayName, orgId, null);
    }
}
