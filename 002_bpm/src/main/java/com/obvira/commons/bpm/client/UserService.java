/*
 * Resolves user ids to user objects through an optional organization-user service, and turns them
 * into an id-to-name map. Because the service is injected with required=false, getUsers returns an
 * empty list and getUserWrapper an empty map when no such bean exists, instead of failing.
 */
package com.obvira.commons.bpm.client;

import cn.kduck.organizationuser.api.IOrganizationUserService;
import cn.kduck.organizationuser.api.IUser;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {

    private final IOrganizationUserService organizationUserService;

    public UserService(@Autowired(required = false)IOrganizationUserService organizationUserService) {
        this.organizationUserService = organizationUserService;
    }

    public List<IUser> getUsers(String[] userIds) {
        if(organizationUserService == null){
            return Collections.emptyList();
        }
        return organizationUserService.getUser(userIds);
    }

    public Map<String,String> getUserWrapper(String[] userIds){
        List<IUser> users = getUsers(userIds);
        if(CollectionUtils.isNotEmpty(users)){
            // Collectors.toMap throws IllegalStateException if two users share an id and
            // NullPointerException if a name is null, so the source must return distinct ids that
            // all have names.
            return users.stream().collect(Collectors.toMap(IUser::getUserId,IUser::getUserName));
        }else {
            return Collections.emptyMap();
        }
    }
}
