/*
 * Holds a compact summary of a task: identifiers, title, effect text, change marker, revision
 * dates, deleted flag, and lists of tools, consumables, zones, panels, expendable parts and
 * references. Each setter stores its argument and returns this, so an object can be built in one
 * chain such as new MiniTask().setTaskNumber(n).setTitle(t). No value is derived or checked here;
 * callers fill every field themselves.
 */
package com.obvira.commons.document.parser.core.element.task;

import java.util.ArrayList;
import java.util.List;

public class MiniTask {
    private String taskNumber;
    private String mpdTaskNumber;
    private String title;
    private String effect;
    private String chg;
    private String key;
    private String revDate;
    /**
     * Stored as given rather than computed from revDate the way Graphic computes its own; it stays
     * null until setLastModifyRevDate is called.
     */
    private String lastModifyRevDate;
    /**
     * Defaults to false, but setDeleted(null) makes it null, and unboxing it in a condition would
     * then throw.
     */
    private Boolean deleted = false;

    /**
     * Every list starts empty, so getters return non-null until a setter passes null; setters keep
     * the caller's list itself, so later changes to that list show here.
     */
    private List<TaskToolEquipment> toolEquipments = new ArrayList<>();
    private List<TaskConsumable> consumables = new ArrayList<>();
    private List<TaskZone> zones = new ArrayList<>();
    private List<TaskPanel> panels = new ArrayList<>();
    private List<TaskExpendablePart> expendableParts = new ArrayList<>();

    private List<TaskReference> references = new ArrayList<>();


    public String getTaskNumber() {
        return taskNumber;
    }

    /**
     * Returns this for chaining; no null or blank check is made.
     */
    public MiniTask setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
        return this;
    }

    public String getMpdTaskNumber() {
        return mpdTaskNumber;
    }

    public MiniTask setMpdTaskNumber(String mpdTaskNumber) {
        this.mpdTaskNumber = mpdTaskNumber;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MiniTask setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getEffect() {
        return effect;
    }

    /**
     * effect here is plain text, unlike the Effect object held by CustomRef.
     */
    public MiniTask setEffect(String effect) {
        this.effect = effect;
        return this;
    }

    public String getChg() {
        return chg;
    }

    public MiniTask setChg(String chg) {
        this.chg = chg;
        return this;
    }

    public String getKey() {
        return key;
    }

    public MiniTask setKey(String key) {
        this.key = key;
        return this;
    }

    public String getRevDate() {
        return revDate;
    }

    public MiniTask setRevDate(String revDate) {
        this.revDate = revDate;
        return this;
    }

    public String getLastModifyRevDate() {
        return lastModifyRevDate;
    }

    public MiniTask setLastModifyRevDate(String lastModifyRevDate) {
        this.lastModifyRevDate = lastModifyRevDate;
        return this;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    /**
     * Accepts null, which replaces the false default.
     */
    public MiniTask setDeleted(Boolean deleted) {
        this.deleted = deleted;
        return this;
    }

    public List<TaskToolEquipment> getToolEquipments() {
        return toolEquipments;
    }

    public MiniTask setToolEquipments(List<TaskToolEquipment> toolEquipments) {
        this.toolEquipments = toolEquipments;
        return this;
    }

    public List<TaskConsumable> getConsumables() {
        return consumables;
    }

    public MiniTask setConsumables(List<TaskConsumable> consumables) {
        this.consumables = consumables;
        return this;
    }

    public List<TaskZone> getZones() {
        return zones;
    }

    public MiniTask setZones(List<TaskZone> zones) {
        this.zones = zones;
        return this;
    }

    public List<TaskPanel> getPanels() {
        return panels;
    }

    public MiniTask setPanels(List<TaskPanel> panels) {
        this.panels = panels;
        return this;
    }

    public List<TaskExpendablePart> getExpendableParts() {
        return expendableParts;
    }

    public MiniTask setExpendableParts(List<TaskExpendablePart> expendableParts) {
        this.expendableParts = expendableParts;
        return this;
    }

    public List<TaskReference> getReferences() {
        return references;
    }

    /**
     * Like the other list setters, keeps the given reference rather than copying it.
     */
    public MiniTask setReferences(List<TaskReference> references) {
        this.references = references;
        return this;
    }
}
