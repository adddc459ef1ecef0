/*
 * A circuit breaker paragraph part carrying a type, action, chkSum and fin. It renders only the
 * fin. getFinValue is an alias for getValue.
 */
package com.obvira.commons.document.parser.core.element.core.cb;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
public class CircuitBreaker extends BaseElement implements ParagraphPart {

  private String type;
  private String action;
  private String chkSum;
  private String fin;

  public CircuitBreaker(String fin) {
    this.fin = fin;
  }

  /***
   * 仅获取FIN值
   */
  @Override
  public String getValue() {
    // Hyphens are removed only from a non-blank fin, so "12-34" becomes "1234". A null or blank
    // fin is returned as it is.
    if (StringUtils.isNotBlank(fin)) {
      return fin.replaceAll("-", "");
    }
    return fin;
  }

  public String getFinValue() {
    return getValue();
  }

  public CircuitBreaker() {
  }

  public CircuitBreaker(String type, String action, String chkSum, String fin) {
    this.type = type;
    this.action = action;
    this.chkSum = chkSum;
    this.fin = fin;
  }
}
