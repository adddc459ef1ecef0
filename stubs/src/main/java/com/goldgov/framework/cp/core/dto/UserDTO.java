/*
 * Stand-in for the cp framework's UserDTO (com.goldgov.framework.cp.core.dto), which no registry
 * serves: a user's id and name.
 */
package com.goldgov.framework.cp.core.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserDTO {

    private String userId;

    private String userName;
}
