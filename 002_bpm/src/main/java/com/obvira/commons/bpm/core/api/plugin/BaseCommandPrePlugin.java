/*
 * Base for plugins that run before a command. CommandExecutor calls doProcess on each matching
 * subclass in orderStrategy order, and doProcess brackets the abstract execute with debug logs. An
 * exception from execute propagates, and the command itself then does not run.
 */
package com.obvira.commons.bpm.core.api.plugin;

import com.obvira.commons.bpm.core.cmd.Command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>流程引擎调用前期插件，该类插件会在命令执行前调用执行
 * <p>该类插件提供{@link #match(Command)}方法判断是否需要执行该插件,该方法提供所有命令执行参数,可以编写例如使用instanceof进行判断.
 * <p>手动构建插件时需要继承该类或其子类并提供{@link Component}注入到Spring容器中.
 * <p>插件提供{@link #orderStrategy()}方法定义插件调用顺序,数字越小越靠前.
 *
 * @param <C> 执行参数
 */
public abstract class BaseCommandPrePlugin<C extends Command> extends BasePlugin {

    private static final Logger log = LoggerFactory.getLogger(BaseCommandPrePlugin.class);

    public void doProcess(C command){
        log.debug("plugin: {} work start at {}",this.getClass().getSimpleName(),super.loggingTime());

        execute(command);

        log.debug("plugin: {} work finish at {}",this.getClass().getSimpleName(),super.loggingTime());
    }

    public abstract void execute(C command);

}
