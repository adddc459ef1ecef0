package com.obvira.commons.translate.application;

import com.obvira.commons.translate.application.dto.TranslateResult;

import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * @description: 翻译应用服务
 */
public interface TranslateAppService extends Observer {

    /**
     * 获取翻译，异步返回翻译对象
     *
     * @param origin          要翻译的内容
     * @param translateCallback 翻译回调
     */
    void translate(String origin, TranslateCallback translateCallback);

    /**
     * 批量获取翻译，异步返回翻译对象
     *
     * @param origins          要翻译的内容
     * @param translateCallback 翻译回调
     */
    void batchTranslate(List<String> origins, TranslateCallback translateCallback);

    /**
     * 取出一批待翻译的内容，交由后台进行翻译
     *
     * @param total 本次处理的数量
     */
    void translateWaitingItems(int total);

    /**
     * 获取内容的翻译结果
     *
     * @param origin 要翻译的内容
     * @return 翻译结果
     */
    TranslateResult getTranslate(String origin);

    /**
     * 获取内容的翻译列表
     *
     * @param origins 要翻译的内容
     * @return 翻译结果列表
     */
    List<TranslateResult> getTranslates(List<String> origins);

    /**
     * 批量确认原文内容的翻译
     *
     * @param originHashCodeAndTranslatedMap 原文内容的hashCode及译文
     * @param confirmUserId         确认人ID
     * @param confirmUserName       确认人名称
     */
    void confirmByHashCodeList(Map<String, String> originHashCodeAndTranslatedMap, String confirmUserId, String confirmUserName);
}
