package com.obvira.commons.document.parser.handler;

/**
 * One step in a converter chain. It matches every parameter unless match is overridden.
 */
public abstract class EntityConvertHandler<T, PARA> {

    /**
     * 是否匹配当前处理器
     * @param para 解析时所用的参数
     * @return 默认返回true
     */
    public boolean match(PARA para){
        return true;
    }

    public abstract void execute(PARA para, T t);

}
