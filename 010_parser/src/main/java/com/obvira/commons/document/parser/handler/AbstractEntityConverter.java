/*
 * Runs a converter's handler chain in list order and applies each handler whose match accepts the
 * parameter to the target object. When terminalWhenException is true, a TerminalConvertException
 * stops the chain quietly with a warning. Any other exception, or that one when the flag is false,
 * is wrapped and rethrown, which ends the conversion.
 */
package com.obvira.commons.document.parser.handler;

import com.goldgov.kduck.base.core.util.ExceptionUtils;
import com.obvira.commons.document.parser.exception.TerminalConvertException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractEntityConverter<T, PARA> implements EntityConverter<T, PARA> {

    private static final Logger log = LoggerFactory.getLogger(AbstractEntityConverter.class);

    protected abstract List<EntityConvertHandler<T, PARA>> buildHandlerChain();

    /**
     * 当转换发生错误时抛出该异常，是否终止转换
     * @return 默认返回true
     */
    public boolean terminalWhenException(){
        return true;
    }

    @Override
    public void convert(PARA para, T t){

        // The chain is built again on every convert call.
        List<EntityConvertHandler<T, PARA>> handlerList = buildHandlerChain();
        for (EntityConvertHandler<T, PARA> handler : handlerList) {
            if(!handler.match(para)){
                continue;
            }
            try {
                handler.execute(para, t);
            } catch (Exception e) {
                if(terminalWhenException() && e instanceof TerminalConvertException){
                    log.warn(e.getMessage());
                    break;
                } else {
                    throw ExceptionUtils.mpe("实体转换异常", e);
                }
            }
        }

    }
}
