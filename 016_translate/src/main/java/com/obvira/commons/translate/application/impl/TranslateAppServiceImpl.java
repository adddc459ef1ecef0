/*
 * Serves translations from a store of TranslateItem rows found by context "default" and the string
 * form of the origin's hashCode. Read methods turn rows into TranslateResult objects through
 * itemToInfo. The asynchronous methods save rows not yet stored and pass them to
 * createAndToTranslate, which, when translate.enabled is true, submits them to the client and gets
 * a batch id. A task on TranslateThreadPool polls the static TRANSLATE_THREADS map every five
 * seconds until update, called as an Observer with that id, marks the batch "translated"; only
 * then are rows re-read and the callback run.
 */
package com.obvira.commons.translate.application.impl;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.goldgov.kduck.base.core.conditions.query.LambdaQueryWrapper;
import com.goldgov.kduck.service.Page;
import com.obvira.commons.translate.application.TranslateThreadPool;
import com.obvira.commons.translate.application.TranslateAppService;
import com.obvira.commons.translate.application.TranslateCallback;
import com.obvira.commons.translate.application.dto.TranslateResult;
import com.obvira.commons.translate.client.TranslateClient;
import com.obvira.commons.translate.core.BaseTranslateItem;
import com.obvira.commons.translate.domain.entity.TranslateItem;
import com.obvira.commons.translate.domain.service.TranslateItemService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description: 翻译应用服务实现
 */
@Service
public class TranslateAppServiceImpl implements TranslateAppService {

    private static final Logger log = LoggerFactory.getLogger(TranslateAppServiceImpl.class);
    /**
     * False when the property is absent; while false, new items are saved but never sent to the
     * client.
     */
    @Value("${translate.enabled:false}")
    private boolean translateEnabled;

    private final TranslateItemService translateItemService;

    private final TranslateClient client;

    /**
     * 翻译批次状态缓存
     */
    private static Map<String, String> TRANSLATE_THREADS = new ConcurrentHashMap<>();

    public TranslateAppServiceImpl(TranslateItemService translateItemService, TranslateClient client) {
        this.translateItemService = translateItemService;
        this.client = client;
    }


    @Override
    public void translate(String origin, TranslateCallback translateCallback) {
        Assert.notNull(origin, "要翻译的内容不能为空");
        String contentHashCode = String.valueOf(origin.hashCode());

        TranslateItem translateItem = translateItemService.getQueryWrapper()
                .eq(TranslateItem::getContext, "default")
                .eq(TranslateItem::getOriginHashCode, String.valueOf(contentHashCode))
                .singleResult();

        // A stored row in any status is returned at once, and here the callback runs on the
        // calling thread rather than on the pool.
        if (translateItem != null) {
            // 存在则直接返回
            translateCallback.execute(Stream.of(itemToInfo(origin, translateItem)).collect(Collectors.toList()));

            return;
        }

        // Otherwise one new item is saved; the one-element origin list fixes the size and order of
        // the callback's list.
        createAndToTranslate(Stream.of(new TranslateItem().createByContent(origin)).collect(Collectors.toList()), Stream.of(origin).collect(Collectors.toList()), translateCallback);
    }

    @Override
    public void batchTranslate(List<String> originList, TranslateCallback translateCallback) {

        // Hash codes already stored in the default context; an origin whose hash is in this set is
        // not saved again.
        Set<String> translatedItems = translateItemService.getQueryWrapper()
                .eq(TranslateItem::getContext, "default")
                .in(TranslateItem::getOriginHashCode, originList.stream().map(origin -> String.valueOf(origin.hashCode())).collect(Collectors.toList()))
                .list().stream().map(TranslateItem::getOriginHashCode)
                .collect(Collectors.toSet());

        List<TranslateItem> waitingList = new ArrayList<>();
        Set<String> existedSet = new HashSet<>();
        for (String item : originList) {
            String contentHashCode = String.valueOf(item.hashCode());
            // existedSet drops repeats within the input: for ["a","b","a"] with "b" stored,
            // waitingList gets a single item for "a".
            if (!translatedItems.contains(contentHashCode) && !existedSet.contains(item)) {
                existedSet.add(item);
                waitingList.add(new TranslateItem().createByContent(item));
            }
        }

        // The full originList, repeats included, is passed so the callback gets one entry per
        // input element, in input order.
        createAndToTranslate(waitingList, originList, translateCallback);

    }

    @Override
    public void translateWaitingItems(int total) {

        Page page = new Page();
        page.setPageSize(total);
        // Selects rows with status "waiting" in any context, at most total of them.
        List<TranslateItem> list = translateItemService.getQueryWrapper().eq(TranslateItem::getItemStatus, "waiting").list(page);

        // With no callback, items are only submitted and no polling task starts, so the origin
        // list is never read.
        createAndToTranslate(list, null, null);
    }


    @Override
    public TranslateResult getTranslate(String origin) {
        Assert.notNull(origin, "要翻译的内容不能为空");
        TranslateItem item = translateItemService.getQueryWrapper()
                .eq(TranslateItem::getContext, "default")
                .eq(TranslateItem::getOriginHashCode, String.valueOf(origin.hashCode()))
                .singleResult();

        // Unlike getTranslates, a missing row gives null here rather than a "waiting" placeholder.
        if (item == null) {

            return null;
        }

        return itemToInfo(origin, item);
    }

    @Override
    public List<TranslateResult> getTranslates(List<String> origins) {
        Assert.notNull(origins, "要翻译的内容不能为空");

        Map<?, TranslateItem> translateItemMap =
                translateItemService.getQueryWrapper()
                        .eq(TranslateItem::getContext, "default")
                        .in(TranslateItem::getOriginHashCode, origins.stream().map(origin -> String.valueOf(origin.hashCode())).collect(Collectors.toList()))
                        .listMap(TranslateItem::getOriginHashCode);

        // One result per input origin in the same order; an origin with no row gets a "waiting"
        // result from itemToInfo.
        return origins.stream()
                .map(origin -> itemToInfo(origin, translateItemMap.get(String.valueOf(origin.hashCode()))))
                .collect(Collectors.toList());
    }

    @Override
    public void confirmByHashCodeList(Map<String, String> originHashCodeAndTranslatedMap, String confirmUserId, String confirmUserName) {
        // Matches by hash code without a context filter; keys with no stored row are passed over.
        translateItemService.getQueryWrapper().in(TranslateItem::getOriginHashCode, originHashCodeAndTranslatedMap.keySet()).list().forEach(translateItem -> {
            // A fresh object carrying only the id and confirmation fields is passed to update, not
            // the loaded row.
            TranslateItem item = new TranslateItem();
            item.setTranslateItemId(translateItem.getTranslateItemId());
            item.setConfirmUserId(confirmUserId);
            item.setConfirmUserName(confirmUserName);
            item.setConfirmTime(new Date());

            item.setZh(originHashCodeAndTranslatedMap.get(translateItem.getOriginHashCode()));
            item.setItemStatus("confirmed");
            translateItemService.update(item);
        });
    }

    /**
     * waitingTranslateItems are the rows to submit; allTranslateItems are the origins whose
     * results the callback receives, in that order.
     */
    protected void createAndToTranslate(List<TranslateItem> waitingTranslateItems, List<String> allTranslateItems, TranslateCallback translateCallback) {

        // Stays empty when nothing is waiting; the polling loop then exits on its first pass
        // because the waiting list is empty.
        String batchId = "";
        if (CollectionUtils.isNotEmpty(waitingTranslateItems)) {
            // 保存待翻译条目 (only the new ones: the waiting items that translateWaitingItems passes are stored already)
            translateItemService.batchCreate(waitingTranslateItems.stream().filter(item -> item.getTranslateItemId() == null).collect(Collectors.toList()), true);

            // This check only runs when there are items to submit, so an all-stored batch still
            // gets its callback even with translation disabled.
            if (!translateEnabled) {
                // 未启用, 直接返回
                return;
            }

            // 执行翻译
            batchId = client.execute(
                    waitingTranslateItems.stream()
                            .map(translateItem -> new BaseTranslateItem(translateItem.getOriginHashCode(), translateItem.getContent()))
                            .collect(Collectors.toList())
            );
            // putIfAbsent keeps a "translated" mark that update may already have set for this id
            // instead of resetting it to "waiting".
            TRANSLATE_THREADS.putIfAbsent(batchId, "waiting");

        }

        if (translateCallback == null) {
            // 无需回调
            return;
        }

        // batchId is reassigned above, so the lambda captures this effectively final copy.
        String finalBatchId = batchId;
        // 轮询批次状态，翻译完成后执行回调
        Runnable runnable =
                () -> {
                    while (true) {
                        log.info("[{}]翻译中, 状态: {}", finalBatchId, TRANSLATE_THREADS.get(finalBatchId));

                        boolean exitFlag = CollectionUtils.isEmpty(waitingTranslateItems) || "translated".equals(TRANSLATE_THREADS.get(finalBatchId));
                        if (exitFlag) {
                            // Re-reads rows for all origins, not only the submitted ones, so items
                            // stored earlier are included.
                            List<TranslateResult> results = translateItemService.getQueryWrapper()
                                    .eq(TranslateItem::getContext, "default")
                                    .in(TranslateItem::getOriginHashCode, allTranslateItems.stream().map(origin -> String.valueOf(origin.hashCode())).collect(Collectors.toList()))
                                    .list().stream().map(translateItem -> itemToInfo(translateItem.getContent(), translateItem)).collect(Collectors.toList());

                            log.info("[{}]翻译完成, 数量: {}, 开始执行回调", finalBatchId, results.size());
                            // Keyed by the hash of each row's content; when two rows give the same
                            // key the first is kept.
                            Map<String, TranslateResult> resultMap = results.stream().collect(Collectors.toMap(k -> String.valueOf(k.getOrigin().hashCode()), v -> v, (k, u) -> k));

                            // Rebuilt in allTranslateItems order; an origin with no row becomes a
                            // null entry.
                            List<TranslateResult> calbackResults = allTranslateItems.stream().map(origin -> {
                                return resultMap.get(String.valueOf(origin.hashCode()));
                            }).collect(Collectors.toList());
                            translateCallback.execute(calbackResults);

                            // Dropping the entry after the callback keeps the shared map from
                            // growing with finished batches.
                            TRANSLATE_THREADS.remove(finalBatchId);

                            break;
                        }

                        try {
                            // The loop has no time limit; it ends only on the exit flag or an
                            // interrupt.
                            TimeUnit.SECONDS.sleep(5);
                        } catch (InterruptedException e) {
                            log.error("sleep dead", e);
                            // Restores the interrupt flag and leaves without running the callback.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
        };

        Executor executor = TranslateThreadPool.getExecutor();
        // The method returns at once; the callback later runs on a pool thread.
        executor.execute(runnable);
    }

    protected TranslateResult itemToInfo(String origin, TranslateItem item) {

        // No row yet: the placeholder carries the origin and status "waiting", with en and zh
        // unset.
        if (item == null) {
            return TranslateResult.getInstance(origin).setStatus("waiting");
        }

        return TranslateResult.getInstance(origin).setStatus(item.getItemStatus()).setEn(item.getEn()).setZh(item.getZh());
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument's toString must equal a batch id returned by the client for a polling task
        // to notice it.
        String uid = arg.toString();
        log.info("收到翻译完成消息, 已完成翻译={}", uid);
        // Unlike putIfAbsent above, put overwrites a "waiting" mark; a mark for an id no task
        // polls stays in the map.
        TRANSLATE_THREADS.put(uid, "translated");
    }
}
