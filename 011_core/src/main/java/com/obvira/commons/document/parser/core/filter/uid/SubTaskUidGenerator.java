/*
 * Sub-tasks get the uid of each step one level deeper, then take their key as their own uid.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.task.SubTask;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

import java.util.List;

public class SubTaskUidGenerator extends BaseElementUidGenerator<SubTask> {

    @Override
    protected String getValue(SubTask element) {
        return element.getKey();
    }

    @Override
    public void doFilter(String rootUid, int deep, int cursor, SubTask element) {
        super.doFilter(rootUid, deep, cursor, element);
        // The hashed uid from super is replaced by the key, yet its digest is already counted in
        // rootUidMap and still affects later suffixes.
        element.setUid(element.getKey());
    }

    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, SubTask element) {
        List<TaskStep> steps = element.getSteps();
        // Steps are numbered from 1 in list order, so the first step hashes as "(deep+1)_1_value".
        for(int i=0; i<steps.size(); i++){
            new TaskStepUidGenerator().doFilter(rootUid, deep+1, i+1, steps.get(i));
        }
    }
}
