/*
 * Settings for one user task, stored as values of ProcessProperties.taskProperties.
 */
package com.obvira.commons.bpm.core.api.properties;

import com.obvira.commons.bpm.core.api.candidate.CandidateUser;
import lombok.Data;

import java.util.List;

@Data
public class UserTaskProperties {

  /**
   * These lists start null, unlike the collections in ProcessProperties, so check them before use.
   */
  private List<CandidateUser> candidateUsers;

  private String pcFormDefKey;

  private String mobileFormDefKey;

  /**
   * 抄送用户
   */
  private List<CandidateUser> copyUsers;

  /**
   * 表单按钮
   */
  private List<String> formButtons;
  
}
