/*
 * Registers the Flowable modeler's model, image and repository beans, a tenant provider and a
 * MyBatis session template built over the application's DataSource. The template is published
 * under the bean name flowableModeler and loads its mapper XML from the classpath folder
 * META-INF/modeler-mybatis-mappings.
 */
package com.obvira.commons.bpm.definition.design;

import java.util.Properties;

import javax.sql.DataSource;

import org.flowable.ui.common.repository.UuidIdGenerator;
import org.flowable.ui.common.tenant.TenantProvider;
import org.flowable.ui.modeler.repository.ModelHistoryRepositoryImpl;
import org.flowable.ui.modeler.repository.ModelRelationRepositoryImpl;
import org.flowable.ui.modeler.repository.ModelRepositoryImpl;
import org.flowable.ui.modeler.service.ModelImageService;
import org.flowable.ui.modeler.service.ModelServiceImpl;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 流程设计器（Flowable modeler）的模型服务，模型存于应用的数据库（ACT_DE_* 表由 liquibase 建立）
 */
@Configuration
@Import({ModelServiceImpl.class, ModelImageService.class, ModelRepositoryImpl.class, ModelHistoryRepositoryImpl.class,
        ModelRelationRepositoryImpl.class, UuidIdGenerator.class})
public class ModelerConfiguration {

    @Bean
    public TenantProvider modelerTenantProvider() {
        // The lambda returns null on every call, so no tenant id is ever supplied to the modeler.
        return () -> null;
    }

    @Bean(name = "flowableModeler")
    public SqlSessionTemplate modelerSqlSessionTemplate(DataSource dataSource) throws Exception {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        Properties properties = new Properties();
        // These are passed as MyBatis configuration properties, so mapper XML can refer to them as
        // placeholders; prefix is set to an empty string and blobType to BLOB.
        properties.setProperty("prefix", "");
        properties.setProperty("blobType", "BLOB");
        factory.setConfigurationProperties(properties);
        factory.setMapperLocations(new PathMatchingResourcePatternResolver()
                .getResources("classpath:/META-INF/modeler-mybatis-mappings/*.xml"));
        // getObject builds the SqlSessionFactory from the data source, properties and mapper
        // locations set above, so every setter must run before this call; the template then wraps
        // that one factory.
        return new SqlSessionTemplate(factory.getObject());
    }
}
