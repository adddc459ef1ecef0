/*
 * Holds one parsed task as a mutable bean that parsers fill through its getters and setters. The
 * constructor sets std to "ATA2200" and gives the title and every list an empty starting value.
 * getLastModifyRevDate reads the inherited revision date and the revision dates of the sub-tasks
 * under each topic, and reports the latest of them. isChanged compares a caller's date against
 * that result. The list getters hand out the stored lists themselves, so entries added through
 * them are what toString, equals and hashCode later read, while sourceXml is left out of all
 * three.
 */
package com.obvira.commons.document.parser.core.element.task;

import com.goldgov.kduck.base.core.util.DateUtils;
import com.obvira.commons.document.parser.core.element.core.AssociatedData;
import com.obvira.commons.document.parser.core.element.core.BaseTask;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.GraphicReference;
import com.obvira.commons.document.parser.core.element.core.PreTopic;
import com.obvira.commons.document.parser.core.element.core.Topic;
import com.obvira.commons.document.parser.core.element.graphic.Graphic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class Task extends BaseTask {

    /**
     * Defaults to "ATA2200" from the constructor; setStd may replace it, even with null, which
     * equals and hashCode both tolerate.
     */
    private String std;
    /**
     * Starts as an empty Description rather than null, and stays non-null unless setTitle is given
     * null.
     */
    private Description title;
    private AssociatedData associatedData;
    private String mpdTaskNumber;
    private GraphicReference gr;
    private List<TaskToolEquipment> toolEquipments;
    private List<TaskConsumable> consumables;
    private List<TaskZone> zones;
    private List<TaskPanel> panels;
    private List<TaskExpendablePart> expendableParts;
    private List<TaskReference> references;
    private List<PreTopic> preTopics;
    private List<Topic> topics;
    private List<Graphic> graphics;
    /**
     * Kept outside equality: toString, equals and hashCode never read it, so two tasks parsed from
     * different XML can still be equal.
     */
    private String sourceXml;

    /**
     * associatedData, mpdTaskNumber, gr and sourceXml stay null until set, while every list starts
     * empty, so callers can add to a new task's lists without null checks.
     */
    public Task() {
        this.std="ATA2200";
        this.title = new Description();
        this.toolEquipments = new ArrayList();
        this.consumables = new ArrayList();
        this.zones = new ArrayList();
        this.panels = new ArrayList();
        this.expendableParts = new ArrayList<>();
        this.references = new ArrayList();
        this.preTopics = new ArrayList();
        this.topics = new ArrayList();
        this.graphics = new ArrayList();
    }

    /**
     * True only when revDate equals, as a string, the date getLastModifyRevDate computes. A null
     * argument throws NullPointerException. When the task's own revision date is blank the
     * computed value is null, so any non-null argument gives false. Example: own date "20200101"
     * with a sub-task at "20210310" makes isChanged("20210310") true and isChanged("20200101")
     * false.
     */
    public boolean isChanged(String revDate) {
        return revDate.equals(getLastModifyRevDate());
    }

    /**
     * Picks the later of the task's own revision date and the newest sub-task revision date across
     * all topics, all parsed as yyyyMMdd. The own date gates everything: when it is blank the
     * method returns null even if sub-tasks carry dates.
     */
    public String getLastModifyRevDate() {
        if (StringUtils.isBlank(getRevDate())) {
            return null;
        }
        // A null or empty topic list skips the sub-task scan and returns the task's own date.
        if (CollectionUtils.isNotEmpty(getTopics())) {
            // Two maxima are taken: the inner stream picks each topic's newest dated sub-task,
            // then the outer stream reduces those winners to one date string, parsing each again
            // to compare across topics.
            String subTaskMaxRevDate = getTopics()
                    .stream()
                    .map(task -> {
                        // Blank dates are dropped before each topic's winner is chosen. A topic
                        // with no dated sub-task yields null and is skipped. If no topic has a
                        // dated sub-task the result is null and the task's own date is returned.
                        return task.getSubTasks()
                                .stream()
                                .filter(subTask -> StringUtils.isNotBlank(subTask.getRevDate()))
                                .max(Comparator.comparing(subTask -> DateUtils.parseDateStr(subTask.getRevDate(), "yyyyMMdd"))).orElse(null);
                    }).filter(subTask -> subTask != null).map(subTask -> {
                        return subTask.getRevDate();
                    }).max(Comparator.comparing(subTask -> {
                        return DateUtils.parseDateStr(subTask, "yyyyMMdd");
                    })).orElse(null);
            // An identical string needs no parsing, so the own date is returned as it is.
            if (subTaskMaxRevDate != null && !subTaskMaxRevDate.equals(getRevDate())) {
                Date subTaskMaxDate = DateUtils.parseDateStr(subTaskMaxRevDate, "yyyyMMdd");
                Date taskRevDate = DateUtils.parseDateStr(getRevDate(), "yyyyMMdd");
                // after is strict, so a sub-task date earlier than the own date loses. Example:
                // own "20200101" with newest sub-task "20210310" returns "20210310"; with newest
                // sub-task "20191231" it returns "20200101".
                return subTaskMaxDate.after(taskRevDate) ? subTaskMaxRevDate : getRevDate();
            } else {
                return getRevDate();
            }
        } else {
            return getRevDate();
        }
    }

    public String getStd() {
        return this.std;
    }

    public Description getTitle() {
        return this.title;
    }

    public AssociatedData getAssociatedData() {
        return this.associatedData;
    }

    public String getMpdTaskNumber() {
        return this.mpdTaskNumber;
    }

    public GraphicReference getGr() {
        return this.gr;
    }

    /**
     * Returns the stored list, not a copy, as every list getter here does, so adding to the result
     * changes this task and its hashCode.
     */
    public List<TaskToolEquipment> getToolEquipments() {
        return this.toolEquipments;
    }

    public List<TaskConsumable> getConsumables() {
        return this.consumables;
    }

    public List<TaskZone> getZones() {
        return this.zones;
    }

    public List<TaskPanel> getPanels() {
        return this.panels;
    }

    public List<TaskExpendablePart> getExpendableParts() {
        return this.expendableParts;
    }

    public List<TaskReference> getReferences() {
        return this.references;
    }

    public List<PreTopic> getPreTopics() {
        return this.preTopics;
    }

    public List<Topic> getTopics() {
        return this.topics;
    }

    public List<Graphic> getGraphics() {
        return this.graphics;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public void setTitle(Description title) {
        this.title = title;
    }

    public void setAssociatedData(AssociatedData associatedData) {
        this.associatedData = associatedData;
    }

    public void setMpdTaskNumber(String mpdTaskNumber) {
        this.mpdTaskNumber = mpdTaskNumber;
    }

    public void setGr(GraphicReference gr) {
        this.gr = gr;
    }

    /**
     * Stores the given list as it is; a null list is kept and then handled as a null field by
     * equals and hashCode.
     */
    public void setToolEquipments(List<TaskToolEquipment> toolEquipments) {
        this.toolEquipments = toolEquipments;
    }

    public void setConsumables(List<TaskConsumable> consumables) {
        this.consumables = consumables;
    }

    public void setZones(List<TaskZone> zones) {
        this.zones = zones;
    }

    public void setPanels(List<TaskPanel> panels) {
        this.panels = panels;
    }

    public void setExpendableParts(List<TaskExpendablePart> expendableParts) {
        this.expendableParts = expendableParts;
    }

    public void setReferences(List<TaskReference> references) {
        this.references = references;
    }

    public void setPreTopics(List<PreTopic> preTopics) {
        this.preTopics = preTopics;
    }

    /**
     * The new list is what getLastModifyRevDate scans on its next call; nothing is cached between
     * calls.
     */
    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setGraphics(List<Graphic> graphics) {
        this.graphics = graphics;
    }

    public String getSourceXml() {
        return this.sourceXml;
    }

    public void setSourceXml(String sourceXml) {
        this.sourceXml = sourceXml;
    }

    /**
     * Prints the same fourteen fields that equals compares; sourceXml and inherited fields are
     * left out.
     */
    public String toString() {
        return "Task(std=" + this.getStd() + ", title=" + this.getTitle() + ", associatedData=" + this.getAssociatedData() + ", mpdTaskNumber=" + this.getMpdTaskNumber() + ", gr=" + this.getGr() + ", toolEquipments=" + this.getToolEquipments() + ", consumables=" + this.getConsumables() + ", zones=" + this.getZones() + ", panels=" + this.getPanels() + ", expendableParts=" + this.getExpendableParts() + ", references=" + this.getReferences() + ", preTopics=" + this.getPreTopics() + ", topics=" + this.getTopics() + ", graphics=" + this.getGraphics() + ")";
    }

    /**
     * Compares the fourteen own fields in declaration order, counting two nulls as equal, and
     * returns false at the first mismatch. Nothing inherited from BaseTask and neither sourceXml
     * is compared. other.canEqual(this) keeps the check symmetric when a subclass narrows
     * equality.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Task)) {
            return false;
        } else {
            Task other = (Task)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // In each labelled block a match breaks out past the return false, so reaching
                // that return means the field differs; the unlabelled blocks make the same test
                // with negated conditions.
                label209: {
                    Object this$std = this.getStd();
                    Object other$std = other.getStd();
                    if (this$std == null) {
                        if (other$std == null) {
                            break label209;
                        }
                    } else if (this$std.equals(other$std)) {
                        break label209;
                    }

                    return false;
                }

                Object this$title = this.getTitle();
                Object other$title = other.getTitle();
                if (this$title == null) {
                    if (other$title != null) {
                        return false;
                    }
                } else if (!this$title.equals(other$title)) {
                    return false;
                }

                label195: {
                    Object this$associatedData = this.getAssociatedData();
                    Object other$associatedData = other.getAssociatedData();
                    if (this$associatedData == null) {
                        if (other$associatedData == null) {
                            break label195;
                        }
                    } else if (this$associatedData.equals(other$associatedData)) {
                        break label195;
                    }

                    return false;
                }

                label188: {
                    Object this$mpdTaskNumber = this.getMpdTaskNumber();
                    Object other$mpdTaskNumber = other.getMpdTaskNumber();
                    if (this$mpdTaskNumber == null) {
                        if (other$mpdTaskNumber == null) {
                            break label188;
                        }
                    } else if (this$mpdTaskNumber.equals(other$mpdTaskNumber)) {
                        break label188;
                    }

                    return false;
                }

                Object this$gr = this.getGr();
                Object other$gr = other.getGr();
                if (this$gr == null) {
                    if (other$gr != null) {
                        return false;
                    }
                } else if (!this$gr.equals(other$gr)) {
                    return false;
                }

                label174: {
                    Object this$toolEquipments = this.getToolEquipments();
                    Object other$toolEquipments = other.getToolEquipments();
                    if (this$toolEquipments == null) {
                        if (other$toolEquipments == null) {
                            break label174;
                        }
                    } else if (this$toolEquipments.equals(other$toolEquipments)) {
                        break label174;
                    }

                    return false;
                }

                Object this$consumables = this.getConsumables();
                Object other$consumables = other.getConsumables();
                if (this$consumables == null) {
                    if (other$consumables != null) {
                        return false;
                    }
                } else if (!this$consumables.equals(other$consumables)) {
                    return false;
                }

                label160: {
                    Object this$zones = this.getZones();
                    Object other$zones = other.getZones();
                    if (this$zones == null) {
                        if (other$zones == null) {
                            break label160;
                        }
                    } else if (this$zones.equals(other$zones)) {
                        break label160;
                    }

                    return false;
                }

                label153: {
                    Object this$panels = this.getPanels();
                    Object other$panels = other.getPanels();
                    if (this$panels == null) {
                        if (other$panels == null) {
                            break label153;
                        }
                    } else if (this$panels.equals(other$panels)) {
                        break label153;
                    }

                    return false;
                }

                label146: {
                    Object this$expendableParts = this.getExpendableParts();
                    Object other$expendableParts = other.getExpendableParts();
                    if (this$expendableParts == null) {
                        if (other$expendableParts == null) {
                            break label146;
                        }
                    } else if (this$expendableParts.equals(other$expendableParts)) {
                        break label146;
                    }

                    return false;
                }

                Object this$references = this.getReferences();
                Object other$references = other.getReferences();
                if (this$references == null) {
                    if (other$references != null) {
                        return false;
                    }
                } else if (!this$references.equals(other$references)) {
                    return false;
                }

                Object this$preTopics = this.getPreTopics();
                Object other$preTopics = other.getPreTopics();
                if (this$preTopics == null) {
                    if (other$preTopics != null) {
                        return false;
                    }
                } else if (!this$preTopics.equals(other$preTopics)) {
                    return false;
                }

                // List.equals compares element by element in order, so the same topics in another
                // order make two tasks unequal.
                Object this$topics = this.getTopics();
                Object other$topics = other.getTopics();
                if (this$topics == null) {
                    if (other$topics != null) {
                        return false;
                    }
                } else if (!this$topics.equals(other$topics)) {
                    return false;
                }

                Object this$graphics = this.getGraphics();
                Object other$graphics = other.getGraphics();
                if (this$graphics == null) {
                    if (other$graphics != null) {
                        return false;
                    }
                } else if (!this$graphics.equals(other$graphics)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Subclasses that add state can override this to refuse equality with plain Task instances;
     * equals calls it on the other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Task;
    }

    /**
     * Folds the same fourteen fields as equals, so equal tasks get equal hashes. Each step
     * multiplies by 59 and adds the field's hash, or 43 for null, and int overflow simply wraps.
     * Example: with std null the first step gives 1 * 59 + 43 = 102. Because the lists are live,
     * the hash changes whenever their contents change.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $std = this.getStd();
        result = result * 59 + ($std == null ? 43 : $std.hashCode());
        Object $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        Object $associatedData = this.getAssociatedData();
        result = result * 59 + ($associatedData == null ? 43 : $associatedData.hashCode());
        Object $mpdTaskNumber = this.getMpdTaskNumber();
        result = result * 59 + ($mpdTaskNumber == null ? 43 : $mpdTaskNumber.hashCode());
        Object $gr = this.getGr();
        result = result * 59 + ($gr == null ? 43 : $gr.hashCode());
        Object $toolEquipments = this.getToolEquipments();
        result = result * 59 + ($toolEquipments == null ? 43 : $toolEquipments.hashCode());
        Object $consumables = this.getConsumables();
        result = result * 59 + ($consumables == null ? 43 : $consumables.hashCode());
        Object $zones = this.getZones();
        result = result * 59 + ($zones == null ? 43 : $zones.hashCode());
        Object $panels = this.getPanels();
        result = result * 59 + ($panels == null ? 43 : $panels.hashCode());
        Object $expendableParts = this.getExpendableParts();
        result = result * 59 + ($expendableParts == null ? 43 : $expendableParts.hashCode());
        Object $references = this.getReferences();
        result = result * 59 + ($references == null ? 43 : $references.hashCode());
        Object $preTopics = this.getPreTopics();
        result = result * 59 + ($preTopics == null ? 43 : $preTopics.hashCode());
        Object $topics = this.getTopics();
        result = result * 59 + ($topics == null ? 43 : $topics.hashCode());
        Object $graphics = this.getGraphics();
        result = result * 59 + ($graphics == null ? 43 : $graphics.hashCode());
        return result;
    }


}
