/*
 * Topics are hashed by their English title after each sub-task is processed one level deeper, in
 * list order.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.task.SubTask;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

import java.util.List;

public class TaskTopicUidGenerator extends BaseElementUidGenerator<Topic> {

    @Override
    protected String getValue(Topic element) {
        return element.getTitle().getEn();
    }
    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, Topic element) {
        List<SubTask> subTasks = element.getSubTasks();
        // Pre-increment numbers sub-tasks from 1.
        int i = 0;
        for(SubTask subTask: subTasks){
            new SubTaskUidGenerator().doFilter(rootUid, deep+1, ++i, subTask);
        }
    }

}
