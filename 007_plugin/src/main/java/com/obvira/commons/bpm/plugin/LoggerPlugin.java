/*
 * Pre-command plugin that writes one info log line naming the concrete command class before the
 * command runs. It is a Spring component, is marked global and has order -1.
 */
package com.obvira.commons.bpm.plugin;

import com.obvira.commons.bpm.core.api.plugin.BaseCommandPrePlugin;
import com.obvira.commons.bpm.core.cmd.Command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 在执行命令之前打印日志
 *
 */
@Component
public class LoggerPlugin extends BaseCommandPrePlugin {

    private static final Logger log = LoggerFactory.getLogger(LoggerPlugin.class);

    /**
     * 处理顺序
     *
     * @return 排序, 越小越前
     */
    @Override
    public int orderStrategy() {
        // A negative value sorts it ahead of any plugin with order 0 or higher, because smaller
        // values come first.
        return -1;
    }

    /**
     * 是否为全局处理, 所有处理实现类都需要此插件
     *
     * @return true:需处理; false:不需要处理
     */
    @Override
    public boolean global() {
        return true;
    }

    /**
     * 执行插件内容
     *
     * @param executor 执行者
     */
    @Override
    public void execute(Command executor) {
        // Only the simple class name is logged, for example "command StartProcessInstanceCommand,
        // executing", and none of the command's fields.
        log.info("command {}, executing", executor.getClass().getSimpleName());
    }
}
