/*
 * Stand-in for the kduck organisation-user API's IUser (cn.kduck.organizationuser.api), which no
 * registry serves: a user as the organisation service describes it.
 */
package cn.kduck.organizationuser.api;

import java.util.Map;

public interface IUser {

    String getUserId();

    String getUserName();

    Integer getUserType();

    Map<String, Object> getUserField();
}
