package com.obvira.commons.translate.manager.application.dto;

import com.goldgov.framework.cp.core.annotation.Dictionary;
import com.goldgov.framework.cp.core.dto.AbstractDto;
import com.goldgov.framework.cp.core.dto.MultiSelection;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 国际化
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class TranslateItemDto extends AbstractDto {
    
    /** id */
    private String id;
    
    /** 来源 */
    private String context;
    
    /** 来源编码 */
    private String originHashCode;
    
    /** 原始内容 */
    private String content;
    
    /** 自动翻译 */
    private String autoTranslatedContent;
    
    /** 英文 */
    private String en;
    
    /** 中文 */
    private String zh;
    
    /** 描述信息 */
    private String description;
    
    /** 标签 */
    private String itemTag;
    
    /** 状态 */
    @Dictionary( dictCode = "translateItemStatus" )
    private MultiSelection itemStatus;
    
    /** 确认人ID */
    private String confirmUserId;
    
    /** 确认人姓名 */
    private String confirmUserName;
    
    /** 确认时间 */
    private Date confirmTime;
    
    /** 创建人ID */
    private String createUserId;
    
    /** 创建人名称 */
    private String createUserName;
    
    /** 创建时间 */
    private Date createTime;
    
    /** 最后修改人ID */
    private String lastModifyUserId;
    
    /** 最后修改人名称 */
    private String lastModifyUserName;
    
    /** 最后修改时间 */
    private Date lastModifyTime;
    
}
