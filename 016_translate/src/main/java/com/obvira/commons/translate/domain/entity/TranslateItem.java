/*
 * Database entity for one text to translate, stored in jc_translate_item and keyed by
 * translateItemId. createByContent fills an item from raw text, using the text's String.hashCode
 * as the lookup key, the default context and the waiting status. The callback handler later finds
 * rows by that key and status and fills in the English, Chinese and automatic translation. Creator
 * and modifier value objects passed to the base class are also copied into flat columns.
 */
package com.obvira.commons.translate.domain.entity;

import com.goldgov.kduck.base.core.annotation.TableName;
import com.goldgov.kduck.base.core.entity.Entity;
import com.goldgov.kduck.base.core.entity.valueobject.Creator;
import com.goldgov.kduck.base.core.entity.valueobject.Modifier;
import com.obvira.commons.translate.constant.TranslateConstants;

import java.util.Date;

/**
 * 翻译数据实体
 */
@TableName("jc_translate_item")
public class TranslateItem extends Entity<TranslateItem> {
    /**
     * 翻译对象ID
     */
    private String translateItemId;
    /**
     * 翻译背景，可通过该字段来筛选翻译范围
     */
    private String context;
    /**
     * 待翻译内容hash
     */
    private String originHashCode;
    /**
     * 待翻译内容
     */
    private String content;
    /**
     * 自动翻译数据
     */
    private String autoTranslatedContent;
    /**
     * 最终英文结果
     */
    private String en;
    /**
     * 最终中文结果
     */
    private String zh;
    /**
     * 备注描述
     */
    private String description;
    /**
     * 标签
     */
    private String itemTag;

    /**
     * 翻译的状态,支持枚举<code>itemStatus</code>
     * <br/>1. waiting <br/>2. translated
     * <br/>3. confirmed
     */
    private String itemStatus;
    /**
     * 翻译数据的确认人
     */
    private String confirmUserId;
    /**
     * 翻译数据确认人名称
     */
    private String confirmUserName;
    /**
     * 确认时间
     */
    private Date confirmTime;
    /**
     * 创建人Id
     */
    private String createUserId;
    /**
     * 创建人名字
     */
    private String createUserName;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改人id
     */
    private String lastModifyUserId;
    /**
     * 修改人名字
     */
    private String lastModifyUserName;
    /**
     * 最后编辑时间
     */
    private Date lastModifyTime;

    /**
     * Exposes translateItemId as the entity id.
     */
    public String getId() {
        return translateItemId;
    }

    /**
     * 通过内容创建<code>TranslateItem</code>
     *
     * @param content 待翻译的字符串
     * @return
     */
    public TranslateItem createByContent(String content) {
        // content must not be null, because its hashCode is taken next and would throw. Example:
        // "ab" gives 97*31+98 = 3105, stored as the string "3105", which is the form the
        // callback's refs are compared with.
        setContent(content);
        //作为定位的hash值
        setOriginHashCode(String.valueOf(content.hashCode()));
        //设置默认的上下文范围，可根据实际情况来切换。
        setContext("default");
        //待翻译状态
        setItemStatus(TranslateConstants.STATUS_WAITING);
        // The creator columns are not filled here; setCreator or the plain setters do that.
        setCreateTime(new Date());
        // Returns this same instance, so a new item can be built in one expression.
        return this;

    }

    @Override
    public void setCreator(Creator creator) {
        // A null creator leaves the flat columns unchanged but is still passed to the base class.
        if (creator != null) {
            createUserId = creator.getCreateUserId();
            createUserName = creator.getCreateUserName();
        }
        super.setCreator(creator);
    }

    @Override
    public void setModifier(Modifier modifier) {
        // Follows the same rule as setCreator: the modifier id and name are copied only when
        // non-null, and the base class always receives the argument.
        if (modifier != null) {
            lastModifyUserId = modifier.getModifyUserId();
            lastModifyUserName = modifier.getModifyUserName();
        }
        super.setModifier(modifier);
    }

    public String getTranslateItemId() {
        return translateItemId;
    }

    public String getContext() {
        return context;
    }

    public String getOriginHashCode() {
        return originHashCode;
    }

    public String getContent() {
        return content;
    }

    public String getAutoTranslatedContent() {
        return autoTranslatedContent;
    }

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public String getDescription() {
        return description;
    }

    public String getItemTag() {
        return itemTag;
    }

    /**
     * Holds one of the TranslateConstants status strings; the callback only updates rows whose
     * value is waiting.
     */
    public String getItemStatus() {
        return itemStatus;
    }

    public String getConfirmUserId() {
        return confirmUserId;
    }

    public String getConfirmUserName() {
        return confirmUserName;
    }

    public Date getConfirmTime() {
        return confirmTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getLastModifyUserId() {
        return lastModifyUserId;
    }

    public String getLastModifyUserName() {
        return lastModifyUserName;
    }

    public Date getLastModifyTime() {
        return lastModifyTime;
    }

    public void setTranslateItemId(String translateItemId) {
        this.translateItemId = translateItemId;
    }

    /**
     * The callback does not load rows whose context is anything other than "default".
     */
    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Must hold String.valueOf(content.hashCode()) for the callback to find and classify the row.
     */
    public void setOriginHashCode(String originHashCode) {
        this.originHashCode = originHashCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The callback sets this to the text in the language other than the one whose hash matches.
     */
    public void setAutoTranslatedContent(String autoTranslatedContent) {
        this.autoTranslatedContent = autoTranslatedContent;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    /**
     * Moving a row off waiting removes it from later callback queries.
     */
    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setConfirmUserId(String confirmUserId) {
        this.confirmUserId = confirmUserId;
    }

    public void setConfirmUserName(String confirmUserName) {
        this.confirmUserName = confirmUserName;
    }

    public void setConfirmTime(Date confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyUserId(String lastModifyUserId) {
        this.lastModifyUserId = lastModifyUserId;
    }

    public void setLastModifyUserName(String lastModifyUserName) {
        this.lastModifyUserName = lastModifyUserName;
    }

    /**
     * The callback stamps this with the time of each update.
     */
    public void setLastModifyTime(Date lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
