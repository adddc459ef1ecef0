/*
 * Applies a translation callback to the database and then notifies observers. callback hands the
 * returned items in chunks to updateTranslates, which matches each waiting row in the default
 * context to a returned item by content hash, fills in the English, Chinese and automatic
 * translation, and marks the row translated. Only after every chunk is written does it flag the
 * change and notify observers with the result's uid.
 */
package com.obvira.commons.translate.application.listener;

import com.obvira.commons.lib.xml.ListSplitUtils;
import com.obvira.commons.translate.application.TranslateAppService;
import com.obvira.commons.translate.client.TranslateCallbackHandler;
import com.obvira.commons.translate.client.model.TranslateResponseResult;
import com.obvira.commons.translate.constant.TranslateConstants;
import com.obvira.commons.translate.core.BaseTranslatedItem;
import com.obvira.commons.translate.domain.entity.TranslateItem;
import com.obvira.commons.translate.domain.service.TranslateItemService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TranslateCallbackProcessHandler extends Observable implements TranslateCallbackHandler {

    private static final Logger log = LoggerFactory.getLogger(TranslateCallbackProcessHandler.class);

    private final TranslateItemService itemService;

    /**
     * 构造注入item领域服务
     * @param itemService
     */
    public TranslateCallbackProcessHandler(TranslateItemService itemService,TranslateAppService translateAppService) {
        this.itemService = itemService;
        // TranslateAppService is registered as an observer here, so notifyObservers in callback
        // reaches it.
        addObserver(translateAppService);
    }

    @Override
    public void callback(TranslateResponseResult responseResult) {
        // batchList is given a size of 1000 and runs updateTranslates on each chunk it passes to
        // the lambda.
        ListSplitUtils.batchList(responseResult.getTranslated(),1000,translated ->
            updateTranslates(translated));
        // Observable's notifyObservers does nothing unless setChanged is called first, so this
        // call must stay before it.
        setChanged();
        notifyObservers(responseResult.getUid());
    }

    public void updateTranslates(List<BaseTranslatedItem> translated) {
        // Only rows that are still waiting, in the default context, and whose hash is among the
        // returned refs are loaded, so a repeated callback leaves translated or confirmed rows
        // alone.
        List<TranslateItem> dbTranslateItems = itemService.getQueryWrapper()
            .eq(TranslateItem::getContext, "default")
            .eq(TranslateItem::getItemStatus, TranslateConstants.STATUS_WAITING)
            .in(TranslateItem::getOriginHashCode,
                translated.stream().map(BaseTranslatedItem::getRef).collect(Collectors.toList()))
            .list();

        // Grouping by ref tolerates duplicate refs; the first item of each group is used below.
        Map<String, List<BaseTranslatedItem>> translatedGroup = translated.stream().collect(
            Collectors.groupingBy(BaseTranslatedItem::getRef));
        int count = 1;
        for (TranslateItem existItem : dbTranslateItems) {
            BaseTranslatedItem item = translatedGroup.get(existItem.getOriginHashCode()).get(0);
            TranslateItem translateItem = new TranslateItem();
            translateItem.setTranslateItemId(existItem.getTranslateItemId());
            translateItem.setOriginHashCode(existItem.getOriginHashCode());
            // Example: a row made from "ab" has hash "3105", and a returned zh of "ab" makes the
            // English text the automatic translation. If neither hash matches,
            // autoTranslatedContent stays unset.
            if (translateItem
                .getOriginHashCode().equals(String.valueOf(item.getZh().hashCode()))) {
                //如果当前哈希值与中文的哈希值一致,则存储的结果应该是英文
                translateItem.setAutoTranslatedContent(item.getEn());
            }
            if (translateItem
                .getOriginHashCode().equals(String.valueOf(item.getEn().hashCode()))) {
                translateItem.setAutoTranslatedContent(item.getZh());
            }
            translateItem.setEn(item.getEn());
            translateItem.setZh(item.getZh());
            translateItem.setItemStatus(TranslateConstants.STATUS_TRANSLATED);
            translateItem.setLastModifyTime(new Date());
            itemService.update(translateItem);
            if (log.isDebugEnabled()) {
                log.debug("成功更新翻译{}条", count++);
            }
        }
    }
}
