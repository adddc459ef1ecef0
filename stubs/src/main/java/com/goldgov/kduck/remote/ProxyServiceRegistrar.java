/*
 * Stand-in for the kduck remote service registry: in one process, the bean that implements an
 * interface marked {@link ProxyService} gets the service name as an alias, so callers can fetch
 * it by that name as well as by type.
 */
package com.goldgov.kduck.remote;

import com.goldgov.kduck.remote.annotation.ProxyService;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.core.annotation.MergedAnnotations;
import org.springframework.core.annotation.MergedAnnotations.SearchStrategy;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
public class ProxyServiceRegistrar implements BeanFactoryPostProcessor {

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        for (String beanName : beanFactory.getBeanDefinitionNames()) {
            BeanDefinition definition = beanFactory.getBeanDefinition(beanName);
            if (definition.getBeanClassName() == null) {
                continue;
            }
            Class<?> beanClass;
            try {
                beanClass = ClassUtils.forName(definition.getBeanClassName(), beanFactory.getBeanClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            MergedAnnotations.from(beanClass, SearchStrategy.TYPE_HIERARCHY).stream(ProxyService.class)
                .map(proxyService -> proxyService.getString("serviceName"))
                .filter(serviceName -> !beanFactory.containsBean(serviceName))
                .forEach(serviceName -> beanFactory.registerAlias(beanName, serviceName));
        }
    }
}
