/*
 * Describes a reference of type TASK, STTASK or DRW VIEW, with a generic payload and an effect.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.obvira.commons.document.parser.core.element.core.effect.Effect;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CustomRef<T> {
    /**
     * These are the values for type; the two-argument constructor always sets TYPE_TASK.
     */
    public final static String TYPE_DRW_VIEW = "DRW VIEW"; // 图
    public final static String TYPE_TASK = "TASK"; // 工作包内引用
    public final static String TYPE_ST_TASK = "STTASK"; // 配置号上的task引用
    private String id;
    private String type;// 类型包括 TASK/DRW VIEW/STTASK
    private String refId;   // 如果是图片的话，则对应图号
    private String refNumber;   // task内容下不一定对应着
    private int status;
    private int customStatus;   // Word端界面状态信息
    private T data;
    private Effect effect;

    /**
     * Assigns a fresh random UUID as id; refId, data and both status ints keep their defaults of
     * null and 0.
     */
    public CustomRef(String refNumber, Effect effect) {
        this.id = UUID.randomUUID().toString();
        this.type = TYPE_TASK;
        this.refNumber = refNumber;
        this.effect = effect;
    }

    public CustomRef() {
    }
}
