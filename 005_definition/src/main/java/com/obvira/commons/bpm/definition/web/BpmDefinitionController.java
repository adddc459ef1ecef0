/*
 * REST endpoints under /bpm/definition for listing, editing, versioning, publishing, exporting and
 * importing process definitions. Most handlers pass their arguments straight to BpmDefinitionProxy
 * and wrap its result in a JsonObject, or return JsonObject.SUCCESS when it returns nothing; the
 * category tree alone goes to BpmDefinitionService with the signed-in user's tenant. The two
 * export handlers serialize BpmDefinitionExport objects to JSON with the shared ObjectMapper and
 * write them to the servlet response as a download, one file for a single definition or a ZIP of
 * every export the proxy returns.
 */
package com.obvira.commons.bpm.definition.web;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.goldgov.kduck.base.core.util.DateUtils;
import com.goldgov.kduck.security.principal.AuthUserHolder;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;
import com.obvira.commons.bpm.core.util.ObjectMapperUtils;
import com.obvira.commons.bpm.definition.application.dto.BpmDefinitionExport;
import com.obvira.commons.bpm.definition.domain.service.BpmDefinitionService;
import com.obvira.commons.bpm.definition.web.proxy.BpmDefinitionProxy;
import com.obvira.commons.bpm.definition.web.vo.BpmListRequest;
import com.obvira.commons.bpm.definition.web.vo.BpmSavePropertiesRequest;
import com.obvira.commons.bpm.definition.web.vo.BpmSaveRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "流程定义")
@RestController
@RequestMapping("/bpm/definition")
public class BpmDefinitionController {

    private static final Logger log = LoggerFactory.getLogger(BpmDefinitionController.class);

    /**
     * Carries the definition workflows; bpmDefService is used here only for the category tree.
     */
    private final BpmDefinitionProxy bpmDefinitionProxy;
    private final BpmDefinitionService bpmDefService;

    public BpmDefinitionController(BpmDefinitionProxy bpmDefinitionProxy, BpmDefinitionService bpmDefService) {
        this.bpmDefinitionProxy = bpmDefinitionProxy;
        this.bpmDefService = bpmDefService;
    }

    @GetMapping(value = "/tree")
    @ApiOperation(value = "分类树")
    public JsonObject getCategoryTree(@RequestParam(required = false,defaultValue = "false") boolean includeDef) {
        // The tenant comes from the signed-in user, not the request; includeDef defaults to false,
        // so only dictionary categories are returned unless definitions are asked for.
        return new JsonObject(bpmDefService.getBpmDefTree(AuthUserHolder.getAuthUser().getTenantId(), includeDef));
    }

    @GetMapping("/list")
    @ApiOperation("查询流程定义列表")
    public JsonObject listDefinition(BpmListRequest condition, Page page) {
        // JsonPageObject pairs the returned rows with the same Page passed to the proxy.
        return new JsonPageObject(page, bpmDefinitionProxy.listDefinition(condition, page));
    }

    @GetMapping("/get")
    @ApiOperation("根据id查询流程定义")
    public JsonObject getDefinition(String id) {
        return new JsonObject(bpmDefinitionProxy.getDefinition(id));
    }

    @GetMapping("/history")
    @ApiOperation("查询历史流程定义")
    public JsonObject getHistoric(String id, Boolean includeLatestVersion) {
        // A missing flag means the latest version is included in the history.
        if (includeLatestVersion == null) {
            includeLatestVersion = true;
        }
        return new JsonObject(bpmDefinitionProxy.getHistoric(id, includeLatestVersion));
    }

    @PostMapping("/create")
    @ApiOperation("创建流程定义")
    public JsonObject createDefinition(@RequestBody BpmSaveRequest bpmSaveRequest) {
        return new JsonObject(bpmDefinitionProxy.createDefinition(bpmSaveRequest));
    }

    @PutMapping("/update")
    @ApiOperation("修改流程定义")
    public JsonObject updateDefinition(@RequestBody BpmSaveRequest bpmSaveRequest) {
        bpmDefinitionProxy.updateDefinition(bpmSaveRequest);
        return JsonObject.SUCCESS;
    }

    @DeleteMapping("/remove")
    @ApiOperation("删除流程定义")
    public JsonObject removeDefinition(String id) {
        bpmDefinitionProxy.removeDefinition(id);
        return JsonObject.SUCCESS;
    }

    @PostMapping("/setBpmProperties")
    @ApiOperation("设置流程配置")
    public JsonObject setBpmProperties(@RequestBody BpmSavePropertiesRequest bpmSavePropertiesRequest) {
        bpmDefinitionProxy.setBpmProperties(bpmSavePropertiesRequest);
        return JsonObject.SUCCESS;
    }

    @PutMapping("/publish")
    @ApiOperation("发布流程定义，包括新流程的发布和新版本流程的发布")
    public JsonObject publishDefinition(String id) {
        bpmDefinitionProxy.publishDefinition(id);
        return JsonObject.SUCCESS;
    }

    @PutMapping("/newVersion")
    @ApiOperation("创建新的流程定义版本")
    public JsonObject newVersion(String id, String versionComment) {
        return new JsonObject(bpmDefinitionProxy.newVersion(id, versionComment));
    }

    @GetMapping("/export")
    @ApiOperation("导出流程定义")
    public void exportDefinition(String id, HttpServletResponse response) throws IOException {
        BpmDefinitionExport definitionExport = bpmDefinitionProxy.export(id);

        // The file name is the definition name plus R and its version; a definition named Leave at
        // version 3 gives Leave_R3.json.
        String fileName = String.format("%s_R%s.json", definitionExport.getDefinition().getDefName(),  definitionExport.getDefinition().getVersion());
        // 设置下载文件类型/响应头
        response.setContentType("application/x-msdownload");
        // filename* carries the name percent-encoded as UTF-8; URLEncoder writes spaces as +, so
        // they are turned into %20 for the header.
        response.setHeader("content-disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
        ObjectMapper mapper = ObjectMapperUtils.getDefault();

        String jsonString = mapper.writeValueAsString(definitionExport);

        // The JSON goes to a temp file and is copied from it to the response; the finally block
        // deletes the file even when writing or copying fails.
        File tempFile = Files.createTempFile("export", ".json").toFile();
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                IOUtils.write(jsonString, fileOutputStream, "UTF-8");
            }
            try (FileInputStream fileInputStream = new FileInputStream(tempFile)) {
                IOUtils.copy(fileInputStream, response.getOutputStream());
            }
        } finally {
            Files.deleteIfExists(tempFile.toPath());
        }
    }

    @PostMapping("/import")
    @ApiOperation("导入流程定义")
    public JsonObject importDefinition(MultipartFile file) throws IOException {
        // Only the upload's input stream is passed on; its file name and type are not checked
        // here.
        bpmDefinitionProxy.importDefinition(file.getInputStream());
        return JsonObject.SUCCESS;
    }

    @GetMapping("/batchExport")
    @ApiOperation("批量导出已发布的流程定义")
    public void batchExport(HttpServletResponse response) throws IOException {
        List<BpmDefinitionExport> bpmDefinitionExports = bpmDefinitionProxy.batchExport();

        // The zip name carries the current time formatted as yyyyMMddHHmmss.
        String zipName = String.format("已发布流程定义_%s.zip", DateUtils.formatDate(new Date(), "yyyyMMddHHmmss"));
        // 设置下载文件类型/响应头
        response.setContentType("application/x-msdownload");
        response.setHeader("content-disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(zipName, "UTF-8"));

        // With nothing to export the headers are already set but no body is written, so the client
        // receives an empty download.
        if (CollectionUtils.isEmpty(bpmDefinitionExports)) {
            return;
        }

        // Create the ZIP file
        ServletOutputStream outputStream = response.getOutputStream();
        // bos buffers into zos, which writes to the servlet stream; closing bos at the end of the
        // try also closes zos, which finishes the archive.
        ZipOutputStream zos = new ZipOutputStream(outputStream);
        try (BufferedOutputStream bos = new BufferedOutputStream(zos)) {

            for (BpmDefinitionExport definitionExport : bpmDefinitionExports) {
                ObjectMapper mapper = ObjectMapperUtils.getDefault();
                String jsonString = mapper.writeValueAsString(definitionExport);

                BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(jsonString.getBytes()));
                // Each entry is named like the single export; two exports with the same name and
                // version make ZipOutputStream throw on the duplicate entry, after earlier entries
                // were already sent.
                zos.putNextEntry(new ZipEntry(String.format("%s_R%s.json",  definitionExport.getDefinition().getDefName(), definitionExport.getDefinition().getVersion())));
                int len;
                // Copies in 10240-byte chunks from the in-memory JSON bytes into the current
                // entry.
                byte[] buf = new byte[10240];
                while ((len = bis.read(buf, 0, buf.length)) != -1) {
                    bos.write(buf, 0, len);
                }

                bis.close();
                // Flushing pushes bos's buffer into the current entry before the next
                // putNextEntry; without it, bytes of one definition could land in the next entry.
                bos.flush();
            }
        }
    }

    @PostMapping("/batchImport")
    @ApiOperation("批量导入流程定义")
    public JsonObject batchImport(MultipartFile file) throws IOException {
        // The whole multipart file goes to the proxy, unlike single import, which passes only its
        // input stream.
        bpmDefinitionProxy.batchImport(file);
        return JsonObject.SUCCESS;
    }
}
