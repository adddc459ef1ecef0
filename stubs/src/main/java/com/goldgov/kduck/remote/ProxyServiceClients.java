/*
 * Stand-in for the kduck remote framework's service clients: an interface marked @ProxyService that
 * no bean of this application implements gets a client bean, which calls the method of the same
 * name and parameter types on the bean registered under the service name (a stand-in of the remote
 * provider, in process).
 */
package com.goldgov.kduck.remote;

import com.goldgov.kduck.remote.annotation.ProxyService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
public class ProxyServiceClients implements BeanDefinitionRegistryPostProcessor, BeanFactoryAware {

    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(org.springframework.beans.factory.annotation.AnnotatedBeanDefinition definition) {
                return definition.getMetadata().isInterface();
            }
        };
        scanner.addIncludeFilter(new AnnotationTypeFilter(ProxyService.class));
        for (BeanDefinition candidate : scanner.findCandidateComponents("com.obvira")) {
            Class<?> type = ClassUtils.resolveClassName(candidate.getBeanClassName(), getClass().getClassLoader());
            if (!implemented(registry, type)) {
                String serviceName = type.getAnnotation(ProxyService.class).serviceName();
                registry.registerBeanDefinition(type.getName(), new RootBeanDefinition((Class<Object>) type, () -> client(type, serviceName)));
            }
        }
    }

    private static boolean implemented(BeanDefinitionRegistry registry, Class<?> type) {
        for (String name : registry.getBeanDefinitionNames()) {
            String className = registry.getBeanDefinition(name).getBeanClassName();
            if (className != null && ClassUtils.isPresent(className, type.getClassLoader())
                    && type.isAssignableFrom(ClassUtils.resolveClassName(className, type.getClassLoader()))) {
                return true;
            }
        }
        return false;
    }

    private Object client(Class<?> type, String serviceName) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Object provider = beanFactory.getBean(serviceName);
            try {
                return provider.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        });
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
    }
}
