package com.obvira.commons.bpm.flowable;

import com.obvira.commons.bpm.engine.listener.AsyncHandleEventListener;
import com.obvira.commons.bpm.engine.listener.SyncHandleEventListener;
import com.obvira.commons.bpm.engine.listener.internal.ProcessFinishedEventListener;
import com.obvira.commons.bpm.engine.listener.internal.TaskCreatedEventListener;
import com.obvira.commons.bpm.flowable.el.resolver.FormDataElResolver;
import com.obvira.commons.bpm.flowable.image.BpmDiagramGenerator;

import java.util.Arrays;

import org.flowable.common.engine.impl.AbstractEngineConfiguration;
import org.flowable.common.engine.impl.EngineConfigurator;
import org.flowable.common.engine.impl.el.DefaultExpressionManager;
import org.flowable.spring.SpringProcessEngineConfiguration;
import org.flowable.spring.boot.EngineConfigurationConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

/**
 * 流程引擎的扩展：事件监听、表单数据表达式解析与流程图生成
 */
@Configuration
public class BpmEngineConfiguration {

    @Bean
    @DependsOn("springBeanUtils")
    public EngineConfigurationConfigurer<SpringProcessEngineConfiguration> bpmEngineConfigurer() {
        return configuration -> {
            configuration.setEventListeners(Arrays.asList(new TaskCreatedEventListener(), new ProcessFinishedEventListener(),
                    new SyncHandleEventListener(), new AsyncHandleEventListener()));
            configuration.setProcessDiagramGenerator(new BpmDiagramGenerator());
            // a multi-instance task ends in the completing command, where the engine context is bound
            configuration.setParallelMultiInstanceAsyncLeave(false);
            // the expression manager exists only once the engine is initialised
            configuration.addConfigurator(new EngineConfigurator() {
                @Override
                public void beforeInit(AbstractEngineConfiguration engineConfiguration) {
                }

                @Override
                public void configure(AbstractEngineConfiguration engineConfiguration) {
                    ((DefaultExpressionManager) configuration.getExpressionManager()).addPreDefaultResolver(new FormDataElResolver());
                }

                @Override
                public int getPriority() {
                    return 0;
                }
            });
        };
    }
}
