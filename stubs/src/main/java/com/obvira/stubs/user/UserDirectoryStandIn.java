/*
 * Stand-in for the remote user service "bpmUserService" (the provider behind UserProxyService) and
 * for the kduck organisation-user service: one in-process directory of users, roles, organisations
 * and positions, read from stubs/user-directory.json. An organisation level n means n levels above
 * a user's own organisation (0 or none: the user's own).
 */
package com.obvira.stubs.user;

import cn.kduck.organizationuser.api.IOrganizationUserService;
import cn.kduck.organizationuser.api.IUser;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Data;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service("bpmUserService")
public class UserDirectoryStandIn implements IOrganizationUserService {

    private final Directory directory;

    public UserDirectoryStandIn() throws IOException {
        try (InputStream in = new ClassPathResource("stubs/user-directory.json").getInputStream()) {
            directory = new ObjectMapper().readValue(in, Directory.class);
        }
    }

    @Override
    public List<IUser> getUser(String[] userIds) {
        List<String> ids = Arrays.asList(userIds);
        return directory.users.stream().filter(u -> ids.contains(u.userId)).collect(Collectors.toList());
    }

    public List<String> getUserByRole(String[] roleIds) {
        return ids(u -> anyOf(u.roleIds, roleIds));
    }

    public List<String> getUserByRoleCode(String[] roleCodes) {
        return getUserByRole(roleIds(roleCodes));
    }

    public List<String> getUserByBenchmarkPosition(String[] positionIds) {
        return ids(u -> anyOf(u.positionIds, positionIds));
    }

    public List<String> getUserByOrg(String[] orgIds) {
        return ids(u -> Arrays.asList(orgIds).contains(u.orgId));
    }

    public List<String> getUserByOrgPosition(String orgId, String[] positionIds) {
        return ids(u -> orgId.equals(u.orgId) && anyOf(u.positionIds, positionIds));
    }

    /** Users holding one of the positions in the organisation orgLevel levels above the user's. */
    public List<String> getUserByUserPosition(String userId, Integer orgLevel, String[] positionIds) {
        String orgId = orgAbove(userId, orgLevel);
        return ids(u -> u.orgId.equals(orgId) && anyOf(u.positionIds, positionIds));
    }

    /** Users holding one of the roles (by code) in the organisation orgLevel levels above the user's. */
    public List<String> getUserByRoleManage(String userId, Integer orgLevel, String[] roleCodes) {
        String orgId = orgAbove(userId, orgLevel);
        String[] roleIds = roleIds(roleCodes);
        return ids(u -> u.orgId.equals(orgId) && anyOf(u.roleIds, roleIds));
    }

    private String orgAbove(String userId, Integer orgLevel) {
        String orgId = directory.users.stream().filter(u -> u.userId.equals(userId)).map(u -> u.orgId).findFirst().orElse(null);
        for (int level = 0; orgId != null && orgLevel != null && level < orgLevel; level++) {
            orgId = directory.orgs.get(orgId);
        }
        return orgId;
    }

    private String[] roleIds(String[] roleCodes) {
        List<String> codes = Arrays.asList(roleCodes);
        return directory.roles.entrySet().stream().filter(e -> codes.contains(e.getValue())).map(Map.Entry::getKey).toArray(String[]::new);
    }

    private List<String> ids(Predicate<User> filter) {
        return directory.users.stream().filter(filter).map(u -> u.userId).collect(Collectors.toList());
    }

    private static boolean anyOf(List<String> held, String[] wanted) {
        return held != null && !Collections.disjoint(held, Arrays.asList(wanted));
    }

    /** users; orgs: organisation id to its parent's id; roles: role id to role code. */
    @Data
    static class Directory {
        private List<User> users = new ArrayList<>();
        private Map<String, String> orgs;
        private Map<String, String> roles;
    }

    @Data
    static class User implements IUser {
        private String userId;
        private String userName;
        private Integer userType;
        private Map<String, Object> userField;
        private String orgId;
        private List<String> positionIds;
        private List<String> roleIds;
    }
}
