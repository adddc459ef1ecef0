/*
 * Stand-in for the kduck framework's sign-in (AuthUserHolder), which no registry serves. Sign-in is
 * not rebuilt: each request's user is taken from the headers X-User-Id, X-User-Name, X-Org-Id and
 * X-Tenant-Id, or, without X-User-Id, is the default user configured under kduck.security.default-user.
 */
package com.goldgov.kduck.security.principal;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class AuthUserHolder extends OncePerRequestFilter {

    private static final ThreadLocal<AuthUser> CURRENT = new ThreadLocal<>();

    @Value("${kduck.security.default-user.user-id:}")
    private String defaultUserId;
    @Value("${kduck.security.default-user.user-name:}")
    private String defaultUserName;
    @Value("${kduck.security.default-user.org-id:}")
    private String defaultOrgId;
    @Value("${kduck.security.default-user.tenant-id:}")
    private String defaultTenantId;

    public static AuthUser getAuthUser() {
        return CURRENT.get();
    }

    public static void setAuthUser(AuthUser authUser) {
        CURRENT.set(authUser);
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String userId = request.getHeader("X-User-Id");
        AuthUser user = userId == null || userId.isEmpty()
                ? new AuthUser(defaultUserId, defaultUserName, defaultOrgId, defaultTenantId)
                : new AuthUser(userId, request.getHeader("X-User-Name"), request.getHeader("X-Org-Id"), request.getHeader("X-Tenant-Id"));
        setAuthUser(user.getUserId() == null || user.getUserId().isEmpty() ? null : user);
        try {
            chain.doFilter(request, response);
        } finally {
            CURRENT.remove();
        }
    }
}
