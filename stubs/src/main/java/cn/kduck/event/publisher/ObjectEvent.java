/*
 * Stand-in for the kduck event framework's ObjectEvent (cn.kduck.event.publisher), which no registry
 * serves: a Spring application event carrying an action name and its payload; subclasses name their
 * module.
 */
package cn.kduck.event.publisher;

import org.springframework.context.ApplicationEvent;

public class ObjectEvent extends ApplicationEvent {

    private final String actionName;
    private final Object dataObject;

    public ObjectEvent(Object source, String actionName, Object dataObject) {
        super(source);
        this.actionName = actionName;
        this.dataObject = dataObject;
    }

    public String getModuleName() {
        return null;
    }

    public String getActionName() {
        return actionName;
    }

    public Object getDataObject() {
        return dataObject;
    }
}
