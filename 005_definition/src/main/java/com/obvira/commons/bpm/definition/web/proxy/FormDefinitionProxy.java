/*
 * Adapts web-layer form requests to FormDefAppService and maps the form definitions it returns
 * into response objects, using BeanUtils.copyProperties for same-named, type-compatible properties
 * in both directions. Every read path rebuilds the creator as a UserDTO from the entity's creator
 * id and name, so each returned definition must carry a creator or a NullPointerException follows.
 * Writes build a fresh FormDefinition from the request and hand it to the service, while create
 * and newVersion copy the entity the service returns into the response.
 */
package com.obvira.commons.bpm.definition.web.proxy;

import com.goldgov.framework.cp.core.dto.UserDTO;
import com.goldgov.kduck.service.Page;
import com.obvira.commons.bpm.definition.application.FormDefAppService;
import com.obvira.commons.bpm.definition.domain.condition.FormDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.FormDefinition;
import com.obvira.commons.bpm.definition.web.vo.FormGetResponse;
import com.obvira.commons.bpm.definition.web.vo.FormListRequest;
import com.obvira.commons.bpm.definition.web.vo.FormListResponse;
import com.obvira.commons.bpm.definition.web.vo.FormSaveFormContentRequest;
import com.obvira.commons.bpm.definition.web.vo.FormSaveRequest;
import com.obvira.commons.bpm.definition.web.vo.FormSaveResponse;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FormDefinitionProxy {

	@Autowired
	private FormDefAppService formDefAppService;

	public List<FormListResponse> listDefinition(FormListRequest formListRequest, Page page) {
		FormDefinitionCondition condition = new FormDefinitionCondition();
		BeanUtils.copyProperties(formListRequest, condition);
		// The condition is passed on unchanged after the copy; only request fields whose names and
		// types match the condition are set.
		List<FormDefinition> formDefinitions = formDefAppService.listBpmDefs(condition, page);
		return formDefinitions.stream().map(formDefinition -> {
			FormListResponse response = new FormListResponse();
			BeanUtils.copyProperties(formDefinition, response);
			response.setCreator(new UserDTO(formDefinition.getCreator().getCreateUserId(), formDefinition.getCreator().getCreateUserName()));
			return response;
		}).collect(Collectors.toList());
	}

	public FormGetResponse getDefinition(String id) {
		FormDefinition formDefinition = formDefAppService.getById(id);
		FormGetResponse response = new FormGetResponse();
		// A null definition from getById makes copyProperties throw IllegalArgumentException
		// before the creator is read.
		BeanUtils.copyProperties(formDefinition, response);
		response.setCreator(new UserDTO(formDefinition.getCreator().getCreateUserId(), formDefinition.getCreator().getCreateUserName()));
		return response;
	}

	public FormGetResponse getEffectiveDefinitionByCode(String formCode) {
		// Looks up by form code rather than by id; a null result makes copyProperties throw
		// IllegalArgumentException.
		FormDefinition formDefinition = formDefAppService.getEffectiveDefByCode(formCode);
		FormGetResponse response = new FormGetResponse();
		BeanUtils.copyProperties(formDefinition, response);
		response.setCreator(new UserDTO(formDefinition.getCreator().getCreateUserId(), formDefinition.getCreator().getCreateUserName()));
		return response;
	}

	public List<FormListResponse> getHistoric(String id, Boolean includeLatestVersion) {
		List<FormDefinition> formDefinitions = formDefAppService.listHistoric(id, includeLatestVersion);
		return formDefinitions.stream().map(formDefinition -> {
			FormListResponse response = new FormListResponse();
			BeanUtils.copyProperties(formDefinition, response);
			response.setCreator(new UserDTO(formDefinition.getCreator().getCreateUserId(), formDefinition.getCreator().getCreateUserName()));
			return response;
		}).collect(Collectors.toList());
	}

	public FormSaveResponse createDefinition(FormSaveRequest formSaveRequest) {
		FormDefinition formDefinition = new FormDefinition();
		BeanUtils.copyProperties(formSaveRequest, formDefinition);
		FormDefinition newForm = formDefAppService.create(formDefinition);
		FormSaveResponse formSaveResponse = new FormSaveResponse();
		// Copied from the entity create returns, so values the service sets reach the caller
		// rather than just echoing the request.
		BeanUtils.copyProperties(newForm, formSaveResponse);
		return formSaveResponse;
	}

	public void updateDefinition(FormSaveRequest formSaveRequest) {
		FormDefinition formDefinition = new FormDefinition();
		BeanUtils.copyProperties(formSaveRequest, formDefinition);
		// The id is taken straight from the request, and the copied entity supplies the new field
		// values.
		formDefAppService.modify(formSaveRequest.getDefId(), formDefinition);
	}

	public void removeDefinition(String id) {
		formDefAppService.remove(id);
	}

	public void setBpmProperties(FormSaveFormContentRequest formSaveFormContentRequest) {
		// Passes on only the request's id and form content.
		formDefAppService.setFormContent(formSaveFormContentRequest.getId(), formSaveFormContentRequest.getFormContent());
	}

	public void publishDefinition(String id) {
		formDefAppService.publishDefinition(id);
	}

	public FormSaveResponse newVersion(String id, String versionComment) {
		FormDefinition formDefinition = formDefAppService.newVersion(id, versionComment);
		FormSaveResponse formSaveResponse = new FormSaveResponse();
		// The response is copied from the entity newVersion returns.
		BeanUtils.copyProperties(formDefinition, formSaveResponse);
		return formSaveResponse;
	}
}
