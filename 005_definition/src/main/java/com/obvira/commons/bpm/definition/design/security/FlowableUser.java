/*
 * A modeler user entity that carries only an id and a display name; all other fields keep their
 * inherited defaults.
 */
package com.obvira.commons.bpm.definition.design.security;

import org.flowable.idm.engine.impl.persistence.entity.UserEntityImpl;

/**
 * 流程设计器（modeler）中的用户
 */
public class FlowableUser extends UserEntityImpl {

    public FlowableUser(String id, String displayName) {
        setId(id);
        setDisplayName(displayName);
    }
}
