/*
 * Splits a list or array into consecutive fixed-size batches and hands each to a callback in
 * order, the last one holding the remainder.
 */
package com.obvira.commons.lib.xml;

import java.util.ArrayList;
import java.util.List;

public class ListSplitUtils {

    /**
     * Each batch is a fresh list the callback may keep; 5 items with size 2 give [a,b], [c,d],
     * [e]. An empty list makes no call, and a size of zero or less never matches, so all items go
     * in one final call.
     */
    public static <T> void batchList(List<T> list, int batchSize, BatchListExecutor<T> executor) {
        List<T> batchList = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i ++) {
            batchList.add(list.get(i));
            if (batchList.size() == batchSize) {
                executor.execute(batchList);
                batchList = new ArrayList<>();
            }
        }
        if (!batchList.isEmpty()) {
            executor.execute(batchList);
        }
    }

    /**
     * Same batching as batchList, but each batch is passed as a String array.
     */
    public static <T> void batchArray(T[] array, int batchSize, BatchListExecutorArray<T> executor) {
        List<T> batchList = new ArrayList<>();
        int size = array.length;
        for (int i = 0; i < size; i ++) {
            batchList.add(array[i]);
            if (batchList.size() == batchSize) {
                executor.execute(batchList.toArray(new String[]{}));
                batchList = new ArrayList<>();
            }
        }
        if (!batchList.isEmpty()) {
            executor.execute(batchList.toArray(new String[]{}));
        }
    }

    public interface BatchListExecutor<T> {
        void execute(List<T> batchList);
    }

    public interface BatchListExecutorArray<T> {
        void execute(String... batchArr);
    }
}
