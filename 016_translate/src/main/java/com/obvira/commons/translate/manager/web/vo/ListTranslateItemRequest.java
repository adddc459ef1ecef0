/*
 * Carries the sort and filter parameters bound from the query string of the list endpoint. The
 * controller's converter turns it into a TranslateItemQuery, with sortBy and order choosing the
 * sort and the remaining fields serving as filter values.
 */
package com.obvira.commons.translate.manager.web.vo;

import com.goldgov.framework.cp.core.dto.AbstractVo;
import com.goldgov.kduck.base.core.query.QueryOrder;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;

import lombok.Data;
import lombok.Getter;

/**
 * 翻译条目 - 查询翻译条目列表 - 请求VO
 *
 */
@Data
public class ListTranslateItemRequest extends AbstractVo<ListTranslateItemRequest, TranslateItemDto> {

    // 排序字段
    @Getter
    private String sortBy;
    // 排序方式
    @Getter
    private QueryOrder.SortDirection order;

    @Getter
    private String id;

    @Getter
    private String confirmUserId;

    @Getter
    private String createUserId;

    @Getter
    private String lastModifyUserId;

    @Getter
    private String originHashCode;

    @Getter
    private String content;

    @Getter
    private String zh;

    @Getter
    private String currentOrgId;

}
