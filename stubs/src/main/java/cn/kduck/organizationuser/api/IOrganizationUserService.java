/*
 * Stand-in for the kduck organisation-user service API (cn.kduck.organizationuser.api), which no
 * registry serves; the user directory of com.obvira.stubs.user answers it.
 */
package cn.kduck.organizationuser.api;

import java.util.List;

public interface IOrganizationUserService {

    List<IUser> getUser(String[] userIds);
}
