/*
 * Base for plugins bound to one command type. The type argument a subclass gives decides which
 * commands match, unless global() makes the plugin match every command.
 */
package com.obvira.commons.bpm.core.api.plugin;

import com.goldgov.kduck.base.core.util.DateUtils;
import com.obvira.commons.bpm.core.cmd.Command;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

public abstract class BasePlugin<C extends Command> {

  public static final String LOG_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

  /**
   * 排序策略
   */
  public int orderStrategy() {
    // Default sort weight that subclasses may override.
    return 50;
  }

  public boolean global() {
    return false;
  }

  /**
   * 获取拦截器处理的命令类名
   */
  public String getCommandClassName() {
    // Reads C from the direct superclass declaration, so a class that extends
    // BasePlugin<StartCommand> yields StartCommand's full name. A class that does not itself name
    // the type argument fails the cast.
    Type superclass = getClass().getGenericSuperclass();
    Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
    return actualTypeArguments[0].getTypeName();
  }

  /**
   * 是否拦截处理该命令，如果是全局拦截处理器返回true
   */
  public boolean match(C command) {
    // Uses exact class-name equality, so a subclass of C does not match. When global() is true the
    // command is not inspected.
    return global() || command.getClass().getName().equals(getCommandClassName());
  }


  public String loggingTime() {
    return DateUtils.formatDate(new Date(), LOG_TIME_PATTERN);
  }

}
