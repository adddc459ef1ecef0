/*
 * Queues changes to a tree of document elements and applies them when get is called. Each add
 * method records an Operator holding the target uid, element type and action, and stores its
 * payload in operateObjectMap under the operator's random id. get walks the instance reflectively
 * through bean properties and checks every element it reaches against the pending operators. An
 * operator is dropped from the working list as soon as its handler reports success, so each
 * applies at most once and the walk stops once none remain. Non-delete operators run in a first
 * walk and delete operators in a second.
 */
package com.obvira.commons.document.parser.core;

import cn.hutool.core.collection.CollectionUtil;

import com.obvira.commons.document.parser.core.element.core.Attachment;
import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Directive;
import com.obvira.commons.document.parser.core.element.core.Sign;
import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.core.text.Paragraph;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.core.element.core.tip.Note;
import com.obvira.commons.document.parser.core.element.core.tip.Warning;
import com.obvira.commons.document.parser.core.element.task.CustomRef;
import com.obvira.commons.document.parser.core.element.task.CustomTag;
import com.obvira.commons.document.parser.core.element.task.RefReplacement;
import com.obvira.commons.document.parser.core.element.task.SubTask;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.core.util.EffectExpressionUtils;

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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class ElementInstanceBuilder<T> {

    /**
     * Root object the changes are applied to; get mutates this same object and returns it.
     */
    private T instance;

    /**
     * Pending operations in the order they were added. get copies them into filtered lists, so
     * this list itself is never emptied and a second get applies them again.
     */
    private List<Operator> operateList = new ArrayList<>();

    /**
     * Payload for each operator, keyed by Operator id rather than uid, so several operations on
     * one element keep separate payloads.
     */
    private Map<String, Object> operateObjectMap = new HashMap<>();

    public ElementInstanceBuilder(T instance) {
        this.instance = instance;
    }

    public static <T> ElementInstanceBuilder<T> getInstance(T instance) {
        return new ElementInstanceBuilder<>(instance);
    }

    /**
     * 标签作废
     *
     * @param uid
     * @param elementType
     * @return
     */
    public ElementInstanceBuilder<T> addInvalidSegment(String uid, String elementType) {
        addSegment(uid, Action.invalid, elementType, null);
        return this;
    }

    /**
     * 标签删除
     *
     * @param uid
     * @param elementType
     * @return
     */
    public ElementInstanceBuilder<T> addDeletedSegment(String uid, String elementType) {
        addSegment(uid, Action.delete, elementType, null);
        return this;
    }

    /**
     * 在标签下插入非Text类型的标签
     *
     * @param uid         标签UID
     * @param parentUid
     * @param elementType
     * @param value
     * @param <V>
     * @return
     */
    public <V> ElementInstanceBuilder<T> addInsertContentSegment(String uid, String parentUid, String leftSiblingUid, String elementType, V value) {
        // The target is matched by parentUid, not by uid; uid becomes the inserted element's own
        // uid for SubTask and TaskStep content.
        addSegment(uid, Action.insert_content, elementType, new InsertContentSegment<>(parentUid, leftSiblingUid, elementType, value));
        return this;
    }

    /**
     * 在Step中增加文本块
     *
     * @param uid         标签UID
     * @param parentUid
     * @param elementType
     * @param value
     * @param <V>
     * @return
     */
    public <V> ElementInstanceBuilder<T> addInsertStepBlockSegment(String uid, String parentUid, String leftSiblingUid, String elementType, V value) {
        // Same queue entry as a normal insert but with insertType stepBlock, so the value is
        // appended as a Text block to the TaskStep whose uid is parentUid.
        addSegment(uid, Action.insert_content, elementType, new InsertContentSegment<>("stepBlock", parentUid, leftSiblingUid, elementType, value));
        return this;
    }

    /**
     * 在标签下追加标签级签名
     *
     * @param uid
     * @param elementType
     * @param signs
     * @return
     */
    public ElementInstanceBuilder<T> addInsertSignSegment(String uid, String elementType, List<Sign> signs) {
        addSegment(uid, Action.insert_sign, elementType, signs);
        return this;
    }

    /**
     * 在标签下追加标签级批示
     *
     * @param uid
     * @param elementType
     * @param directives
     * @return
     */
    public ElementInstanceBuilder<T> addInsertDirectivesSegment(String uid, String elementType, List<Directive> directives) {
        addSegment(uid, Action.insert_directive, elementType, directives);
        return this;
    }

    /**
     * 插入标签级交叉引用
     *
     * @param uid
     * @param elementType
     * @param customRefs
     * @return
     */
    public ElementInstanceBuilder<T> addInsertCustomRefsSegment(String uid, String elementType, List<CustomRef> customRefs) {
        addSegment(uid, Action.insert_customRefs, elementType, customRefs);
        return this;
    }

    /**
     * 插入引用替换
     *
     * @param uid
     * @param elementType
     * @param refReplacements
     * @return
     */
    public ElementInstanceBuilder<T> addRefReplacements(String uid, String elementType, List<RefReplacement> refReplacements) {
        // When applied, these replacements set the status of the tag's existing custom refs; see
        // insertRefReplacement.
        addSegment(uid, Action.insert_refReplacements, elementType, refReplacements);
        return this;
    }

    /**
     * 在标签下追加附件
     *
     * @param uid
     * @param elementType
     * @param attachments
     * @return
     */
    public ElementInstanceBuilder<T> addInsertAttachmentsSegment(String uid, String elementType, List<Attachment> attachments) {
        addSegment(uid, Action.insert_attachment, elementType, attachments);
        return this;
    }

    /**
     * 编辑标签属性
     *
     * @param uid
     * @param elementType
     * @param pairs
     * @return
     */
    public ElementInstanceBuilder<T> addEditSegment(String uid, String elementType, Map<String, Object> pairs) {
        // Each key must name a writable bean property of the matched element; a key of effect
        // takes a map whose expression entry is parsed before it is set.
        addSegment(uid, Action.edit, elementType, pairs);
        return this;
    }

    public T get() {
        try {
            // All non-delete operators run first over the whole tree, so each of them is tried
            // against every element before any element is removed.
            loopAndSetWhileOperateListIsEmpty(null, instance, operateList.stream().filter(op -> !op.getAction().equals(Action.delete)).collect(Collectors.toList()));
            List<Operator> delOpts = operateList.stream().filter(op -> op.getAction().equals(Action.delete)).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(delOpts)) {
                // Deletes need the containing list, which the walk passes along only for elements
                // reached inside a list, so a delete aimed at the root is never matched.
                loopAndSetWhileOperateListIsEmpty(null, instance, delOpts);
            }
        } catch (Exception e) {
            // Any failure, including an edit on an unknown property, surfaces as one unchecked
            // exception; changes already made to the instance are not rolled back.
            throw new RuntimeException("标签设置失败", e);
        }
        return instance;
    }


    /**
     * 递归为JSON标记对象赋值
     *
     * @param listProp
     * @param element
     * @throws Exception
     */
    public void loopAndSetWhileOperateListIsEmpty(List<? extends BaseElement> listProp, Object element, List<Operator> operateList) throws Exception {
        // A null element or an exhausted operator list ends this branch of the walk, so nothing
        // more is read once every operator has been applied.
        if (operateList.isEmpty() || element == null) {
            return;
        }
        List<Object> downStreamObjectList = new ArrayList<>();
        List<List<? extends BaseElement>> downStreamArrList = new ArrayList<>();
        if (element instanceof List) {
            List eleList = (List) element;
            // A list is walked only if its first item is an element; each item is then visited
            // with the list itself as listProp, so a delete can remove it.
            if (CollectionUtils.isEmpty(eleList) || !isElementObject(eleList.get(0))) {
                return;
            }
            downStreamArrList.add(eleList);
            downExecute(downStreamObjectList, downStreamArrList, operateList);
            return;
        }
        if (element instanceof BaseElement) {
            // The element is checked before its properties are read, so an insert into its
            // children is in place before those children are walked.
            execute(listProp, (BaseElement) element, operateList);
        }
        PropertyDescriptor[] propertyDescriptors = BeanUtils.getPropertyDescriptors(element.getClass());
        for (PropertyDescriptor descriptor : propertyDescriptors) {
            // Every bean property with a getter is read, inherited ones included; null values and
            // empty lists are skipped.
            Object value = descriptor.getReadMethod().invoke(element);
            if (value == null || (value instanceof List && ((List<?>) value).isEmpty())) {
                continue;
            }
            if (isElementObject(descriptor)) {
                // A single element property is checked here with the list that holds the current
                // element, and checked again with a null list when it is recursed into; an
                // operator applied in the first check is already gone by the second.
                execute(listProp, (BaseElement) value, operateList);
                downStreamObjectList.add(value);
            } else if (isElementArray(descriptor)) {
                downStreamArrList.add((List) value);
            }
        }
        // Children are collected first and descended into afterwards, so all direct single-element
        // children are matched before any deeper level.
        downExecute(downStreamObjectList, downStreamArrList, operateList);
    }

    private void downExecute(List<Object> downStreamObjectList, List<List<? extends BaseElement>> downStreamArrList, List<Operator> operateList) throws Exception {
        // Single-element children are descended into before list children.
        for (Object elementValue : downStreamObjectList) {
            loopAndSetWhileOperateListIsEmpty(null, elementValue, operateList);
        }
        for (List<? extends BaseElement> eleList : downStreamArrList) {
            for (int i = 0; i < eleList.size(); i++) {
                // The size is taken before each visit so that a delete of the current item can be
                // detected.
                int size = eleList.size();
                loopAndSetWhileOperateListIsEmpty(eleList, eleList.get(i), operateList);
                // 当前元素被删除时，下标回退以免跳过下一个元素
                if (size != eleList.size()) {
                    // For example, with items A, B, C and B deleted at i = 1, the size drops from
                    // 3 to 2, i steps back to 0 and the loop moves on to C, now at index 1.
                    i--;
                }
            }
        }
    }

    private void execute(List<? extends BaseElement> listProp, BaseElement property, List<Operator> operateList) throws Exception {
        // Every pending operator is tried against this element and removed when its handler
        // returns true; operators that do not match stay for later elements. The payload is
        // fetched by operator id, and each handler casts it to the type the matching add method
        // stored.
        operateList.removeIf(op -> {
            Action action = op.getAction();
            boolean flag = false;
            switch (action) {
                case invalid -> flag = invalid(property, op.getUid(), op.getElementType());
                case delete -> {
                    flag = delete(listProp, property, op.getUid(), op.getElementType());
                }
                case edit -> flag = edit(property, op.getUid(), op.getElementType(), (Map<String, Object>) operateObjectMap.get(op.getId()));
                case insert_sign -> flag = insertSign(property, op.getUid(), op.getElementType(), (List<Sign>) operateObjectMap.get(op.getId()));
                case insert_directive -> flag = insertDirective(property, op.getUid(), op.getElementType(), (List<Directive>) operateObjectMap.get(op.getId()));
                case insert_customRefs -> flag = insertCustomRef(property, op.getUid(), op.getElementType(), (List<CustomRef>) operateObjectMap.get(op.getId()));
                case insert_refReplacements -> flag = insertRefReplacement(property, op.getUid(), op.getElementType(), (List<RefReplacement>) operateObjectMap.get(op.getId()));
                case insert_content -> flag = insertContent(property, op.getUid(), op.getElementType(), (InsertContentSegment<Object>) operateObjectMap.get(op.getId()));
                case insert_attachment -> flag = insertAttachment(property, op.getUid(), op.getElementType(), (List<Attachment>) operateObjectMap.get(op.getId()));
                default -> {
                }
            }
            return flag;
        });
    }

    /**
     * Payload for insert_content operators; insertType stays normal unless the five-argument
     * constructor is used, which the step block insert calls with stepBlock.
     */
    class InsertContentSegment<T> {
        private String insertType = "normal";
        private String parentUid;
        private String leftSiblingUid;
        private String elementType;
        private T value;

        public InsertContentSegment(String parentUid, String leftSiblingUid, String elementType, T value) {
            this.parentUid = parentUid;
            this.leftSiblingUid = leftSiblingUid;
            this.elementType = elementType;
            this.value = value;
        }

        public String getInsertType() {
            return insertType;
        }

        public String getParentUid() {
            return parentUid;
        }

        public String getLeftSiblingUid() {
            return leftSiblingUid;
        }

        public String getElementType() {
            return elementType;
        }

        public T getValue() {
            return value;
        }

        public void setInsertType(String insertType) {
            this.insertType = insertType;
        }

        public void setParentUid(String parentUid) {
            this.parentUid = parentUid;
        }

        public void setLeftSiblingUid(String leftSiblingUid) {
            this.leftSiblingUid = leftSiblingUid;
        }

        public void setElementType(String elementType) {
            this.elementType = elementType;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public InsertContentSegment(String insertType, String parentUid, String leftSiblingUid, String elementType, T value) {
            this.insertType = insertType;
            this.parentUid = parentUid;
            this.leftSiblingUid = leftSiblingUid;
            this.elementType = elementType;
            this.value = value;
        }
    }

    class Operator {

        /**
         * A fresh random id per operator links it to its payload in operateObjectMap, so two
         * operators with the same uid and action never share a payload.
         */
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
        invalid, delete, insert_content, insert_sign, insert_directive, insert_customRefs, insert_refReplacements, insert_attachment, edit
    }

    /**
     * Every add method goes through here; the operator and its payload are stored together, and
     * the payload is null for invalid and delete.
     */
    private void addSegment(String uid, Action action, String elementType, Object object) {
        Operator operator = new Operator(uid, action, elementType);
        operateList.add(operator);
        operateObjectMap.put(operator.getId(), object);
    }

    private boolean invalid(BaseElement element, String uid, String elementType) {
        // An element matches only when both elementType and uid are equal; every handler except
        // insertContent repeats this check.
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid())) {
            return false;
        }
        // A SubTask also marks all its steps, and a TaskStep all its sub-steps, as invalid, at
        // every depth.
        element.setStatus("invalid");
        List<TaskStep> subSteps = null;
        if (element instanceof SubTask) {
            invalidSteps(((SubTask) element).getSteps());
        } else if (element instanceof TaskStep) {
            invalidSteps(((TaskStep) element).getSubSteps());
        }
        return true;
    }

    private void invalidSteps(List<TaskStep> steps) {
        // Recursion ends at steps whose sub-step list is null or empty.
        if (CollectionUtil.isNotEmpty(steps)) {
            for (TaskStep step : steps) {
                step.setStatus("invalid");
                invalidSteps(step.getSubSteps());
            }
        }
    }

    private boolean delete(List<? extends BaseElement> elements, BaseElement element, String uid, String elementType) {
        // Without a containing list, as for the root, nothing is deleted and the operator stays
        // pending.
        if (CollectionUtils.isEmpty(elements) || !elementType.equals(element.getElementType()) || !uid.equals(element.getUid())) {
            return false;
        }
        // Every item in the list with that uid is removed; the result is true only if at least one
        // was.
        return elements.removeIf(item -> uid.equals(item.getUid()));
    }

    private boolean insertContent(BaseElement element, String uid, String elementType, InsertContentSegment content) {
        String parentUid = content.getParentUid();
        String leftSiblingUid = content.getLeftSiblingUid();
        String contentElementType = content.getElementType();
        String insertType = content.getInsertType();
        // Only parentUid is compared and the element type is not checked, so the first element
        // reached with that uid receives the content.
        if (!parentUid.equals(element.getUid())) {
            return false;
        }
        if ("stepBlock".equals(insertType)) {
            // The step block is appended at the end of the TaskStep's blocks, with no left-sibling
            // lookup.
            Text block = (Text) content.getValue();
            List<Text> blocks = ((TaskStep) element).getBlocks();
            blocks.add(block);
            return true;
        }
        switch (contentElementType) {
            case "SubTask" -> {
                SubTask subTask = (SubTask) content.getValue();
                subTask.setUid(uid);
                subTask.setStatus("additional");
                List<SubTask> subTasks = ((Topic) element).getSubTasks();
                // When the left sibling is found the new item goes right after it; with a blank
                // id, an empty list or no match it is appended at the end.
                if (StringUtils.isNotBlank(leftSiblingUid) && !CollectionUtils.isEmpty(subTasks)) {
                    for (int i = 0; i < subTasks.size(); i++) {
                        if (!leftSiblingUid.equals(subTasks.get(i).getUid())) {
                            continue;
                        }
                        subTasks.add(i + 1, subTask);
                        return true;
                    }
                }
                subTasks.add(subTask);

            }
            case "TaskStep" -> {
                TaskStep step = (TaskStep) content.getValue();
                step.setUid(uid);
                step.setStatus("additional");
                List<TaskStep> subSteps;
                // Under a SubTask the step goes into its steps; any other parent is treated as a
                // TaskStep and gets a new sub-step.
                if (element instanceof SubTask) {
                    subSteps = ((SubTask) element).getSteps();
                } else {
                    subSteps = ((TaskStep) element).getSubSteps();
                }
                if (StringUtils.isNotBlank(leftSiblingUid) && !CollectionUtils.isEmpty(subSteps)) {
                    for (int i = 0; i < subSteps.size(); i++) {
                        if (!leftSiblingUid.equals(subSteps.get(i).getUid())) {
                            continue;
                        }
                        // For example, with steps s1, s2, s3 and left sibling s2, the match is at
                        // i = 1 and the new step is added at index 2, giving s1, s2, new, s3.
                        subSteps.add(i + 1, step);
                        return true;
                    }
                }
                subSteps.add(step);
            }
            // Tips are appended to the matching list inside the element's tips.
            case "Warning" ->
                    ((BasicDefinition) element).getTips().getWarnings().add((Warning) content.getValue());
            case "Caution" ->
                    ((BasicDefinition) element).getTips().getCautions().add((Caution) content.getValue());
            case "Note" -> ((BasicDefinition) element).getTips().getNotes().add((Note) content.getValue());
            // An unknown content type inserts nothing, yet the method still returns true, so the
            // operator is consumed.
            default -> {
            }
        }
        return true;
    }

    private boolean insertSign(BaseElement element, String uid, String elementType, List<Sign> signs) {
        // Besides type and uid, the element must be a CustomTag; the payload then replaces its
        // signs instead of adding to them.
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid()) || !(element instanceof CustomTag)) {
            return false;
        }
        ((CustomTag) element).setSigns(signs);
        return true;
    }

    private boolean insertDirective(BaseElement element, String uid, String elementType, List<Directive> directives) {
        // As with signs, the directive list of a matching CustomTag is replaced as a whole.
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid()) || !(element instanceof CustomTag)) {
            return false;
        }
        ((CustomTag) element).setDirectives(directives);
        return true;
    }

    private boolean insertCustomRef(BaseElement element, String uid, String elementType, List<CustomRef> customRefs) {
        // The custom ref list of a matching CustomTag is replaced as a whole.
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid()) || !(element instanceof CustomTag)) {
            return false;
        }
        ((CustomTag) element).setCustomRefs(customRefs);
        return true;
    }

    private boolean insertRefReplacement(BaseElement element, String uid, String elementType, List<RefReplacement> refReplacements) {
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid()) || !(element instanceof CustomTag)) {
            return false;
        }
        CustomTag customTag = (CustomTag) element;
        List<CustomRef> customRefs = customTag.getCustomRefs();
        if (!CollectionUtils.isEmpty(customRefs)) {
            customRefs.forEach(customRef -> {
                // Each existing ref takes the status of the first replacement whose origin task
                // equals its ref number; see getCustomRefStatus for the fallback.
                int status = getCustomRefStatus(customRef.getRefNumber(), refReplacements);
                customRef.setStatus(status);
            });
            customTag.setCustomRefs(customRefs);
        }
        // Only replacements with refStatus 2 are kept on the tag, while all of them were used to
        // set the ref statuses above.
        customTag.setRefReplacements(refReplacements.stream().filter(item -> item.getRefStatus() == 2).collect(Collectors.toList()));
        return true;
    }

    private boolean insertAttachment(BaseElement element, String uid, String elementType, List<Attachment> attachments) {
        // Unlike signs and directives, attachments are added to the tag's current list.
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid()) || !(element instanceof CustomTag)) {
            return false;
        }
        ((CustomTag) element).getAttachments().addAll(attachments);
        return true;
    }

    private boolean edit(BaseElement element, String uid, String elementType, Map<String, Object> pairs) {
        if (!elementType.equals(element.getElementType()) || !uid.equals(element.getUid())) {
            return false;
        }
        // Pairs are set one at a time; on the first failure the earlier pairs stay set and the
        // rest are not applied.
        for (Map.Entry<String, Object> entry : pairs.entrySet()) {
            try {
                String key = entry.getKey();
                // An unknown key gives a null descriptor, and the failure that follows is reported
                // below with the element type and key.
                PropertyDescriptor propertyDescriptor = BeanUtils.getPropertyDescriptor(element.getClass(), key);
                Object value;
                if ("effect".equals(key) && entry.getValue() != null) {
                    // For effect, the stored value is a map and only its expression string is
                    // used, parsed by EffectExpressionUtils into the value that gets written.
                    String expression = (String) ((Map) entry.getValue()).get("expression");
                    value = EffectExpressionUtils.parse(expression);
                } else {
                    value = entry.getValue();
                }
                propertyDescriptor.getWriteMethod().invoke(element, value);
            } catch (Exception e) {
                throw new RuntimeException(String.format("对象%s中无%s属性", element.getElementType(), entry.getKey()), e);
            }
        }
        return true;
    }

    private boolean isElementArray(PropertyDescriptor descriptor) {
        Class<?> clazz = descriptor.getPropertyType();
        // For a collection or array property the first generic type argument decides: lists whose
        // item type name contains Text, Paragraph or ParagraphPart, or whose item class is a
        // BaseElement, are walked.
        boolean isArray = clazz.isArray() || Collection.class.isAssignableFrom(clazz);
        if (isArray) {
            ParameterizedType parameterizedType = (ParameterizedType) descriptor.getReadMethod().getGenericReturnType();
            Type type = parameterizedType.getActualTypeArguments()[0];
            if (type.getTypeName().contains(Text.class.getName())) return true;
            if (type.getTypeName().contains(Paragraph.class.getName())) return true;
            if (type.getTypeName().contains(ParagraphPart.class.getName())) return true;
            if (type instanceof Class) {
                return BaseElement.class.isAssignableFrom((Class<?>) type);
            } else return false;
        }
        return clazz.isArray() || Collection.class.isAssignableFrom(clazz);
    }

    private boolean isElementObject(PropertyDescriptor descriptor) {
        Class<?> clazz = descriptor.getPropertyType();
        // Used for single properties: the declared property type, not the runtime value, must be a
        // BaseElement.
        return BaseElement.class.isAssignableFrom(clazz);
    }

    private boolean isElementObject(Object object) {
        // Applied only to a list's first item, so a whole list is judged by that item alone.
        return BaseElement.class.isAssignableFrom(object.getClass());
    }

    private int getCustomRefStatus(String taskNumber, List<RefReplacement> refReplacements) {
        // No replacements gives 0; with replacements but no match, the status comes from a new
        // empty RefReplacement.
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(refReplacements)) {
            RefReplacement delRu = refReplacements.stream().filter(item -> taskNumber.equals(item.getOriginTask())).findFirst().orElse(new RefReplacement());
            return delRu.getRefStatus();
        }
        return 0;
    }
}
