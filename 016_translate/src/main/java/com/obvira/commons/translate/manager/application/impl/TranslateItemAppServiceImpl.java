/*
 * Application-layer service for translate items that sits between callers and
 * TranslateItemService. Concrete subclasses supply toCondition, toEntity and toDto, and this class
 * uses them to list, save, fetch and remove items. Queries flow from query to condition, then
 * through the domain list, into DTOs, and finally through listWrapper; saves flow from DTO to
 * entity and then to create or update. Label handling through TranslateItemLabelAppServiceImpl
 * runs only when getConfig reports dynamic fields. Save and remove each run in one transaction
 * that rolls back on any Exception.
 */
package com.obvira.commons.translate.manager.application.impl;

import cn.kduck.label.client.domain.entity.BusinessLabel;
import cn.kduck.label.proxy.LabelAppService;

import com.goldgov.framework.cp.core.application.impl.ApplicationServiceImpl;
import com.goldgov.framework.cp.core.config.BizConfig;
import com.goldgov.kduck.dao.query.QuerySupport;
import com.goldgov.kduck.proxy.dict.DictionaryItemService;
import com.goldgov.kduck.service.Page;
import com.obvira.commons.translate.domain.entity.TranslateItem;
import com.obvira.commons.translate.domain.service.TranslateItemService;
import com.obvira.commons.translate.manager.application.TranslateItemAppService;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;
import com.obvira.commons.translate.manager.application.label.TranslateItemLabelAppServiceImpl;
import com.obvira.commons.translate.manager.application.query.TranslateItemQuery;
import com.obvira.commons.translate.manager.config.TranslateItemConfig;
import com.obvira.commons.translate.manager.domain.condition.TranslateItemCondition;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 翻译条目应用层service接口实现
 */
public abstract class TranslateItemAppServiceImpl extends ApplicationServiceImpl<TranslateItemDto, TranslateItemQuery> implements TranslateItemAppService{
	@Autowired
	private TranslateItemService			domainService;
	@Autowired
	private TranslateItemLabelAppServiceImpl bizLabelAppService;

	public TranslateItemAppServiceImpl(DictionaryItemService dictService, LabelAppService labelAppService) {
		super(dictService, labelAppService);
	}

	/**
	 * Validation hooks are empty here; being public and non-final, a subclass can override them to
	 * throw and stop save, modify or remove before any write.
	 */
	public void saveValidation(TranslateItemDto dto) {
	}

	public void modifyValidation(TranslateItemDto dto) {
	}

	public void removeValidation(String[] ids) {
	}

	public abstract TranslateItemCondition toCondition(TranslateItemQuery query);

	public abstract TranslateItem toEntity(TranslateItemDto dto);

	/**
	 * Hook that list calls on the converted DTOs before returning them; it does nothing by
	 * default.
	 */
	public void listWrapper(List<TranslateItemDto> dtoList) {
	}

	public abstract TranslateItemDto toDto(TranslateItem entity,List<BusinessLabel> businessLabels);

	/**
	 * Passes null labels, so the subclass conversion fills no dynamic fields.
	 */
	public TranslateItemDto toDto(TranslateItem entity) {
		return this.toDto(entity, null);
	}

	@Override
	protected BizConfig getConfig() {
		return TranslateItemConfig.INSTANCE;
	}

	@Override
	public List<TranslateItemDto> list(TranslateItemQuery query, Page page) {
		TranslateItemCondition condition = this.toCondition(query);
		// The label filter is attached only for a non-empty label list; null and empty both leave
		// the condition without a label filter.
		if (!CollectionUtils.isEmpty(query.getBusinessLabels())) {
			QuerySupport querySupport = bizLabelAppService.listByBusinessLabel(query.getBusinessLabels());
			condition.setLabelQuerySupport(querySupport);
		}
		List<TranslateItem> list = domainService.list(condition, page);
		// Returns an immutable empty list and skips the label lookup when nothing matched.
		if (CollectionUtils.isEmpty(list)) {
			return Collections.emptyList();
		}
		List<TranslateItemDto> dtoList;
		if (this.getConfig().containsDynamicFields()) {
			// Fetches the labels for all listed ids in one call and hands the whole list to each
			// toDto, which receives the entity along with it.
			List<BusinessLabel> businessLabels = bizLabelAppService.listByBusinessIds(
					list.stream().map(TranslateItem::getId).toArray(String[]::new));
			dtoList = list.stream()
					.map(item -> this.toDto(item, businessLabels))
					.collect(Collectors.toList());
		} else {
			dtoList = list.stream().map(item -> this.toDto(item)).collect(Collectors.toList());
		}
		this.listWrapper(dtoList);
		return dtoList;
	}

	@Override
	public TranslateItemDto preSave() {
		return new TranslateItemDto();
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public TranslateItemDto save(TranslateItemDto dto) {
		String id = dto.getId();
		TranslateItem entity = this.toEntity(dto);
		// A non-empty id means update, and a null or empty id means create; for example, an id of
		// "" goes to the create branch.
		if (StringUtils.isNotEmpty(id)) {
			this.modifyValidation(dto);
			entity.modify(this.getModifier());
			this.domainService.update(entity);
		} else {
			this.saveValidation(dto);
			entity.create(this.getCreator());
			Serializable serialId = this.domainService.create(entity);
			// The generated key is written back so the label step below and the caller both see
			// the new id.
			dto.setId(serialId.toString());
		}
		// Runs after create so that dto.getId() is already set; TranslateItemConfig reports no
		// dynamic fields, so this is skipped with that config.
		if (this.getConfig().containsDynamicFields()
				&& !CollectionUtils.isEmpty(dto.getDynamicFields())) {
			bizLabelAppService.addBusinessLabel(dto.getId(), super.convertLabel(dto.getDynamicFields()));
		}
		return dto;
	}

	@Override
	public TranslateItemDto getById(String id) {
		if (this.getConfig().containsDynamicFields()) {
			List<BusinessLabel> businessLabels = bizLabelAppService.listByBusinessIds(new String[]{id});
			// If the domain lookup finds nothing, the subclass toDto returns null for the null
			// entity.
			return this.toDto(this.domainService.get(id), businessLabels);
		}
		return this.toDto(this.domainService.get(id));
	}

	@Override
	public List<TranslateItemDto> listByIds(String[] ids) {
		// Reuses list with only the ids set and a null page, so filtering and conversion match
		// list.
		TranslateItemQuery query = new TranslateItemQuery();
		query.setIds(ids);
		return this.list(query, null);
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void remove(String[] ids) {
		this.removeValidation(ids);
		// Labels are deleted before the rows inside the same transaction, so a failure in either
		// step rolls back both.
		if (this.getConfig().containsDynamicFields()) {
			bizLabelAppService.deleteBusinessLabel(ids);
		}
		this.domainService.removeByIds(ids);
	}

	public TranslateItemService getDomainService() {
		return this.domainService;
	}

	public TranslateItemLabelAppServiceImpl getBizLabelAppService() {
		return this.bizLabelAppService;
	}
}
