/*
 * Servlet endpoint that the translation service posts results to. It first requires every
 * configured header to be present with the same value and answers 403 otherwise. It then parses
 * the JSON body into a TranslateResponseResult and passes non-empty results to the
 * TranslateCallbackHandler bean, answering 500 if that handler throws. Because the servlet is
 * created with new rather than by Spring, it looks up its beans through SpringBeanUtils on each
 * request.
 */
package com.obvira.commons.translate.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.translate.client.config.TranslateProperties;
import com.obvira.commons.translate.client.model.TranslateResponseResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslateCallbackServlet extends HttpServlet {

    private static final Logger log = LoggerFactory.getLogger(TranslateCallbackServlet.class);

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        //翻译服务回调时须带回请求时发出的请求头
        for (Map.Entry<String, String> header : SpringBeanUtils.getBean(TranslateProperties.class).getHeaders().entrySet()) {
            String value = request.getHeader(header.getKey());
            // A missing header fails the same way as a wrong one. MessageDigest.isEqual compares
            // the UTF-8 bytes without stopping at the first difference. With no configured
            // headers, every request passes this loop.
            if (value == null || !MessageDigest.isEqual(value.getBytes(StandardCharsets.UTF_8),
                header.getValue().getBytes(StandardCharsets.UTF_8))) {
                log.error("翻译回调请求头校验失败: {}", header.getKey());
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
        }
        ObjectMapper mapper = new ObjectMapper();
        TranslateResponseResult result = mapper.readValue(request.getReader(), TranslateResponseResult.class);
        if (log.isDebugEnabled()) {
            log.debug("已捕获翻译回调，获取翻译数量:{}", result.getTranslated().size());
        }
        // An empty result is logged and the request ends without an error status, so the handler
        // never runs with nothing to apply.
        if (result.getTranslated().size() == 0) {
          log.error("回调翻译数量为0，请检查翻译服务状态");
          return;
        }
        try {
            //回调处理事件
            TranslateCallbackHandler translateCallbackHandler = SpringBeanUtils
                .getBean(TranslateCallbackHandler.class);
            translateCallbackHandler.callback(result);
        } catch (Exception e) {
            log.error("翻译回调处理失败", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    public static void main(String[] args) {
        String path = "/Users/sample-user/Downloads/sample-project/translated.json";
    }

}
