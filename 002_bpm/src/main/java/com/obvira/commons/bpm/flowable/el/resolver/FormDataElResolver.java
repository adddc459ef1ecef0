/*
 * EL resolver for top-level identifiers that are read from a cached form. When the current
 * variable container has a formDataId, the identifier is looked up as a key in the FormData cached
 * under the context's definition key and that id. Otherwise normal variable resolution applies.
 */
package com.obvira.commons.bpm.flowable.el.resolver;

import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.bpm.core.api.form.FormData;
import com.obvira.commons.bpm.core.context.BpmEngineContextUtils;
import com.obvira.commons.bpm.core.service.FormCacheService;

import org.flowable.common.engine.api.variable.VariableContainer;
import org.flowable.common.engine.impl.el.VariableContainerELResolver;
import org.flowable.common.engine.impl.javax.el.ELContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FormData（表单数据）表达式解析，表达式格式：
 *
 * <pre class="code">{@code
 *   "${field}"
 * }</pre>
 *
 */
public class FormDataElResolver extends VariableContainerELResolver {

    private static final Logger log = LoggerFactory.getLogger(FormDataElResolver.class);

    private final FormCacheService formCacheService;

    public FormDataElResolver() {
        // Fetched from the Spring context once at construction, so that context must already be
        // available then.
        this.formCacheService = SpringBeanUtils.getBean(FormCacheService.class);
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {

        // Only bare identifiers such as ${field} are handled; property access on an object always
        // falls to the final return.
        if (base == null) {
            VariableContainer variableContainer = getVariableContainer(context);
            if (!variableContainer.hasVariable("formDataId")) {
                // Without a formDataId, behaviour is that of the ordinary variable resolver.
                return super.getValue(context, base, property);
            }

            String bpmDefKey = BpmEngineContextUtils.get().getBpmDefKey();
            String formId = (String) variableContainer.getVariable("formDataId");
            FormData formData = formCacheService.getWithCache(bpmDefKey, formId);

            // Example: for ${amount}, when the form contains the key amount, its value is returned
            // and marked resolved.
            if (formData != null && formData.containsKey(property)) {
                context.setPropertyResolved(true);
                return formData.get(property);
            }
        }

        // Returns null without marking the property resolved, so later resolvers in the chain can
        // still try it.
        return null;
    }

}
