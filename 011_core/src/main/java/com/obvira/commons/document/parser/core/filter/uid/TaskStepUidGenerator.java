/*
 * Steps get uids for their sub-steps and text blocks first, then hash the concatenated uids of
 * their blocks as their own value.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.BaseElement;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

import java.util.List;
import java.util.stream.Collectors;

public class TaskStepUidGenerator extends BaseElementUidGenerator<TaskStep> {

    @Override
    protected String getValue(TaskStep element) {
        // Works only because doPropertyFilter has already stamped these blocks; blocks that are
        // not BaseElement add nothing to the joined string.
        return element.getBlocks().stream().filter(p-> p instanceof BaseElement)
                .map(p->((BaseElement)p).getUid())
                .collect(Collectors.joining());
    }

    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, TaskStep element) {
        List<TaskStep> subSteps = element.getSubSteps();
        // Sub-steps recurse into this same generator, one level deeper and numbered from 1.
        for(int i=0; i<subSteps.size(); i++){
            new TaskStepUidGenerator().doFilter(rootUid, deep+1, i+1, subSteps.get(i));
        }

        List<Text> blocks = element.getBlocks();
        // Blocks are also numbered from 1 at deep + 1, so block 1 and sub-step 1 share depth and
        // position and differ only by value; a skipped block still uses up its index.
        for(int i = 0 ; i < blocks.size(); i++ ){
            if( blocks.get(i) instanceof BaseElement ){
                new TextUidGenerator<BaseElement>().doFilter(rootUid,deep+1, i+1, (BaseElement) blocks.get(i));
            }
        }

    }
}
