/*
 * Maps between the web request and response objects and the application DTO and query, copying
 * same-named properties with Spring BeanUtils; target properties without a match keep their
 * defaults.
 */
package com.obvira.commons.translate.manager.custom.converter;

import cn.kduck.label.client.domain.entity.BusinessLabel;

import com.goldgov.framework.cp.core.util.TagBuildUtils;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;
import com.obvira.commons.translate.manager.application.query.TranslateItemQuery;
import com.obvira.commons.translate.manager.web.vo.GetTranslateItemResponse;
import com.obvira.commons.translate.manager.web.vo.ListTranslateItemRequest;
import com.obvira.commons.translate.manager.web.vo.ListTranslateItemResponse;
import com.obvira.commons.translate.manager.web.vo.SaveTranslateItemRequest;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class TranslateItemVoConverter {

	public TranslateItemDto toDto(SaveTranslateItemRequest request) {

		TranslateItemDto dto = new TranslateItemDto();
		BeanUtils.copyProperties(request, dto);

		return dto;
	}

	public GetTranslateItemResponse toGetResponse(TranslateItemDto dto) {
		// A missing item stays null rather than becoming an empty response.
		if(dto == null){
			return null;
		}
		GetTranslateItemResponse response = new GetTranslateItemResponse();
		BeanUtils.copyProperties(dto, response);

		return response;
	}

	public TranslateItemQuery toQuery(ListTranslateItemRequest request) {
		TranslateItemQuery query = new TranslateItemQuery();
		BeanUtils.copyProperties(request, query);

		// Label filters built from the request become the query's business labels, which list uses
		// to add a label condition when the list is non-empty.
		List<BusinessLabel> labels = TagBuildUtils.buildQuery(request);
		query.setBusinessLabels(labels);

		return query;
	}

	public List<ListTranslateItemResponse> toListResponse(List<TranslateItemDto> dtoList) {
		// Each DTO becomes one response, in the same order; after the property copy,
		// TagBuildUtils.reverse is given the response and the DTO's dynamic fields.
		return dtoList.stream().map(dto -> {
			ListTranslateItemResponse response = new ListTranslateItemResponse();
			BeanUtils.copyProperties(dto, response);

			TagBuildUtils.reverse(response, dto.getDynamicFields());

			return response;
		} ).collect(Collectors.toList());
	}
}
