/*
 * Declares remote lookups that return lists of strings from role ids, role codes, position ids or
 * organization ids. The ProxyService annotation binds the interface to the service named
 * bpmUserService, and getUserByUserPosition is overloaded on an Integer mode or a String position
 * id.
 */
package com.obvira.commons.bpm.client;

import com.goldgov.kduck.remote.annotation.ProxyService;

import java.util.List;

@ProxyService(serviceName = "bpmUserService")
public interface UserProxyService {
    List<String> getUserByRole(String[] rolesId);
    List<String> getUserByBenchmarkPosition(String[] positionIds);
    List<String> getUserByOrg(String[] orgsId);
    List<String> getUserByOrgPosition(String orgId,String[] positionIds);
    List<String> getUserByUserPosition(String userId, Integer mode, String[] orgIds);
    List<String> getUserByUserPosition(String userId, String positionId, String[] orgIds);
    List<String> getUserByRoleCode(String[] rolesCode);
    List<String> getUserByRoleManage(String userId, Integer mode, String[] orgIds);
}
