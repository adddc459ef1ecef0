package com.obvira.commons.document.amm.element.core;

import static com.obvira.commons.document.amm.element.GlobalConstants.REFERENCE_VALUE_TPL;

import com.obvira.commons.document.amm.element.core.text.ParagraphPart;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 引用块
 * <p>
 * <p>
 * 参考定义中检索
 */

@Getter
@Setter
public class RefBlock extends BaseElement implements ParagraphPart {

    /**
     * @required
     * 文本中引用块的描述值
     */
    private String description;

    /**
     * @required
     * 实际引用内容
     */
    private List<Reference> refs = new ArrayList<>();

    /**
     * <p>
     * 引用块的值通常为 Ref. + description,
     * 因此值应当是 Ref. Torque.
     * </p>
     */
    @Override
    public String getValue() {
        // For example, "Torque" gives "Ref. Torque". A null description gives "Ref. null", and
        // refs is ignored.
        return String.format(REFERENCE_VALUE_TPL, description);
    }
}
