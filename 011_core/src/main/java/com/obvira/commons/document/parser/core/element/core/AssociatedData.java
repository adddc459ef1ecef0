/*
 * Holds data attached to a task: zones, EinData entries, requirement strings, and elapsed time,
 * man-hours and minimum staffing as strings. Its only logic is getShowData, which turns the
 * EinData entries into display rows by merging consecutive entries whose effect expressions match,
 * then dropping an all-covering effect when a single row remains.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.util.EffectExpressionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AssociatedData {
    private List<Zone> zoneList = new ArrayList<>();
    private List<EinData> einDataList = new ArrayList<>();
    private TaskReq taskReq;
    private String elapsedTime;
    private String manHours;
    private String minPersonNum;

    /**
     * Walks einDataList in order and keeps a growing list of rows; each kept entry either joins
     * the last row or opens a new one, so only neighbouring entries merge. Entries with effects
     * e1, e2, e1 give three rows, not two.
     */
    public List<ShowEinData> getShowData() {
        if (CollectionUtils.isEmpty(einDataList)) {
            // Collections.emptyList is immutable, unlike the list built below, so callers must not
            // add to this result.
            return Collections.emptyList();
        }
        List<ShowEinData> list = new ArrayList<>();
        for (EinData einData : einDataList) {
            // Entries with no Ein or a blank fin add no text and are skipped without ending a run,
            // so the entries on either side can still merge.
            if (einData.getEin() == null || StringUtils.isBlank(einData.getEin().getFin())) {
                continue;
            }
            if (list.isEmpty()) {
                list.add(new ShowEinData(einData.getEin().getValue(), einData.getEffect()));
                continue;
            }
            ShowEinData last = list.get(list.size() - 1);
            // A null effect on either side is replaced by the effect parsed from "001999" only for
            // this comparison, so a null effect and an explicit one with the same expression count
            // as equal; the row keeps the effect of the entry that opened it.
            Effect lastEffect = last.getEffect() == null ? EffectExpressionUtils.parse("001999") : last.getEffect();
            Effect einEffect = einData.getEffect() == null ? EffectExpressionUtils.parse("001999") : einData.getEffect();
            // For example fins "12-34" and "56" with one expression, then "78" with another, give
            // rows "1234 56" and "78".
            if (lastEffect.getExpression().equals(einEffect.getExpression())) {
                last.addFin(einData.getEin().getValue());
            } else {
                list.add(new ShowEinData(einData.getEin().getValue(), einData.getEffect()));
            }
        }
        //若仅有一条数据且该条数据的生效性范围为ALL，也即001999，则将生效性置为null
        if (list.size() == 1) {
            Effect effect = list.get(0).getEffect();
            // The check runs only when exactly one row exists; with two or more rows each keeps
            // its effect even if it covers everything.
            if (effect != null && effect.effectAll()) {
                list.get(0).setEffect(null);
            }
        }
        return list;
    }

    public List<Zone> getZoneList() {
        return zoneList;
    }

    public List<EinData> getEinDataList() {
        return einDataList;
    }

    public TaskReq getTaskReq() {
        return taskReq;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public String getManHours() {
        return manHours;
    }

    public String getMinPersonNum() {
        return minPersonNum;
    }

    public void setZoneList(List<Zone> zoneList) {
        this.zoneList = zoneList;
    }

    public void setEinDataList(List<EinData> einDataList) {
        this.einDataList = einDataList;
    }

    public void setTaskReq(TaskReq taskReq) {
        this.taskReq = taskReq;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setManHours(String manHours) {
        this.manHours = manHours;
    }

    public void setMinPersonNum(String minPersonNum) {
        this.minPersonNum = minPersonNum;
    }

    public AssociatedData() {
    }

    /**
     * Stores the lists as passed, so a null list replaces the empty default; getShowData treats a
     * null einDataList as empty.
     */
    public AssociatedData(List<Zone> zoneList, List<EinData> einDataList, TaskReq taskReq, String elapsedTime, String manHours, String minPersonNum) {
        this.zoneList = zoneList;
        this.einDataList = einDataList;
        this.taskReq = taskReq;
        this.elapsedTime = elapsedTime;
        this.manHours = manHours;
        this.minPersonNum = minPersonNum;
    }

    public static class TaskReq {
        private String mechReq;
        private String panReq;
        private String tedReq;

        public String getMechReq() {
            return mechReq;
        }

        public String getPanReq() {
            return panReq;
        }

        public String getTedReq() {
            return tedReq;
        }

        public void setMechReq(String mechReq) {
            this.mechReq = mechReq;
        }

        public void setPanReq(String panReq) {
            this.panReq = panReq;
        }

        public void setTedReq(String tedReq) {
            this.tedReq = tedReq;
        }

        public TaskReq() {
        }

        public TaskReq(String mechReq, String panReq, String tedReq) {
            this.mechReq = mechReq;
            this.panReq = panReq;
            this.tedReq = tedReq;
        }
    }

    public static class ShowEinData {
        private String desc;
        private Effect effect;

        /**
         * Appends with one space; on a row made by the no-arg constructor desc is null, and
         * String.format writes it as the text null.
         */
        public ShowEinData addFin(String fin) {
            this.desc = String.format("%s %s", this.desc, fin);
            return this;
        }

        public String getDesc() {
            return desc;
        }

        public Effect getEffect() {
            return effect;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEffect(Effect effect) {
            this.effect = effect;
        }

        public ShowEinData() {
        }

        public ShowEinData(String desc, Effect effect) {
            this.desc = desc;
            this.effect = effect;
        }
    }
}
