/*
 * Adapts web-layer requests to BpmDefAppService and maps the process definitions it returns back
 * into response objects. Requests become a BpmDefinition or BpmDefinitionCondition through
 * Spring's BeanUtils.copyProperties, which copies only properties with the same name and an
 * assignable type; results go through the same copy into the response type. The creator is not
 * left to that copy: it is rebuilt as a UserDTO from the entity's creator id and name. Imports
 * parse JSON exports with the shared ObjectMapper, and a batch import reads a zip upload and
 * imports each stream in turn.
 */
package com.obvira.commons.bpm.definition.web.proxy;

import com.goldgov.framework.cp.core.dto.UserDTO;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.web.json.JsonObject;
import com.obvira.commons.bpm.core.exception.BpmException;
import com.obvira.commons.bpm.core.util.ObjectMapperUtils;
import com.obvira.commons.bpm.definition.application.BpmDefAppService;
import com.obvira.commons.bpm.definition.application.dto.BpmDefinitionExport;
import com.obvira.commons.bpm.definition.domain.condition.BpmDefinitionCondition;
import com.obvira.commons.bpm.definition.domain.entity.BpmDefinition;
import com.obvira.commons.bpm.definition.util.ZipUtils;
import com.obvira.commons.bpm.definition.web.vo.BpmGetResponse;
import com.obvira.commons.bpm.definition.web.vo.BpmListRequest;
import com.obvira.commons.bpm.definition.web.vo.BpmListResponse;
import com.obvira.commons.bpm.definition.web.vo.BpmSavePropertiesRequest;
import com.obvira.commons.bpm.definition.web.vo.BpmSaveRequest;
import com.obvira.commons.bpm.definition.web.vo.BpmSaveResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class BpmDefinitionProxy {

	@Autowired
	private BpmDefAppService bpmDefAppService;

	/**
	 * Returns one response per definition, in the order the service returns them for the given
	 * page.
	 */
	public List<BpmListResponse> listDefinition(BpmListRequest bpmListRequest, Page page) {
		BpmDefinitionCondition condition = new BpmDefinitionCondition();
		BeanUtils.copyProperties(bpmListRequest, condition);
		// Must stay after the copy, because copyProperties would overwrite any condition field set
		// before it.
		condition.manageVersion();
		List<BpmDefinition> bpmDefinitions = bpmDefAppService.listBpmDefs(condition, page);
		return bpmDefinitions.stream().map(bpmDefinition -> {
			BpmListResponse response = new BpmListResponse();
			BeanUtils.copyProperties(bpmDefinition, response);
			// Each definition needs a non-null creator; otherwise this throws NullPointerException
			// and the whole list fails.
			response.setCreator(new UserDTO(bpmDefinition.getCreator().getCreateUserId(), bpmDefinition.getCreator().getCreateUserName()));
			return response;
		}).collect(Collectors.toList());
	}

	public BpmGetResponse getDefinition(String id) {
		BpmDefinition bpmDefinition = bpmDefAppService.getById(id);
		BpmGetResponse response = new BpmGetResponse();
		// copyProperties rejects a null source, so a definition that is not found surfaces as an
		// IllegalArgumentException if getById returns null.
		BeanUtils.copyProperties(bpmDefinition, response);
		response.setCreator(new UserDTO(bpmDefinition.getCreator().getCreateUserId(), bpmDefinition.getCreator().getCreateUserName()));
		return response;
	}

	public List<BpmListResponse> getHistoric(String id, Boolean includeLatestVersion) {
		List<BpmDefinition> bpmDefinitions = bpmDefAppService.listHistoric(id, includeLatestVersion);
		return bpmDefinitions.stream().map(bpmDefinition -> {
			BpmListResponse response = new BpmListResponse();
			BeanUtils.copyProperties(bpmDefinition, response);
			response.setCreator(new UserDTO(bpmDefinition.getCreator().getCreateUserId(), bpmDefinition.getCreator().getCreateUserName()));
			return response;
		}).collect(Collectors.toList());
	}

	public BpmSaveResponse createDefinition(BpmSaveRequest bpmDefCreateDto) {
		BpmDefinition bpmDefinition = new BpmDefinition();
		BeanUtils.copyProperties(bpmDefCreateDto, bpmDefinition);
		// The response is copied from the entity the service returns, not from the request, so
		// values the service fills in reach the caller.
		BpmDefinition newBpm = bpmDefAppService.create(bpmDefinition);
		BpmSaveResponse response = new BpmSaveResponse();
		BeanUtils.copyProperties(newBpm, response);
		return response;
	}

	public void updateDefinition(BpmSaveRequest bpmSaveRequest) {
		BpmDefinition bpmDefCreateDto = new BpmDefinition();
		BeanUtils.copyProperties(bpmSaveRequest, bpmDefCreateDto);
		// The id is read back from the copied entity, so the request's defId must be set for the
		// service to know which definition to change.
		bpmDefAppService.modify(bpmDefCreateDto.getDefId(), bpmDefCreateDto);
	}

	public JsonObject removeDefinition(String id) {
		bpmDefAppService.remove(id);
		// SUCCESS is returned only when remove completes without throwing.
		return JsonObject.SUCCESS;
	}

	public void setBpmProperties(BpmSavePropertiesRequest bpmSavePropertiesRequest) {
		bpmDefAppService.setBpmProperties(bpmSavePropertiesRequest.getId(), bpmSavePropertiesRequest.getProcessProperties());
	}

	public void publishDefinition(String id) {
		bpmDefAppService.publishDefinition(id);
	}

	public BpmSaveResponse newVersion(String id, String versionComment) {
		BpmDefinition bpmDefinition = bpmDefAppService.newVersion(id, versionComment);
		BpmSaveResponse response = new BpmSaveResponse();
		BeanUtils.copyProperties(bpmDefinition, response);
		return response;
	}

	public BpmDefinitionExport export(String id) {
		return bpmDefAppService.exportDefinition(id);
	}

	public List<BpmDefinitionExport> batchExport() {
		return bpmDefAppService.batchExport();
	}

	public void importDefinition(InputStream inputStream) {
		try {
			// Reads the whole stream as one exported definition; malformed JSON or content that
			// does not map to BpmDefinitionExport raises an IOException, which is rethrown as
			// BpmException with the cause kept.
			BpmDefinitionExport importData = ObjectMapperUtils.getDefault().readValue(inputStream, BpmDefinitionExport.class);
			bpmDefAppService.importDefinition(importData);
		} catch (IOException e) {
			throw new BpmException("导入模型不匹配", e);
		}
	}

	public void batchImport(MultipartFile multipartFile) {
		// Streams are imported in list order; a failing entry throws out of forEach, so later
		// entries are skipped while earlier ones have already been handed to the service.
		List<InputStream> inputStreams = ZipUtils.readZipFile(multipartFile);
		inputStreams.forEach(inputStream -> {
			importDefinition(inputStream);
		});
	}
}
