/*
 * Holds the criteria for a translate-item query. Most text columns get three fields: an exact
 * value, an array of values and a "Like" string. Time columns get a start and end Date instead.
 * The object also carries a sort field, a sort direction and a list of business labels.
 */
package com.obvira.commons.translate.manager.application.query;

import cn.kduck.label.client.domain.entity.BusinessLabel;

import com.goldgov.kduck.base.core.query.QueryOrder;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class TranslateItemQuery {

    private List<BusinessLabel> businessLabels;

    private String sortBy;
    /**
     * Pairs with sortBy; null until a caller sets it.
     */
    private QueryOrder.SortDirection order;

    // ID列表
    private String id;
    private String[] ids;
    // 其他属性
    // 翻译上下文
    private String context;
    private String[] contexts;
    private String contextLike;
    // 原文唯一标识
    private String originHashCode;
    private String[] originHashCodes;
    private String originHashCodeLike;
    // 原文
    private String content;
    private String[] contents;
    private String contentLike;
    // 自动翻译后内容
    private String autoTranslatedContent;
    private String[] autoTranslatedContents;
    private String autoTranslatedContentLike;
    // EN
    private String en;
    private String[] ens;
    private String enLike;
    // ZH
    private String zh;
    private String[] zhs;
    private String zhLike;
    // Description
    private String description;
    private String[] descriptions;
    private String descriptionLike;
    // 词条类型
    private String itemTag;
    private String[] itemTags;
    private String itemTagLike;
    // 词条状态
    private String itemStatus;
    /**
     * The name keeps the plain "s" plural pattern, so Lombok generates getItemStatuss and
     * setItemStatuss.
     */
    private String[] itemStatuss;
    private String itemStatusLike;
    // ConfirmUserId
    private String confirmUserId;
    private String[] confirmUserIds;
    private String confirmUserIdLike;
    // ConfirmUserName
    private String confirmUserName;
    private String[] confirmUserNames;
    private String confirmUserNameLike;
    // ConfirmTime
    private Date confirmTimeStart;
    private Date confirmTimeEnd;
    // CreateUserId
    private String createUserId;
    private String[] createUserIds;
    private String createUserIdLike;
    // CreateUserName
    private String createUserName;
    private String[] createUserNames;
    private String createUserNameLike;
    // CreateTime
    private Date createTimeStart;
    private Date createTimeEnd;
    // LastModifyUserId
    private String lastModifyUserId;
    private String[] lastModifyUserIds;
    private String lastModifyUserIdLike;
    // LastModifyUserName
    private String lastModifyUserName;
    private String[] lastModifyUserNames;
    private String lastModifyUserNameLike;
    // LastModifyTime
    private Date lastModifyTimeStart;
    private Date lastModifyTimeEnd;

}
