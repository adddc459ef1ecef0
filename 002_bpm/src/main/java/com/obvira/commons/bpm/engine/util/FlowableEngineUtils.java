/*
 * Gives static access to the Flowable engine services and to this module's own services by looking
 * them up as Spring beans on each call. Code that is not itself a Spring bean uses these accessors
 * to reach them.
 */
package com.obvira.commons.bpm.engine.util;

import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.bpm.core.service.FormDataService;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;
import com.obvira.commons.bpm.flowable.el.bean.CandidateUserService;
import com.obvira.commons.bpm.flowable.image.BpmDiagramGenerator;

import org.flowable.engine.HistoryService;
import org.flowable.engine.ProcessEngineConfiguration;
import org.flowable.engine.RepositoryService;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.TaskService;

/**
 * 引擎工具类
 *
 */
public class FlowableEngineUtils {
    public static final ProcessEngineConfiguration getProcessEngineConfiguration() {
        // Nothing is cached, so each call performs a new bean lookup in the Spring context.
        return SpringBeanUtils.getBean(ProcessEngineConfiguration.class);
    }
    
    public static final BpmDiagramGenerator getDiagramGenerator() {
        // The cast requires the engine's configured diagram generator to be a BpmDiagramGenerator;
        // any other type throws a ClassCastException.
        return (BpmDiagramGenerator) getProcessEngineConfiguration().getProcessDiagramGenerator();
    }

    //---------------------------------Engine Service---------------------------------
    public static final RuntimeService getRuntimeService() {
        return SpringBeanUtils.getBean(RuntimeService.class);
    }

    public static final TaskService getTaskService() {
        return SpringBeanUtils.getBean(TaskService.class);
    }

    public static final RepositoryService getRepositoryService() {
        return SpringBeanUtils.getBean(RepositoryService.class);
    }

    public static final HistoryService getHistoryService() {
        return SpringBeanUtils.getBean(HistoryService.class);
    }

    //---------------------------------Custom---------------------------------
    public static final BpmDefAppService getBpmDefAppService() {
        return SpringBeanUtils.getBean(BpmDefAppService.class);
    }

    public static final FormDataService getFormDataService() {
        return SpringBeanUtils.getBean(FormDataService.class);
    }

    public static final CandidateUserService getCandidateUserService() {
        return SpringBeanUtils.getBean(CandidateUserService.class);
    }

    public static final CandidateUserUtils getCandidateUserUtils() {
        // Lets static code reach the CandidateUserUtils component together with its injected
        // services.
        return SpringBeanUtils.getBean(CandidateUserUtils.class);
    }
}
