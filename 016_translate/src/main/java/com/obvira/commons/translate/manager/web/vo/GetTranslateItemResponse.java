package com.obvira.commons.translate.manager.web.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.goldgov.framework.cp.core.annotation.Dictionary;
import com.goldgov.framework.cp.core.dto.AbstractVo;
import com.goldgov.framework.cp.core.dto.MultiSelection;
import com.goldgov.framework.cp.core.web.json.serialize.DictTitleSerializer;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;

import java.util.Date;

import lombok.Data;

/**
 * 翻译条目 - 查询翻译条目详细信息 - 响应VO
 *
 */
@Data
public class GetTranslateItemResponse extends AbstractVo<GetTranslateItemResponse, TranslateItemDto> {

    // 主键
    private String id;

    // 翻译上下文
    private String context;

    // 原文hash编码
    private String originHashCode;

    // 原文
    private String content;

    // 自动翻译
    private String autoTranslatedContent;

    // 英文
    private String en;

    // 中文
    private String zh;

    // 描述信息
    private String description;

    // 标签
    private String itemTag;

    // 翻译条目状态
    @JsonSerialize(using = DictTitleSerializer.class)
    @Dictionary(dictCode = "translateItemStatus")
    private MultiSelection itemStatus;

    // 确认人编号
    private String confirmUserId;

    // 确认人姓名
    private String confirmUserName;

    // 确认时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date confirmTime;

    // 创建人编号
    private String createUserId;

    // 创建人姓名
    private String createUserName;

    // 创建时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;

    // 最后修改人编号
    private String lastModifyUserId;

    // 最后修改人姓名
    private String lastModifyUserName;

    // 最后修改时间
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date lastModifyTime;
}
