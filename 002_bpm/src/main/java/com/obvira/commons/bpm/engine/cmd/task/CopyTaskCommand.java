/*
 * Carries a Flowable task and a list of user ids, set once in the constructor and read back
 * through getters, as a transactional task command with no result.
 */
package com.obvira.commons.bpm.engine.cmd.task;

import com.obvira.commons.bpm.core.cmd.TaskForTransactCommand;

import java.util.List;

import org.flowable.task.api.Task;

public class CopyTaskCommand extends TaskForTransactCommand<Void> {
    private Task task;
    private List<String> userIds;

    public CopyTaskCommand(Task task, List<String> userIds) {
        this.task = task;
        this.userIds = userIds;
    }

    @Override
    public Void execute() {
        return null;
    }

    public Task getTask() {
        return task;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
