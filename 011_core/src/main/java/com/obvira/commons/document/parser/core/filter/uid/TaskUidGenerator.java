/*
 * Entry point for a whole task: pre-topics and topics are processed at the task's own depth, then
 * the task takes its key as uid. Afterwards the duplicate counts for this rootUid are dropped, so
 * each task starts fresh.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.PreTopic;
import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TaskUidGenerator extends BaseElementUidGenerator<Task> {

    @Override
    protected String getValue(Task element) {
        return element.getKey();
    }

    @Override
    public void doFilter(String rootUid, int deep, int cursor, Task element) {
        super.doFilter(rootUid, deep, cursor, element);
        // The hashed uid is overwritten by the key, matching how sub-tasks are treated.
        element.setUid(element.getKey());
        // Must run after the whole subtree, since every suffix inside the task depends on the
        // counts gathered under this rootUid.
        rootUidMap.remove(rootUid);
    }

    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, Task element) {
        // Pre-topics and topics stay at the task's depth and share one counter: two pre-topics and
        // three topics get positions 1, 2, then 3, 4, 5.
        List<PreTopic> preTopics = element.getPreTopics();
        List<Topic> topics = element.getTopics();
        int i = 0;
        // CollectionUtils.isNotEmpty treats null as empty, so a missing list is skipped.
        if (CollectionUtils.isNotEmpty(preTopics)) {
            for (PreTopic preTopic : preTopics) {
                new TaskPreTopicUidGenerator().doFilter(rootUid, deep, ++i, preTopic);
            }
        }

        if (CollectionUtils.isNotEmpty(topics)) {
            for (Topic topic : topics) {
                new TaskTopicUidGenerator().doFilter(rootUid, deep, ++i, topic);
            }
        }
    }
}
