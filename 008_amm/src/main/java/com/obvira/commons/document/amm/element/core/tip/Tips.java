package com.obvira.commons.document.amm.element.core.tip;

import com.obvira.commons.document.amm.element.core.BaseElement;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * IETM DTD里的 tips节点；
 * 里面提供了不同级别的内容，
 * 用于表示任务中不同程度的提示；
 *
 *
 */
@Data
public class Tips extends BaseElement {
    /**
     * 注意内容
     */
    private List<Note> notes=new ArrayList<Note>();


    /**
     * 小心内容
     */
    private List<Caution> cautions=new ArrayList<Caution>();



    /**
     * 警告提醒
     */
    private List<Warning> warnings=new ArrayList<Warning>();
}
