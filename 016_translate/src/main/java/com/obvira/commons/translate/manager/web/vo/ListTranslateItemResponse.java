/*
 * Holds one row of the list endpoint's output, built from TranslateItemDto values by the
 * converter's toListResponse. Jackson writes itemStatus through DictTitleSerializer against the
 * translateItemStatus dictionary. It writes confirmTime with the yyyy-MM-dd pattern in GMT+8, so
 * the time of day is dropped and the calendar day is taken in that zone rather than the server's.
 */
package com.obvira.commons.translate.manager.web.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.DateSerializer;
import com.goldgov.framework.cp.core.annotation.Dictionary;
import com.goldgov.framework.cp.core.dto.AbstractVo;
import com.goldgov.framework.cp.core.dto.MultiSelection;
import com.goldgov.framework.cp.core.web.json.serialize.DictTitleSerializer;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;

import java.util.Date;

import lombok.Data;
import lombok.Getter;

/**
 * 翻译条目 - 查询翻译条目列表 - 响应VO
 *
 */
@Data
public class ListTranslateItemResponse extends AbstractVo<ListTranslateItemResponse, TranslateItemDto> {

    // 主键
    @Getter
    private String id;

    // 确认人编号
    @Getter
    private String confirmUserId;

    // 创建人编号
    @Getter
    private String createUserId;

    // 最后修改人编号
    @Getter
    private String lastModifyUserId;

    // 原文hash编码
    @Getter
    private String originHashCode;

    // 原文
    @Getter
    private String content;

    // 中文
    @Getter
    private String zh;

    // 翻译条目状态
    @Getter
    @JsonSerialize(using = DictTitleSerializer.class)
    @Dictionary(dictCode = "translateItemStatus")
    private MultiSelection itemStatus;

    // 确认人姓名
    @Getter
    private String confirmUserName;

    // 确认时间
    @Getter
    @JsonFormat(pattern = "yyyy-MM-dd", timezone ="GMT+8" )
    @JsonSerialize(using = DateSerializer.class)
    private Date confirmTime;

    /**
     * Repeats the field's format on the setter, so the same date pattern and zone are used when a
     * confirmTime is read from JSON into this object.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone ="GMT+8" )
    public void setConfirmTime(Date confirmTime) {
        this.confirmTime = confirmTime;
    }

}
