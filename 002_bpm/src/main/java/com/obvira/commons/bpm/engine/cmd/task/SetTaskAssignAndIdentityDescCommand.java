package com.obvira.commons.bpm.engine.cmd.task;

import cn.kduck.organizationuser.api.IUser;

import com.obvira.commons.bpm.engine.util.FlowableEngineUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.flowable.identitylink.api.IdentityLinkInfo;
import org.flowable.task.api.Task;

public class SetTaskAssignAndIdentityDescCommand  extends SetTaskVariablesCommand {
    private Task task;

    public SetTaskAssignAndIdentityDescCommand(Task task) {
        // The parent's stored variables stay null because execute builds its own map and passes it
        // straight to setVariables.
        super(task.getId(),null);
        this.task = task;
    }

    @Override
    public Void execute() {
        Map<String, Object> variables = new HashMap<>();
        String assignee = task.getAssignee();
        List<? extends IdentityLinkInfo> identityLinks = task.getIdentityLinks();
        if(StringUtils.isNotBlank(assignee)){
            List<IUser> users = FlowableEngineUtils.getCandidateUserUtils().getUsers(new String[]{assignee});
            // The lookup must return at least one user for the assignee id, and only the first is
            // used.
            variables.put("todoUserDisplay", users.get(0).getUserName());
        }else if(CollectionUtils.isNotEmpty(identityLinks)){
            // Only identity links of type candidate contribute user ids.
            List<String> userIds = identityLinks.stream()
                    .filter(identityLink -> "candidate".equals(identityLink.getType()))
                    .map(IdentityLinkInfo::getUserId).collect(Collectors.toList());
            if(CollectionUtils.isNotEmpty(userIds)){
                Map<String,String> userMap = FlowableEngineUtils.getCandidateUserUtils().getUserWrapper(userIds.toArray(new String[0]));
                // Names are joined in the map's iteration order with a bare comma, e.g. two
                // candidates give "nameA,nameB".
                variables.put("todoUserDisplay", userMap.values().stream().collect(Collectors.joining(",")));
            }
        }
        super.setVariables(variables);
        return null;
    }

    public Task getTask() {
        return task;
    }
}
