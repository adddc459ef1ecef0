/*
 * Label application service for translate items that plugs TranslateItemLabelServiceImpl into the
 * inherited label logic by returning it from getBusinessLabelService.
 */
package com.obvira.commons.translate.manager.application.label;

import cn.kduck.label.client.application.impl.BusinessLabelAppServiceImpl;
import cn.kduck.label.client.domain.serivce.BusinessLabelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 翻译条目标签应用层service实现
 */
@Service
public class TranslateItemLabelAppServiceImpl extends BusinessLabelAppServiceImpl{

    @Autowired
    private TranslateItemLabelServiceImpl labelServiceImpl;

    @Override
    public BusinessLabelService getBusinessLabelService(){
        return labelServiceImpl;
    }

}
