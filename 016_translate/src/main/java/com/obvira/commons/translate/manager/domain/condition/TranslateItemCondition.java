/*
 * Carries the filter and sort settings for querying translation items. Each filter field is tagged
 * with @Condition, which names a table column and a comparison type. Text columns get three
 * fields, for EQUALS, IN and CONTAINS, while the three time columns each get an inclusive lower
 * and upper bound. Lombok's @Data generates the getters and setters, so a caller sets only the
 * criteria it needs and passes the object on. Sorting comes from the two ignored fields at the
 * top.
 */
package com.obvira.commons.translate.manager.domain.condition;

import com.goldgov.kduck.base.core.condition.Condition;
import com.goldgov.kduck.base.core.entity.BaseOrderCondition;
import com.goldgov.kduck.base.core.query.QueryOrder.SortDirection;
import com.goldgov.kduck.dao.query.QuerySupport;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType;
import lombok.Data;

import java.util.Date;

/**
 * 翻译项查询对象 实体
 */
@Data
public class TranslateItemCondition extends BaseOrderCondition {

    /**
     * Marked ignored so it never becomes a column filter. It holds a sort key, which is the Java
     * property name createTime rather than the column name create_time, and that key is its
     * default.
     */
    @Condition(ignored = true)
    private String sortBy = "createTime";

    /**
     * Also ignored as a filter. It defaults to descending, so together with sortBy an untouched
     * instance asks for the most recently created items first.
     */
    @Condition(ignored = true)
    private SortDirection order = SortDirection.descend;

    @Condition(fieldName = "translate_item_id", value = ConditionType.EQUALS)
    private String translateItemId;

    @Condition(fieldName = "translate_item_id", value = ConditionType.IN)
    private String[] translateItemIds;

    /**
     * Uses the same column and IN comparison as translateItemIds, but with subQuery = true. The
     * nested QuerySupport provides the set of ids as a subquery instead of a literal array, so the
     * caller builds that inner query separately.
     */
    @Condition(fieldName = "translate_item_id", value = ConditionType.IN, subQuery = true)
    private QuerySupport labelQuerySupport;

    @Condition(fieldName = "context", value = ConditionType.EQUALS)
    private String context;

    @Condition(fieldName = "context", value = ConditionType.IN)
    private String[] contexts;

    /**
     * CONTAINS is a substring match, unlike the exact EQUALS on context. For example, a value of
     * "menu" would match any context that contains that text anywhere.
     */
    @Condition(fieldName = "context", value = ConditionType.CONTAINS)
    private String contextLike;

    /**
     * This origin_hash_code filter is a plain string, and this class does not compute any hash. A
     * caller must supply the value already stored in the column.
     */
    @Condition(fieldName = "origin_hash_code", value = ConditionType.EQUALS)
    private String originHashCode;

    @Condition(fieldName = "origin_hash_code", value = ConditionType.IN)
    private String[] originHashCodes;

    @Condition(fieldName = "origin_hash_code", value = ConditionType.CONTAINS)
    private String originHashCodeLike;

    @Condition(fieldName = "content", value = ConditionType.EQUALS)
    private String content;

    @Condition(fieldName = "content", value = ConditionType.IN)
    private String[] contents;

    @Condition(fieldName = "content", value = ConditionType.CONTAINS)
    private String contentLike;

    @Condition(fieldName = "auto_translated_content", value = ConditionType.EQUALS)
    private String autoTranslatedContent;

    @Condition(fieldName = "auto_translated_content", value = ConditionType.IN)
    private String[] autoTranslatedContents;

    @Condition(fieldName = "auto_translated_content", value = ConditionType.CONTAINS)
    private String autoTranslatedContentLike;

    @Condition(fieldName = "en", value = ConditionType.EQUALS)
    private String en;

    @Condition(fieldName = "en", value = ConditionType.IN)
    private String[] ens;

    @Condition(fieldName = "en", value = ConditionType.CONTAINS)
    private String enLike;

    @Condition(fieldName = "zh", value = ConditionType.EQUALS)
    private String zh;

    @Condition(fieldName = "zh", value = ConditionType.IN)
    private String[] zhs;

    @Condition(fieldName = "zh", value = ConditionType.CONTAINS)
    private String zhLike;

    @Condition(fieldName = "description", value = ConditionType.EQUALS)
    private String description;

    @Condition(fieldName = "description", value = ConditionType.IN)
    private String[] descriptions;

    @Condition(fieldName = "description", value = ConditionType.CONTAINS)
    private String descriptionLike;

    @Condition(fieldName = "item_tag", value = ConditionType.EQUALS)
    private String itemTag;

    @Condition(fieldName = "item_tag", value = ConditionType.IN)
    private String[] itemTags;

    @Condition(fieldName = "item_tag", value = ConditionType.CONTAINS)
    private String itemTagLike;

    @Condition(fieldName = "item_status", value = ConditionType.EQUALS)
    private String itemStatus;

    /**
     * The field name ends in a doubled "s" but still follows the plural IN pattern: an array of
     * item_status values, any of which may match.
     */
    @Condition(fieldName = "item_status", value = ConditionType.IN)
    private String[] itemStatuss;

    @Condition(fieldName = "item_status", value = ConditionType.CONTAINS)
    private String itemStatusLike;

    @Condition(fieldName = "confirm_user_id", value = ConditionType.EQUALS)
    private String confirmUserId;

    @Condition(fieldName = "confirm_user_id", value = ConditionType.IN)
    private String[] confirmUserIds;

    @Condition(fieldName = "confirm_user_id", value = ConditionType.CONTAINS)
    private String confirmUserIdLike;

    @Condition(fieldName = "confirm_user_name", value = ConditionType.EQUALS)
    private String confirmUserName;

    @Condition(fieldName = "confirm_user_name", value = ConditionType.IN)
    private String[] confirmUserNames;

    @Condition(fieldName = "confirm_user_name", value = ConditionType.CONTAINS)
    private String confirmUserNameLike;

    /**
     * This bound and confirmTimeEnd are both inclusive. Setting only one of them leaves that side
     * of the range open, and setting both gives a closed interval on confirm_time.
     */
    @Condition(fieldName = "confirm_time", value = ConditionType.GREATER_OR_EQUALS)
    private Date confirmTimeStart;

    @Condition(fieldName = "confirm_time", value = ConditionType.LESS_OR_EQUALS)
    private Date confirmTimeEnd;

    @Condition(fieldName = "create_user_id", value = ConditionType.EQUALS)
    private String createUserId;

    @Condition(fieldName = "create_user_id", value = ConditionType.IN)
    private String[] createUserIds;

    @Condition(fieldName = "create_user_id", value = ConditionType.CONTAINS)
    private String createUserIdLike;

    @Condition(fieldName = "create_user_name", value = ConditionType.EQUALS)
    private String createUserName;

    @Condition(fieldName = "create_user_name", value = ConditionType.IN)
    private String[] createUserNames;

    @Condition(fieldName = "create_user_name", value = ConditionType.CONTAINS)
    private String createUserNameLike;

    /**
     * This is the inclusive lower bound on create_time and pairs with createTimeEnd. The sortBy
     * default also refers to this creation time, as a property name.
     */
    @Condition(fieldName = "create_time", value = ConditionType.GREATER_OR_EQUALS)
    private Date createTimeStart;

    @Condition(fieldName = "create_time", value = ConditionType.LESS_OR_EQUALS)
    private Date createTimeEnd;

    @Condition(fieldName = "last_modify_user_id", value = ConditionType.EQUALS)
    private String lastModifyUserId;

    @Condition(fieldName = "last_modify_user_id", value = ConditionType.IN)
    private String[] lastModifyUserIds;

    @Condition(fieldName = "last_modify_user_id", value = ConditionType.CONTAINS)
    private String lastModifyUserIdLike;

    @Condition(fieldName = "last_modify_user_name", value = ConditionType.EQUALS)
    private String lastModifyUserName;

    @Condition(fieldName = "last_modify_user_name", value = ConditionType.IN)
    private String[] lastModifyUserNames;

    @Condition(fieldName = "last_modify_user_name", value = ConditionType.CONTAINS)
    private String lastModifyUserNameLike;

    /**
     * This pair of inclusive bounds on last_modify_time is the last filter in the class. Like the
     * other Date fields, it only gets >= and <= comparisons, with no EQUALS, IN or CONTAINS
     * variants.
     */
    @Condition(fieldName = "last_modify_time", value = ConditionType.GREATER_OR_EQUALS)
    private Date lastModifyTimeStart;

    @Condition(fieldName = "last_modify_time", value = ConditionType.LESS_OR_EQUALS)
    private Date lastModifyTimeEnd;


}
