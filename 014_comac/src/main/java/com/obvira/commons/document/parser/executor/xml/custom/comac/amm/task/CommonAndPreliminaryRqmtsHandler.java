/*
 * Turns the common information and preliminary requirements of a procedure document into task
 * data. The execute method adds up to two pre-topics to the task. The common-information topic is
 * added only when a commonInfo node exists, and its paragraphs become level-one steps. The
 * preliminary topic is always added, but it only carries a title and a fixed uid. The real
 * preliminary data (references, zones, panels, tools, expendable parts and consumables) is written
 * straight onto the task's own list fields. Most list builders run an XPath through forEachNode
 * and map each matched node to one task item, in document order.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm.task;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.CatalogSeqNumber;
import com.obvira.commons.document.parser.core.element.core.Consumable;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.ExpendablePart;
import com.obvira.commons.document.parser.core.element.core.Panel;
import com.obvira.commons.document.parser.core.element.core.PreTopic;
import com.obvira.commons.document.parser.core.element.core.Reference;
import com.obvira.commons.document.parser.core.element.core.ToolEquipment;
import com.obvira.commons.document.parser.core.element.core.Zone;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.element.task.TaskConsumable;
import com.obvira.commons.document.parser.core.element.task.TaskExpendablePart;
import com.obvira.commons.document.parser.core.element.task.TaskPanel;
import com.obvira.commons.document.parser.core.element.task.TaskReference;
import com.obvira.commons.document.parser.core.element.task.TaskStep;
import com.obvira.commons.document.parser.core.element.task.TaskToolEquipment;
import com.obvira.commons.document.parser.core.element.task.TaskZone;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacReferenceParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacTextParser;
import com.obvira.commons.document.parser.handler.EntityConvertHandler;
import com.obvira.commons.document.parser.util.S1000DUtils;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class CommonAndPreliminaryRqmtsHandler extends EntityConvertHandler<Task, Document> {

    /**
     * Common information is added first, so when both topics exist the common topic comes before
     * the preliminary one in the pre-topic list.
     */
    @Override
    public void execute(Document document, Task entity) {

        PreTopic commonInfo = handleCommonInfo(document);
        if (commonInfo != null) {
            entity.getPreTopics().add(commonInfo);
        }

        // handlePreliminaryInfo never returns null, so this null check never skips the add.
        // Calling it also replaces the task's reference, zone, panel, tool, expendable-part and
        // consumable lists as a side effect.
        PreTopic preliminaryInfo = handlePreliminaryInfo(document, entity);
        if (preliminaryInfo != null) {
            entity.getPreTopics().add(preliminaryInfo);
        }
    }

    /**
     * Returns null when the document has no commonInfo node, so execute adds nothing. A commonInfo
     * node with no commonInfoDescrPara children still gives a titled topic with no steps.
     */
    protected PreTopic handleCommonInfo(Document document) {
        Node commonNode = document.selectSingleNode("dmodule/content/procedure/commonInfo");
        if (commonNode != null) {
            PreTopic preTopic = new PreTopic();
            preTopic.setTitle(Description.en("Common Information"));
            preTopic.setUid(XmlReaderUtils.getAttributeIfNotNull(commonNode, "id"));
            List<Node> nodes = commonNode.selectNodes("commonInfoDescrPara");
            if (CollectionUtils.isNotEmpty(nodes)) {
                for (Node stepNode : nodes) {
                    TaskStep step = new TaskStep();
                    // Each paragraph becomes one flat level-one step whose text blocks come from
                    // the shared text parser. Nesting inside the paragraph is not turned into
                    // sub-steps.
                    List<Text> blocks = NodeParserContext.getParser(ComacTextParser.class).listByParent(stepNode);
                    step.setBlocks(blocks);
                    step.setStepLevel(1);
                    step.setUid(XmlReaderUtils.getAttributeIfNotNull(stepNode, "id"));
                    preTopic.getSteps().add(step);
                }
            }
            return preTopic;
        }
        return null;
    }

    /**
     * The returned topic gets no steps here. The preliminary content lives only in the six task
     * lists set below, and each setter replaces whatever list the task held before.
     */
    protected PreTopic handlePreliminaryInfo(Document document, Task task) {
        PreTopic preTopic = new PreTopic();
        preTopic.setTitle(Description.en("Preliminary Requirements"));
        // The uid is fixed rather than read from the document, so every task built by this handler
        // has the same preliminary topic uid.
        preTopic.setUid("PreTopic-Preliminary");

        List<TaskReference> taskReferences = handleRef(document);
        List<TaskZone> taskZones = handleZone(document);
        List<TaskPanel> taskPanels = handlePanel(document);
        List<TaskToolEquipment> taskToolEquipments = handleTool(document);
        List<TaskExpendablePart> taskExpendableParts = handleExpd(document);
        List<TaskConsumable> taskConsumables = handleConsumable(document);

        task.setReferences(taskReferences);
        task.setZones(taskZones);
        task.setPanels(taskPanels);
        task.setConsumables(taskConsumables);
        task.setExpendableParts(taskExpendableParts);
        task.setToolEquipments(taskToolEquipments);

        return preTopic;
    }

    /**
     * Builds one TaskReference per data-module reference, then one per external publication
     * reference. Both groups keep document order, with all dmRef entries coming before all
     * externalPubRef entries.
     */
    protected List<TaskReference> handleRef(Document document) {
        List<TaskReference> references = new ArrayList<>();

        List<Node> nodes = document.selectNodes("dmodule/content/refs/dmRef");
        if (CollectionUtils.isNotEmpty(nodes)) {
            for (Node node : nodes) {
                Reference ref = NodeParserContext.getParser(ComacReferenceParser.class).get(node);
                TaskReference taskReference = new TaskReference();

                // A designation is set only when the parsed title has non-blank text. Otherwise
                // the reference keeps no designation.
                if (StringUtils.isNotBlank(ref.getRefTitle())) {
                    taskReference.setDesignation(Description.en(ref.getRefTitle()));
                }

                taskReference.setRef(ref);
                references.add(taskReference);
            }
        }

        // External publications are not run through the reference parser. Their Reference is
        // filled by hand from the node's id attribute, the externalPubCode text and the
        // externalPubTitle text.
        List<Node> extPubRefNodes = document.selectNodes("dmodule/content/refs/externalPubRef");
        if (!extPubRefNodes.isEmpty()) {
            for (Node extPubRefNode : extPubRefNodes) {

                Reference ref = new Reference();
                ref.setRefId(XmlReaderUtils.getAttributeIfNotNull(extPubRefNode, "id"));
                ref.setRefType("internal");

                Node externalPubTitle = extPubRefNode.selectSingleNode("externalPubRefIdent/externalPubTitle");
                Node externalPubCode = extPubRefNode.selectSingleNode("externalPubRefIdent/externalPubCode");

                // Both identification children are dereferenced without a null check, so each
                // externalPubRef is expected to carry externalPubCode and externalPubTitle under
                // externalPubRefIdent.
                ref.setReference(externalPubCode.getText());
                ref.setRefTitle(externalPubTitle.getText());

                TaskReference taskReference = new TaskReference();
                if (StringUtils.isNotBlank(ref.getRefTitle())) {
                    taskReference.setDesignation(Description.en(ref.getRefTitle()));
                }

                taskReference.setRef(ref);
                ref.getValue();
                references.add(taskReference);
            }
        }

        return references;
    }

    /**
     * One zone per zoneRef in the work-area group. The zoneNumber attribute becomes the zone
     * number and the required name child becomes its English name.
     */
    protected List<TaskZone> handleZone(Document document) {
        List<TaskZone> zones = new ArrayList<>();
        forEachNode(document, "dmodule/content/procedure/preliminaryRqmts/productionMaintData/workAreaLocationGroup/zoneRef", node -> {
            String zoneNumber = XmlReaderUtils.getAttributeIfNotNull(node, "zoneNumber");
            String name = node.selectSingleNode("name").getText();
            TaskZone taskZone = new TaskZone().setZone(new Zone().setNumber(zoneNumber).setName(Description.en(name)));
            zones.add(taskZone);
        });
        return zones;
    }

    /**
     * Unlike zones, a panel's name child is optional. Without it the panel has only its
     * accessPointNumber.
     */
    protected List<TaskPanel> handlePanel(Document document) {
        List<TaskPanel> panels = new ArrayList<>();
        forEachNode(document, "dmodule/content/procedure/preliminaryRqmts/productionMaintData/workAreaLocationGroup/accessPointRef", node -> {
            String number = XmlReaderUtils.getAttributeIfNotNull(node, "accessPointNumber");
            Node name = node.selectSingleNode("name");
            Panel panel = new Panel();
            panel.setNumber(number);
            if (name != null) {
                panel.setName(Description.en(name.getText()));
            }
            TaskPanel taskPanel = new TaskPanel().setPanel(panel);
            panels.add(taskPanel);
        });
        return panels;
    }

    /**
     * Each supplyDescr must have a name child. The consumable's number is taken from the
     * supplyRqmtNumber attribute of its supplyRqmtRef child, and the first constructor argument is
     * always the empty string.
     */
    protected List<TaskConsumable> handleConsumable(Document document) {
        List<TaskConsumable> consumables = new ArrayList<>();
        forEachNode(document, "dmodule/content/procedure/preliminaryRqmts/reqSupplies/supplyDescrGroup/supplyDescr", node -> {
            String name = XmlReaderUtils.trimIfNotNull(node.selectSingleNode("name").getText());
            String supplyRqmtNumber = XmlReaderUtils.getAttributeIfNotNull(node.selectSingleNode("supplyRqmtRef"), "supplyRqmtNumber");
            Consumable consumable = new Consumable("", supplyRqmtNumber, Description.en(name));
            TaskConsumable taskConsumable = new TaskConsumable().setConsumable(consumable);
            consumables.add(taskConsumable);
        });
        return consumables;
    }

    /**
     * An optional shortName is appended to the name with no separator, so a name "Seal" and a
     * short name "A1" give "SealA1".
     */
    protected List<TaskExpendablePart> handleExpd(Document document) {
        List<TaskExpendablePart> expendableParts = new ArrayList<>();
        forEachNode(document, "dmodule/content/procedure/preliminaryRqmts/reqSpares/spareDescrGroup/spareDescr", node -> {
            ExpendablePart part = new ExpendablePart();
            String name = XmlReaderUtils.trimIfNotNull(node.selectSingleNode("name").getText());

            Node shortNameNode = node.selectSingleNode("shortName");
            if (shortNameNode != null) {
                String shortName = XmlReaderUtils.trimIfNotNull(shortNameNode.getText());
                name = name + shortName;
            }

            // These defaults stay empty when there is no catalogSeqNumberRef or no dmCode under
            // it. In that case the task item gets empty figItem and csn, and no catalog sequence
            // number is set on the part.
            String figItem = "";
            String csn = "";

            Node refNode = node.selectSingleNode("catalogSeqNumberRef");
            if (refNode != null) {
                Node refIpcNode = refNode.selectSingleNode("refs/dmRef/dmRefIdent/dmCode");
                if (refIpcNode != null) {
                    String refNumber = S1000DUtils.formatDmCode(refIpcNode);
                    String figureNumber = XmlReaderUtils.getAttributeIfNotNull(refNode, "figureNumber");
                    figItem = XmlReaderUtils.getAttributeIfNotNull(refNode, "item");
                    // The formatted data-module code is joined with the figureNumber and item
                    // attributes. For example, code R, figure "01" and item "10" give "R Fig01
                    // Item10".
                    csn = String.format("%s Fig%s Item%s", refNumber, figureNumber, figItem);
                    part.setIpcCsn(new CatalogSeqNumber().setNumber(csn));
                }
            }
            part.setName(Description.en(name));

            TaskExpendablePart taskExpd = new TaskExpendablePart().setExpendablePart(part).setFigItem(figItem).setCsn(csn);
            expendableParts.add(taskExpd);
        });
        return expendableParts;
    }

    /**
     * Each supportEquipDescr needs name and reqQuantity children. The toolNumber attribute of
     * toolRef becomes the tool number, and the name is used both for the tool and for the item's
     * designation.
     */
    protected List<TaskToolEquipment> handleTool(Document document) {
        List<TaskToolEquipment> toolEquipments = new ArrayList<>();
        forEachNode(document, "dmodule/content/procedure/preliminaryRqmts/reqSupportEquips/supportEquipDescrGroup/supportEquipDescr", node -> {
            String name = XmlReaderUtils.trimIfNotNull(node.selectSingleNode("name").getText());
            String reqQuantity = XmlReaderUtils.trimIfNotNull(node.selectSingleNode("reqQuantity").getText());
            String toolUid = XmlReaderUtils.getAttributeIfNotNull(node.selectSingleNode("toolRef"), "toolNumber");

            TaskToolEquipment taskToolEquipment = new TaskToolEquipment();
            ToolEquipment tool = new ToolEquipment();
            tool.setName(Description.en(name));
            tool.setNumber(toolUid);
            taskToolEquipment.setTool(tool);
            // Only the exact string "AR" marks the tool as required in whatever amount is needed,
            // and then no quantity is stored. Any other value, such as "2", is kept as the
            // quantity text.
            if ("AR".equals(reqQuantity)) {
                taskToolEquipment.setAsRequired(true);
            } else {
                taskToolEquipment.setQty(reqQuantity);
            }

            taskToolEquipment.setDesignation(Description.en(name));
            toolEquipments.add(taskToolEquipment);
        });
        return toolEquipments;
    }


    /**
     * Runs the callback once per node matched by the XPath, in document order. A null or empty
     * result runs it zero times, so callers get an empty list back.
     */
    protected void forEachNode(Document document, String xpath, CommonAndPreliminaryRqmtsHandler.Callback callback) {
        List<Node> nodes = document.selectNodes(xpath);
        if (CollectionUtils.isNotEmpty(nodes)) {
            for (Node node : nodes) {
                callback.execute(node);
            }
        }
    }

    /**
     * Single-method callback so the list builders can pass lambdas that add to their own local
     * lists.
     */
    @FunctionalInterface
    interface Callback {
        void execute(Node node);
    }
}
