/*
 * Stand-in for the kduck event framework's MessageObject (cn.kduck.event.listener.handler), which
 * no registry serves: one delivered event, holding the published payload.
 */
package cn.kduck.event.listener.handler;

public class MessageObject {

    private final String moduleCode;
    private final String actionName;
    private final Object data;

    public MessageObject(String moduleCode, String actionName, Object data) {
        this.moduleCode = moduleCode;
        this.actionName = actionName;
        this.data = data;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getActionName() {
        return actionName;
    }

    public Object getData() {
        return data;
    }
}
