/*
 * Concrete translate item application service that supplies the three conversions the base class
 * needs, mapping the generic id fields onto the translateItemId fields used by the condition and
 * the entity.
 */
package com.obvira.commons.translate.manager.custom;

import cn.kduck.label.client.domain.entity.BusinessLabel;
import cn.kduck.label.proxy.LabelAppService;

import com.goldgov.framework.cp.core.constant.BeanCopyMapperConstants;
import com.goldgov.kduck.base.core.util.beans.BeanCopyUtils;
import com.goldgov.kduck.proxy.dict.DictionaryItemService;
import com.obvira.commons.translate.domain.entity.TranslateItem;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;
import com.obvira.commons.translate.manager.application.impl.TranslateItemAppServiceImpl;
import com.obvira.commons.translate.manager.application.query.TranslateItemQuery;
import com.obvira.commons.translate.manager.domain.condition.TranslateItemCondition;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TranslateItemCustomAppServiceImpl extends TranslateItemAppServiceImpl {

	public TranslateItemCustomAppServiceImpl(DictionaryItemService dictService, LabelAppService labelAppService) {
		super(dictService, labelAppService);
	}

	@Override
	public TranslateItemCondition toCondition(TranslateItemQuery query) {
		TranslateItemCondition condition = new TranslateItemCondition();
		// sortBy and order are left out of the bulk copy and set only when present, so an empty
		// sortBy or a null order keeps the condition's own defaults in place.
		BeanUtils.copyProperties(query, condition,"sortBy","order");
		if(StringUtils.isNotEmpty(query.getSortBy())){
			condition.setSortBy(query.getSortBy());
		}
		if(query.getOrder() != null){
			condition.setOrder(query.getOrder());
		}

		// The query's id and ids become translateItemId and translateItemIds, which the name-based
		// copy cannot fill because the names differ.
		condition.setTranslateItemId(query.getId());
		condition.setTranslateItemIds(query.getIds());
		return condition;
	}

	@Override
	public TranslateItem toEntity(TranslateItemDto dto) {
			TranslateItem entity = new TranslateItem();
			BeanCopyUtils.copyProperties(dto,entity, BeanCopyMapperConstants.DEFAULT_MAPPERS);
			// For a new item the DTO id is empty, so translateItemId carries that empty value into
			// create.
			entity.setTranslateItemId(dto.getId());
			return entity;

	}

	@Override
	public TranslateItemDto toDto(TranslateItem entity,List<BusinessLabel> businessLabels) {
		// A null entity gives null, which getById returns as is.
		if(entity == null){
			return null;
		}
		TranslateItemDto dto = new TranslateItemDto();
		BeanCopyUtils.copyProperties(entity,dto,BeanCopyMapperConstants.DEFAULT_MAPPERS);
		// The DTO id comes from translateItemId, while the dynamic fields below are matched by
		// entity.getId().
		dto.setId(entity.getTranslateItemId());
		if (!CollectionUtils.isEmpty(businessLabels)) {
			super.setDynamicFields(entity.getId(), dto, businessLabels);
		}
		return dto;
	}

}
