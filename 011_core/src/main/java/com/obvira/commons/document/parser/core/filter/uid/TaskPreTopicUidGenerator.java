/*
 * Pre-topics are hashed by their English title and have no child elements to visit.
 */
package com.obvira.commons.document.parser.core.filter.uid;

import com.obvira.commons.document.parser.core.element.core.PreTopic;
import com.obvira.commons.document.parser.core.filter.BaseElementUidGenerator;

public class TaskPreTopicUidGenerator extends BaseElementUidGenerator<PreTopic> {

    @Override
    protected String getValue(PreTopic element) {
        return element.getTitle().getEn();
    }

    @Override
    protected void doPropertyFilter(String rootUid, int deep, int cursor, PreTopic element) {

    }
}
