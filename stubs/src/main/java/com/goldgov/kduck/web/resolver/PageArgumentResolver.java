/*
 * Stand-in for the kduck web layer's binding of Page, which no registry serves: a controller
 * parameter of type Page marked @RequestParam is bound from the request parameters currentPage and
 * pageSize, like an unmarked one (null when the request has neither). It is put ahead of Spring's
 * @RequestParam resolver, which would look for a single parameter named after the argument.
 */
package com.goldgov.kduck.web.resolver;

import com.goldgov.kduck.service.Page;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

@Component
public class PageArgumentResolver implements HandlerMethodArgumentResolver, BeanPostProcessor {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return Page.class.equals(parameter.getParameterType()) && parameter.hasParameterAnnotation(RequestParam.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        String currentPage = webRequest.getParameter("currentPage");
        String pageSize = webRequest.getParameter("pageSize");
        if (currentPage == null && pageSize == null) {
            return null;
        }
        Page page = new Page();
        if (currentPage != null) {
            page.setCurrentPage(Integer.parseInt(currentPage));
        }
        if (pageSize != null) {
            page.setPageSize(Integer.parseInt(pageSize));
        }
        return page;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (bean instanceof RequestMappingHandlerAdapter) {
            RequestMappingHandlerAdapter adapter = (RequestMappingHandlerAdapter) bean;
            List<HandlerMethodArgumentResolver> resolvers = new ArrayList<>();
            resolvers.add(this);
            resolvers.addAll(adapter.getArgumentResolvers());
            adapter.setArgumentResolvers(resolvers);
        }
        return bean;
    }
}
