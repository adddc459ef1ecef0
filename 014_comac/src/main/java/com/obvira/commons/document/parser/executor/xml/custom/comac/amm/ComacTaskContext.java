/*
 * Holds static lookup maps for the task document being converted: the warnings, cautions and
 * applicability effects it declares, and internalRefMap, which turns an internal reference id into
 * its display value. build fills the maps from one parsed document, and clear empties them.
 * Because the maps are static and shared, a caller must call clear between documents, as
 * ComacTaskConvertExecutor does in its finally block. Within a build, a later entry with the same
 * id replaces an earlier one.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.core.element.core.tip.Warning;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacApplicParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacCautionParser;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacWarningParser;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Node;

public class ComacTaskContext {

    /**
     * Static and shared by every user of this class; filled by build and keyed by Warning.getId().
     */
    public static Map<String, Warning> warningMap = new HashMap<>();

    public static Map<String, Caution> cautionMap = new HashMap<>();

    public static Map<String, Effect> effectMap = new HashMap<>();

    // internalRef 对应的真实值
    public static Map<String, String> internalRefMap = new HashMap<>();

    public static void build(Document document) {
        // Warnings and cautions come only from the document's own warningsAndCautions element;
        // when it is missing, neither map gets anything from this document.
        Node warningsAndCautions = document.selectSingleNode("dmodule/content/warningsAndCautions");
        if (warningsAndCautions != null) {
            List<Warning> warnings = NodeParserContext.getParser(ComacWarningParser.class).listByParent(warningsAndCautions);
            List<Caution> cautions = NodeParserContext.getParser(ComacCautionParser.class).listByParent(warningsAndCautions);
            if (CollectionUtils.isNotEmpty(warnings)) {
                warnings.stream().forEach(warning -> {
                    // The previous value returned by put is not used; a duplicate id simply
                    // replaces the earlier warning.
                    Warning warning1 = warningMap.put(warning.getId(), warning);
                });
            }
            if (CollectionUtils.isNotEmpty(cautions)) {
                cautions.stream().forEach(caution -> {
                    Caution caution1 = cautionMap.put(caution.getId(), caution);
                });
            }
        }

        Node referencedApplicGroup = document.selectSingleNode("dmodule/content/referencedApplicGroup");
        if (referencedApplicGroup != null) {
            // Effects here are keyed by the id from ComacApplicParser, unlike
            // ComacRepositoryExactExecutor, which keys its effects by applicIdentValue.
            List<Effect> effects = NodeParserContext.getParser(ComacApplicParser.class).listByParent(referencedApplicGroup);
            if (CollectionUtils.isNotEmpty(effects)) {
                effects.stream().forEach(eff -> {
                    Effect effect = effectMap.put(eff.getId(), eff);
                });
            }
        }

        // The blocks below fill internalRefMap from five reference kinds, each keyed by its id
        // attribute: zone refs map to their name text, access points to accessPointNumber, support
        // equipment to its name, supplies to a formatted name and number, and hotspots to
        // applicationStructureName.
        List<Node> zoneRefs = document.selectNodes("dmodule/content/procedure/preliminaryRqmts/productionMaintData/workAreaLocationGroup/zoneRef");
        if (CollectionUtils.isNotEmpty(zoneRefs)) {
            for (Node zoneRef : zoneRefs) {
                String id = XmlReaderUtils.getAttributeIfNotNull(zoneRef, "id");
                String zoneNumber = XmlReaderUtils.getAttributeIfNotNull(zoneRef, "zoneNumber");
                String name = XmlReaderUtils.getText(zoneRef, "name");
                internalRefMap.put(id, name);
            }
        }
        List<Node> accessPointRefs = document.selectNodes("dmodule/content/procedure/preliminaryRqmts/productionMaintData/workAreaLocationGroup/accessPointRef");
        if (CollectionUtils.isNotEmpty(accessPointRefs)) {
            for (Node accessPointRef : accessPointRefs) {
                String id = XmlReaderUtils.getAttributeIfNotNull(accessPointRef, "id");
                String accessPointNumber = XmlReaderUtils.getAttributeIfNotNull(accessPointRef, "accessPointNumber");
                internalRefMap.put(id, accessPointNumber);
            }
        }
        List<Node> supportEquipDescrs = document.selectNodes("dmodule/content/procedure/preliminaryRqmts/reqSupportEquips/supportEquipDescrGroup/supportEquipDescr");
        if (CollectionUtils.isNotEmpty(supportEquipDescrs)) {
            for (Node supportEquipDescr : supportEquipDescrs) {
                String id = XmlReaderUtils.getAttributeIfNotNull(supportEquipDescr, "id");
                String name = XmlReaderUtils.getText(supportEquipDescr, "name");
                internalRefMap.put(id, name);
            }
        }
        List<Node> supplyDescrs = document.selectNodes("dmodule/content/procedure/preliminaryRqmts/reqSupplies/supplyDescrGroup/supplyDescr");
        if (CollectionUtils.isNotEmpty(supplyDescrs)) {
            for (Node supplyDescr : supplyDescrs) {
                String id = XmlReaderUtils.getAttributeIfNotNull(supplyDescr, "id");
                String name = XmlReaderUtils.getText(supplyDescr, "name");
                String supplyRqmtNumber = XmlReaderUtils.getAttributeIfNotNull(supplyDescr.selectSingleNode("supplyRqmtRef"), "supplyRqmtNumber");
                // For example, a supplyDescr named Grease whose supplyRqmtRef has supplyRqmtNumber
                // X1 is stored as "Grease (X1)".
                internalRefMap.put(id, String.format("%s (%s)", name, supplyRqmtNumber));
            }
        }

        // Only hotspots on figures directly under mainProcedure are read; figures elsewhere in the
        // document are not.
        List<Node> hotspots = document.selectNodes("dmodule/content/procedure/mainProcedure/figure/graphic/hotspot");
        if (CollectionUtils.isNotEmpty(hotspots)) {
            for (Node hotspot : hotspots) {
                String id = XmlReaderUtils.getAttributeIfNotNull(hotspot, "id");
                String applicationStructureName = XmlReaderUtils.getAttributeIfNotNull(hotspot, "applicationStructureName");
                internalRefMap.put(id, applicationStructureName);
            }
        }
    }

    /**
     * All maps, internalRefMap included, are emptied here, so no entries carry over into the next
     * task's build.
     */
    public static void clear() {
        warningMap.clear();
        cautionMap.clear();
        effectMap.clear();
        internalRefMap.clear();
    }
}
