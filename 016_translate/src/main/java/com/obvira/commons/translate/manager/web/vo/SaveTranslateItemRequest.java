/*
 * Request body for saving a translation item. Lombok generates getters, setters, equals, hashCode
 * and toString for every field, plus an empty constructor and an all-fields constructor. The class
 * is typed against TranslateItemDto through its AbstractVo parent.
 */
package com.obvira.commons.translate.manager.web.vo;

import com.goldgov.framework.cp.core.dto.AbstractVo;
import com.goldgov.framework.cp.core.dto.DynamicFields;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public class SaveTranslateItemRequest extends AbstractVo<SaveTranslateItemRequest, TranslateItemDto> {
        private String id;
        private String confirmUserId;
        private String createUserId;
        private String lastModifyUserId;
        private String originHashCode;
        private String content;
        private String autoTranslatedContent;
        private String zh;
        private DynamicFields dynamicFields;
    }
