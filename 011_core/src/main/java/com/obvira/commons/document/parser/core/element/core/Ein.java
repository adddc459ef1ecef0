/*
 * Paragraph part holding a type and a fin, rendering the fin with every hyphen removed.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@NoArgsConstructor
@AllArgsConstructor
@Setter
public class Ein extends BaseElement implements ParagraphPart {
    //Ein类型
    private String type;
    //Ein编号，显示时去掉"-"
    private String fin;

    @Override
    public String getValue() {
        // A null or blank fin is returned unchanged; otherwise "12-34-5" renders as "12345".
        if(StringUtils.isNotBlank(fin)){
            return this.fin.replaceAll("-","");
        }
        return this.fin;
    }
}
