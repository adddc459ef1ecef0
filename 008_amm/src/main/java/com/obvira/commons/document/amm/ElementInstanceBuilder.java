/*
 * Collects pending changes to a tree of document elements and applies them to the wrapped instance
 * when get is called. Each add call records an Operator, with a random id, in operateList, and
 * stores its payload in operateObjectMap under that id. get walks the instance's bean properties
 * depth first and tests each BaseElement it reaches against the pending operators. An operator
 * that applies is removed, and the walk stops once none are left. Deletions run in a separate walk
 * after all other operations, so the other operations still find their targets before anything is
 * removed.
 */
package com.obvira.commons.document.amm;

import com.obvira.commons.document.amm.element.core.BaseElement;
import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Directive;
import com.obvira.commons.document.amm.element.core.Sign;
import com.obvira.commons.document.amm.element.core.Topic;
import com.obvira.commons.document.amm.element.core.text.ParagraphPart;
import com.obvira.commons.document.amm.element.core.text.Text;
import com.obvira.commons.document.amm.element.core.tip.Caution;
import com.obvira.commons.document.amm.element.core.tip.Note;
import com.obvira.commons.document.amm.element.core.tip.Warning;
import com.obvira.commons.document.amm.element.task.CustomTag;
import com.obvira.commons.document.amm.element.task.SubTask;
import com.obvira.commons.document.amm.element.task.TaskStep;
import com.obvira.commons.document.amm.util.EffectExpressionUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class ElementInstanceBuilder<T> {
    private T instance;
    /**
     * Pending operators in the order they were added; during a walk each is applied to the first
     * element it matches.
     */
    private List<Operator> operateList = new ArrayList<>();
    /**
     * Payload per operator id: null for invalid and delete, a Map for edit, a Sign or Directive
     * list, or an InsertContentSegment.
     */
    private Map<String, Object> operateObjectMap = new HashMap<>();

    public ElementInstanceBuilder(T instance) {
        this.instance = instance;
    }

    public static <T> ElementInstanceBuilder<T> getInstance(T instance) {
        return new ElementInstanceBuilder<>(instance);
    }

    /**
     * Marks the matching element with status "invalid" and keeps it in the tree.
     */
    public ElementInstanceBuilder<T> addInvalidSegment(String uid, String elementType) {
        addSegment(uid, Action.invalid, elementType, null);
        return this;
    }

    public ElementInstanceBuilder<T> addDeletedSegment(String uid, String elementType) {
        addSegment(uid, Action.delete, elementType, null);
        return this;
    }

    /**
     * uid becomes the uid of the inserted value; parentUid picks the element that receives it and
     * leftSiblingUid its position.
     */
    public <V> ElementInstanceBuilder<T> addInsertContentSegment(String uid, String parentUid, String leftSiblingUid,
                                                                 String elementType, V value) {
        addSegment(uid, Action.insert_content, elementType, new InsertContentSegment<>(
                parentUid, leftSiblingUid, elementType, value
        ));
        return this;
    }

    public ElementInstanceBuilder<T> addInsertSignSegment(String uid, String elementType, List<Sign> signs) {
        addSegment(uid, Action.insert_sign, elementType, signs);
        return this;
    }

    public ElementInstanceBuilder<T> addInsertDirectivesSegment(String uid, String elementType, List<Directive> directives) {
        addSegment(uid, Action.insert_directive, elementType, directives);
        return this;
    }

    public ElementInstanceBuilder<T> addEditSegment(String uid, String elementType, Map<String, Object> pairs) {
        addSegment(uid, Action.edit, elementType, pairs);
        return this;
    }

    public T get() {
        try {
            // get passes filtered copies, so execute's removeIf drains the copies and operateList
            // keeps every operator; a second call to get applies them all again.
            loopAndSetWhileOperateListIsEmpty(null, instance, operateList.stream().filter(
                    op -> !op.getAction().equals(Action.delete)
            ).collect(Collectors.toList()));
            List<Operator> delOpts = operateList.stream().filter(
                    op -> op.getAction().equals(Action.delete)
            ).collect(Collectors.toList());
            // The second walk is skipped when no deletions are pending.
            if (!CollectionUtils.isEmpty(delOpts)) {
                loopAndSetWhileOperateListIsEmpty(null, instance, delOpts);
            }
        } catch (Exception e) {
            throw new RuntimeException("标签设置失败", e);
        }
        return instance;
    }

    /**
     * listProp is the list that holds element, which delete needs to remove it; it is null for
     * elements reached through single-valued properties, so those can't be deleted.
     */
    public void loopAndSetWhileOperateListIsEmpty(List<? extends BaseElement> listProp,
                                                  Object element, List<Operator> operateList) throws Exception {
        // Once every operator is consumed, this early return ends the rest of the traversal
        // cheaply.
        if (operateList.isEmpty() || element == null) return;
        if (element instanceof BaseElement) {
            this.execute(listProp, (BaseElement) element, operateList);
        }

        // Spring's BeanUtils lists the bean properties; the class property and plain values fall
        // through both checks below and are ignored.
        final PropertyDescriptor[] propertyDescriptors = BeanUtils.getPropertyDescriptors(element.getClass());

        List<Object> downStreamObjectList = new ArrayList<>(); // 下游非列表元素类型
        List<List<? extends BaseElement>> downStreamArrList = new ArrayList<>(); // 下游列表元素类型

        for (PropertyDescriptor descriptor : propertyDescriptors) {
            final Object value = descriptor.getReadMethod().invoke(element);
            if (value == null) continue;
            // An element-typed child is tested here with no containing list, then tested again
            // when the loop below recurses into it.
            if (isElementObject(descriptor)) {
                this.execute(listProp, (BaseElement) value, operateList);
                downStreamObjectList.add(value);
            } else if (isElementArray(descriptor)) {
                // Lists are only collected here and walked after all single children, so changes
                // to sibling objects happen first.
                downStreamArrList.add((List<? extends BaseElement>) value);
            }
        }

        for (Object elementValue : downStreamObjectList) { // 下游非列表元素执行
            loopAndSetWhileOperateListIsEmpty(null, elementValue, operateList);
        }

        // Items are read by index because delete removes from this same list during the walk.
        for (List<? extends BaseElement> eleList : downStreamArrList) { // 下游列表元素执行
            for (int i = 0; i < eleList.size(); i++) {
                int size = eleList.size();
                loopAndSetWhileOperateListIsEmpty(eleList, eleList.get(i), operateList);
                if (size != eleList.size()) {
                    // E.g. [A,B,C] with B deleted at i=1: the size drops to 2, i-- and the loop's
                    // i++ leave i at 1, which is now C, so C is not skipped.
                    i--; // 如果执行结果删除了一项，需要返回上一项再执行一次
                }
            }
        }
    }

    /**
     * Every still-pending operator is tested against one element; removeIf drops those whose
     * handler returns true, so an applied operator is never retried.
     */
    private void execute(List<? extends BaseElement> listProp,
                         BaseElement property, List<Operator> operateList) throws Exception {
        operateList.removeIf(op -> {
            final Action action = op.getAction();
            boolean flag = false;
            switch (action) {
                case invalid: {
                    flag = invalid(property, op.getUid(), op.getElementType());
                    break;
                }
                case delete: {
                    flag = delete(listProp, property, op.getUid(), op.getElementType());
                    break;
                }
                case edit: {
                    // The payload is found by operator id, not uid, so two operators on the same
                    // uid keep separate payloads.
                    flag = edit(property, op.getUid(), op.getElementType(), (Map<String, Object>) operateObjectMap.get(op.getId()));
                    break;
                }
                case insert_sign: {
                    flag = insertSign(property, op.getUid(), op.getElementType(), (List<Sign>) operateObjectMap.get(op.getId()));
                    break;
                }
                case insert_directive: {
                    flag = insertDirective(property, op.getUid(), op.getElementType(), (List<Directive>) operateObjectMap.get(op.getId()));
                    break;
                }
                case insert_content: {
                    flag = insertContent(property, op.getUid(), op.getElementType(), (InsertContentSegment) operateObjectMap.get(op.getId()));
                    break;
                }
            }
            return flag;
        });
    }

    @Data
    @AllArgsConstructor
    class InsertContentSegment<T> {
        private String parentUid;
        private String leftSiblingUid;
        private String elementType;
        private T value;
    }

    class Operator {
        private String id = UUID.randomUUID().toString();
        private String uid;
        private Action action;
        private String elementType;

        public Operator(String uid, Action action, String elementType) {
            this.uid = uid;
            this.action = action;
            this.elementType = elementType;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public Action getAction() {
            return action;
        }

        public String getElementType() {
            return elementType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }
    }

    enum Action {
        invalid, delete, insert_content, insert_sign, insert_directive, edit
    }

    private void addSegment(String uid, Action action, String elementType, Object object) {
        Operator operator = new Operator(uid, action, elementType);
        operateList.add(operator);
        operateObjectMap.put(operator.getId(), object);
    }

    /**
     * Both the element type and the uid must match.
     */
    private boolean invalid(BaseElement element, String uid, String elementType) {
        if (elementType.equals(element.getElementType()) && uid.equals(element.getUid())) {
            element.setStatus("invalid");
            return true;
        }
        return false;
    }

    /**
     * Deletes only when the containing list is known, and removes every item in it with that uid;
     * the result is whether anything was removed.
     */
    private boolean delete(List<? extends BaseElement> elements, BaseElement element, String uid, String elementType) {
        if (!CollectionUtils.isEmpty(elements) && elementType.equals(element.getElementType()) && uid.equals(element.getUid())) {
            return elements.removeIf(item -> uid.equals(item.getUid()));
        }
        return false;
    }

    /**
     * Matching uses only parentUid; the operator's uid is assigned to the new child instead of
     * selecting an element.
     */
    private boolean insertContent(BaseElement element, String uid, String elementType, InsertContentSegment content) {
        String parentUid = content.getParentUid();
        String leftSiblingUid = content.getLeftSiblingUid();
        String contentElementType = content.getElementType();

        if (parentUid.equals(element.getUid())) {
            switch (contentElementType) {
                // The parent must be a Topic. The new SubTask gets the uid and status
                // "additional". It goes right after the left sibling, or is appended when
                // leftSiblingUid is blank or the list is empty.
                case "SubTask": {
                    SubTask subTask = (SubTask) content.getValue();
                    subTask.setUid(uid);
                    subTask.setStatus("additional");
                    List<SubTask> subTasks = ((Topic) element).getSubTasks();
                    if (StringUtils.isNotBlank(leftSiblingUid) && !CollectionUtils.isEmpty(subTasks)) {
                        for (int i = 0; i < subTasks.size(); i++) {
                            if (leftSiblingUid.equals(subTasks.get(i).getUid())) {
                                subTasks.add(i + 1, subTask);
                                return true;
                            }
                        }
                        return true;
                    } else {
                        subTasks.add(subTask);
                    }
                    break;
                }
                case "TaskStep": {
                    TaskStep step = (TaskStep) content.getValue();
                    step.setUid(uid);
                    step.setStatus("additional");
                    List<TaskStep> subSteps;
                    // A step under a SubTask goes into its steps; a step under a TaskStep goes
                    // into that step's subSteps.
                    if (element instanceof SubTask) {
                        subSteps = ((SubTask) element).getSteps();
                    } else { // 双重嵌套，父层为 TaskStep
                        subSteps = ((TaskStep) element).getSubSteps();
                    }
                    if (StringUtils.isNotBlank(leftSiblingUid) && !CollectionUtils.isEmpty(subSteps)) {
                        for (int i = 0; i < subSteps.size(); i++) {
                            if (leftSiblingUid.equals(subSteps.get(i).getUid())) {
                                subSteps.add(i + 1, step);
                                return true;
                            }
                        }
                        return true;
                    } else {
                        subSteps.add(step);
                    }
                    break;
                }
                // Tips are appended to the end of the parent's tips, with no uid or status set.
                case "Warning": {
                    ((BasicDefinition)element).getTips().getWarnings().add((Warning) content.getValue());
                    break;
                }
                case "Caution": {
                    ((BasicDefinition)element).getTips().getCautions().add((Caution) content.getValue());
                    break;
                }
                case "Note": {
                    ((BasicDefinition)element).getTips().getNotes().add((Note) content.getValue());
                    break;
                }
            }
            // Any element whose uid equals parentUid consumes the operator.
            return true;
        }
        return false;
    }

    /**
     * Replaces the whole sign list, and only on a CustomTag; otherwise the operator stays pending
     * for later elements.
     */
    private boolean insertSign(BaseElement element, String uid, String elementType, List<Sign> signs) {
        if (elementType.equals(element.getElementType()) && uid.equals(element.getUid()) && element instanceof CustomTag) {
            ((CustomTag) element).setSigns(signs);
            return true;
        }
        return false;
    }

    /**
     * Same matching as insertSign, but it replaces the directive list.
     */
    private boolean insertDirective(BaseElement element, String uid, String elementType, List<Directive> directives) {
        if (elementType.equals(element.getElementType()) && uid.equals(element.getUid()) && element instanceof CustomTag) {
            ((CustomTag) element).setDirectives(directives);
            return true;
        }
        return false;
    }

    /**
     * Sets status "modified" and then writes each pair through the property's setter, so the keys
     * must be bean property names of the element's class.
     */
    private boolean edit(BaseElement element, String uid, String elementType, Map<String, Object> pairs) {
        if (elementType.equals(element.getElementType()) && uid.equals(element.getUid())) {
            element.setStatus("modified");
            for (Map.Entry<String, Object> entry : pairs.entrySet()) {
                try {
                    String key = entry.getKey();
                    PropertyDescriptor propertyDescriptor = BeanUtils.getPropertyDescriptor(element.getClass(), key);
                    Object value;
                    // An "effect" value must be a map whose "expression" string is parsed by
                    // EffectExpressionUtils; other values are written unconverted, so their types
                    // must suit the setter.
                    if ("effect".equals(key) && entry.getValue() != null) {
                        String expression = (String) ((Map<String, Object>)entry.getValue()).get("expression");
                        value = EffectExpressionUtils.parse(expression);
                    } else {
                        value = entry.getValue();
                    }
                    propertyDescriptor.getWriteMethod().invoke(element, value);
                } catch (Exception e) {
                    // An unknown key or a rejected value aborts the edit with an exception that
                    // names the element type and the key.
                    throw new RuntimeException(String.format("对象%s中无%s属性", element.getElementType(), entry.getKey()), e);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Counts an array or collection property as walkable when its first type argument names Text
     * or ParagraphPart, or is a class that extends BaseElement.
     */
    private boolean isElementArray(PropertyDescriptor descriptor) {
        Class<?> clazz = descriptor.getPropertyType();
        boolean isArray = clazz.isArray() || Collection.class.isAssignableFrom(clazz);
        // Lists of Text or ParagraphPart always count; other lists only when their item type is a BaseElement.
        if (isArray) {
            ParameterizedType parameterizedType = (ParameterizedType) descriptor.getReadMethod().getGenericReturnType();
            Type type = parameterizedType.getActualTypeArguments()[0];
            if (!type.getTypeName().contains(Text.class.getName()) && !type.getTypeName().contains(ParagraphPart.class.getName())) {
                // A wildcard or nested generic argument such as List<? extends X> is not a Class,
                // so the property is not walked.
                if (type instanceof Class) {
                    return BaseElement.class.isAssignableFrom((Class<?>) type);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        // This is reached only when the property is neither an array nor a collection, so it
        // returns false.
        return  clazz.isArray() || Collection.class.isAssignableFrom(clazz);
    }

    /**
     * Uses the declared property type, so a BaseElement held in an Object-typed property is not
     * visited.
     */
    private boolean isElementObject(PropertyDescriptor descriptor) {
        Class<?> clazz = descriptor.getPropertyType();
        return BaseElement.class.isAssignableFrom(clazz);
    }
}
