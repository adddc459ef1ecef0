/*
 * Get and set contract for revision data: chg, key, revision date as a string, a nullable Boolean
 * deleted flag and a change list.
 */
package com.obvira.commons.document.parser.core.element.core;

import java.util.List;

public interface RevisionAttrs {

  String getChg();

  void setChg(String chg);

  String getKey();

  void setKey(String key);

  String getRevDate();

  void setRevDate(String revDate);

  Boolean getDeleted();

  void setDeleted(Boolean deleted);

  List<String> getChangeList();

  void setChangeList(List<String> changeList);

}
