/*
 * Turns dom4j element trees into document model objects: text blocks, paragraphs, lists,
 * references, circuit breaker lists, tools, expendable parts, panels, zones, consumables, warnings
 * and effectivity. getTextByParent and getParagraph look at child element names and pass each
 * child to the matching builder, so a text block is built recursively: lists call getParagraph for
 * each item, and NOTE calls getTextByParent again. Every builder reads values through
 * getAttributeIfNotNull and trimIfNotNull, so an absent attribute usually comes back as null while
 * absent or empty text comes back as an empty string. Builders that check their own node name
 * return null on a mismatch, while the ...ByParaNode helpers search the children of the node they
 * are given. All members are static and share no state apart from the logger.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.util;

import com.obvira.commons.document.amm.element.core.Consumable;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.ExpendablePart;
import com.obvira.commons.document.amm.element.core.Panel;
import com.obvira.commons.document.amm.element.core.RefBlock;
import com.obvira.commons.document.amm.element.core.Reference;
import com.obvira.commons.document.amm.element.core.ToolEquipment;
import com.obvira.commons.document.amm.element.core.Zone;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreaker;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerData;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerList;
import com.obvira.commons.document.amm.element.core.cb.CircuitBreakerSubList;
import com.obvira.commons.document.amm.element.core.effect.CocEff;
import com.obvira.commons.document.amm.element.core.effect.Effect;
import com.obvira.commons.document.amm.element.core.effect.SbEff;
import com.obvira.commons.document.amm.element.core.text.NumberedList;
import com.obvira.commons.document.amm.element.core.text.Paragraph;
import com.obvira.commons.document.amm.element.core.text.Text;
import com.obvira.commons.document.amm.element.core.text.UnnumberedList;
import com.obvira.commons.document.amm.element.core.tip.Caution;
import com.obvira.commons.document.amm.element.core.tip.Note;
import com.obvira.commons.document.amm.element.core.tip.Tips;
import com.obvira.commons.document.amm.element.core.tip.Warning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommonNodeUtils {

    /**
     * Logs element names that the dispatchers in getTextByParent and getParagraph do not handle,
     * plus tables.
     */
    private static final Logger log = LoggerFactory.getLogger(CommonNodeUtils.class);

    /**
     * Only element children count; text lying directly under the parent is ignored. Children are
     * handled in document order, so the result keeps their order, and the parent must be an
     * Element for the cast.
     */
    public static List<Text> getTextByParent(Node parentNode) {
        List<Text> texts = new ArrayList<>();
        Element parentElement = (Element) parentNode;
        List<Node> content = parentElement.content();
        for (Node subNode : content) {
            if (Node.ELEMENT_NODE == subNode.getNodeType()) {
                switch (subNode.getName()) {
                    case "PARA":
                        texts.add(getParagraph(subNode));
                        break;
                    case "UNLIST":
                        texts.add(getUnnumberedList(subNode));
                        break;
                    // Tables are not converted; they are logged like unknown names and left out,
                    // so a parent holding only tables gives an empty list.
                    case "TABLE":
                        log.error("Not Found Text: {}", subNode.getName());
                        break;
                    case "NUMLIST":
                        texts.add(getNumberedList(subNode));
                        break;
                    // The note's contents come from calling this method on the note itself, so
                    // notes can nest to any depth and hold the same block types.
                    case "NOTE":
                        Note note = new Note();
                        note.setBlocks(getTextByParent(subNode));
                        texts.add(note);
                        break;
                    default:
                        log.error("Not Found Text: {}", subNode.getName());
                }
            }
        }
        return texts;
    }


    /**
     * Returns null when the parent has no CBLST child; otherwise it returns a list, even one with
     * no sub-lists. Only the first CBLST is read. Each CBSUBLST becomes a sub-list with its own
     * effect, and each CBDATA under it becomes one data entry in that sub-list.
     */
    public static CircuitBreakerList getCbListByParent(Node parentNode) {
        CircuitBreakerList cbList = new CircuitBreakerList();
        Node cbListNode = parentNode.selectSingleNode("CBLST");
        if (cbListNode != null) {
            Element cbListElement = (Element) cbListNode;
            cbList.setAction(getAttributeIfNotNull(cbListElement.attribute("ACTION")));
            cbList.setChkSum(getAttributeIfNotNull(cbListElement.attribute("CHKSUM")));
            List<Node> cbSubListNode = cbListNode.selectNodes("CBSUBLST");
            for (Node cbSubList : cbSubListNode) {
                if (cbSubList.getNodeType() == Node.ELEMENT_NODE) {
                    CircuitBreakerSubList subList = new CircuitBreakerSubList();
                    subList.setEffect(getEffect(cbSubList));
                    cbList.getSubLists().add(subList);
                    List<Node> cbDataNodeList = cbSubList.selectNodes("CBDATA");
                    for (Node cbDataNode : cbDataNodeList) {
                        CircuitBreakerData data = new CircuitBreakerData();
                        data.setEffect(getEffect(cbDataNode));
                        // A CBDATA may hold several PAN children, but only the first panel is
                        // kept; with none, the panel stays unset.
                        List<Panel> panels = getPanelsByParaNode(cbDataNode);
                        if (CollectionUtils.isNotEmpty(panels)) {
                            data.setPanel(panels.get(0));
                        }
                        Node cbNameNode = cbDataNode.selectSingleNode("CBNAME");
                        Node cbLocNode = cbDataNode.selectSingleNode("CBLOC");
                        // The CB child goes to getCircuitBreaker without a null check, and that
                        // method reads the node's name at once, so each CBDATA is expected to
                        // contain a CB.
                        Node cbNode = cbDataNode.selectSingleNode("CB");
                        data.setCb(getCircuitBreaker(cbNode));
                        // Name and location are optional; when they are absent the fields stay
                        // unset instead of being set to an empty string.
                        if (cbNameNode != null) {
                            data.setDesignation(Description.en(trimIfNotNull(cbNameNode.getText())));
                        }
                        if (cbLocNode != null) {
                            data.setCbLocation(trimIfNotNull(cbLocNode.getText()));
                        }
                        subList.getCbDataList().add(data);
                    }
                }
            }
            return cbList;
        }
        return null;
    }


    /**
     * The name check ignores case, and any other node gives null. Each NUMLITEM adds the paragraph
     * built from its first PARA child, in order; further PARA children of an item are not read.
     * NUMTYPE is null when absent.
     */
    public static NumberedList getNumberedList(Node listNode) {
        NumberedList list = new NumberedList();
        if ("NUMLIST".equalsIgnoreCase(listNode.getName())) {
            for (Node itemNode : listNode.selectNodes("NUMLITEM")) {
                list.getItems().add(getParagraph(itemNode.selectSingleNode("PARA")));
            }
            list.setType(getAttributeIfNotNull(((Element) listNode).attribute("NUMTYPE")));
            return list;
        }
        return null;
    }


    /**
     * Works like getNumberedList, but for UNLIST, with UNLITEM items and the BULLTYPE attribute.
     */
    public static UnnumberedList getUnnumberedList(Node listNode) {
        UnnumberedList list = new UnnumberedList();
        if ("UNLIST".equalsIgnoreCase(listNode.getName())) {
            for (Node itemNode : listNode.selectNodes("UNLITEM")) {
                list.getItems().add(getParagraph(itemNode.selectSingleNode("PARA")));
            }
            list.setType(getAttributeIfNotNull(((Element) listNode).attribute("BULLTYPE")));
            return list;
        }
        return null;
    }

    /**
     * Builds one paragraph from mixed content and keeps text runs and inline elements in their
     * document order. The node must be an Element.
     */
    public static Paragraph getParagraph(Node paraNode) {
        Paragraph paragraph = new Paragraph();
        Element paraElement = (Element) paraNode;
        List<Node> content = paraElement.content();
        for (Node partNode : content) {
            //文本
            if (Node.TEXT_NODE == partNode.getNodeType() || Node.CDATA_SECTION_NODE == partNode.getNodeType()) {
                // Each text or CDATA run becomes its own English part after trimming; a
                // whitespace-only run between two inline elements trims to an empty string and is
                // still added as a part.
                paragraph.addPart(Description.en(trimIfNotNull(partNode.getText())));
            } else if (Node.ELEMENT_NODE == partNode.getNodeType()) {
                // Names are upper-cased before matching, so case does not matter. TED and STDNAME
                // become tools, and the three reference kinds go through getRef. An unknown name
                // is logged and skipped, and the rest of the paragraph is still read.
                switch (partNode.getName().toUpperCase()) {
                    case "TED":
                    case "STDNAME":
                        paragraph.addPart(getToolEquipment(partNode));
                        break;
                    case "REFINT":
                    case "REFEXT":
                    case "GRPHCREF":
                        paragraph.addPart(getRef(partNode));
                        break;
                    case "REFBLOCK":
                        paragraph.addPart(getRefBlock(partNode));
                        break;
                    case "CB":
                        paragraph.addPart(getCircuitBreaker(partNode));
                        break;
                    case "EXPD":
                        paragraph.addPart(getExpendablePart(partNode));
                        break;
                    default:
                        log.error("Not Fount Paragraph Part: {}", partNode.getName());
                }
            }
        }
        return paragraph;
    }


    /**
     * Unlike most builders here, a missing attribute gives an empty string, not null, because
     * attributeValue yields null and trimIfNotNull turns that into an empty string. The element's
     * trimmed text is stored as the fin value. A node that is not CB gives null.
     */
    public static CircuitBreaker getCircuitBreaker(Node cbNode) {
        CircuitBreaker cb = new CircuitBreaker();
        if ("CB".equalsIgnoreCase(cbNode.getName())) {
            Element cbElement = (Element) cbNode;
            cb.setAction(trimIfNotNull(cbElement.attributeValue("ACTION")));
            cb.setType(trimIfNotNull(cbElement.attributeValue("CBTYPE")));
            cb.setChkSum(trimIfNotNull(cbElement.attributeValue("CHKSUM")));
            cb.setFin(trimIfNotNull(cbElement.getText()));
            return cb;
        }
        return null;
    }


    /**
     * Reads EXPDNAME, ITEMNBR and CSN from the element children in any order; if one repeats, the
     * later one wins because each overwrites the field. Other children are ignored. The name check
     * ignores case, and a node that is not EXPD gives null.
     */
    public static ExpendablePart getExpendablePart(Node expNode) {
        ExpendablePart expendablePart = new ExpendablePart();
        if ("EXPD".equalsIgnoreCase(expNode.getName())) {
            Element expElement = (Element) expNode;
            expElement.content().stream().filter(child -> Node.ELEMENT_NODE == child.getNodeType()).forEach(child -> {
                switch (child.getName().toUpperCase()) {
                    case "EXPDNAME":
                        expendablePart.setName(Description.en(trimIfNotNull(child.getText())));
                        break;
                    case "ITEMNBR":
                        expendablePart.setNumber(trimIfNotNull(child.getText()));
                        break;
                    case "CSN":
                        expendablePart.setCsn(trimIfNotNull(child.getText()));
                        break;
                }
            });
            expendablePart.setType(getAttributeIfNotNull(expElement.attribute("EXPDTYPE")));
            return expendablePart;
        }
        return null;
    }


    public static ToolEquipment getToolEquipment(Node toolNode) {
        // - <TED>
        //    <TOOLNAME>
        //       <![CDATA[ATOU LIF HOI 00254 ASH 12V]]>
        //    </TOOLNAME>
        //    <TOOLNBR>
        //       <![CDATA[00254]]>
        //    </TOOLNBR>
        // </TED>
        if ("TED".equalsIgnoreCase(toolNode.getName())) {
            // A TED must contain both TOOLNAME and TOOLNBR, since each is read without a null
            // check. The number goes to the special-tool factory and the name becomes an English
            // description, so the example gives number 00254.
            String toolName = trimIfNotNull(toolNode.selectSingleNode("TOOLNAME").getText());
            String toolNumber = trimIfNotNull(toolNode.selectSingleNode("TOOLNBR").getText());
            return ToolEquipment.special(toolNumber).setName(Description.en(toolName));
        }
        // <STDNAME>
        //    <![CDATA[CORDE ISOLEE ISOL FISSE SNSBLE LAYERS EXTERIEUR (V2500)]]>
        // </STDNAME>
        else if ("STDNAME".equalsIgnoreCase(toolNode.getName())) {
            // Standard tools get only a name, taken from the element text as it stands, without
            // trimming.
            String toolName = toolNode.getText();
            return ToolEquipment.standard().setName(Description.en(toolName));
        }
        // Any other node name gives null.
        return null;
    }


    public static RefBlock getRefBlock(Node refBlockNode) {
        // <REFBLOCK>
        //                            <![CDATA[
        //                            AROUND THESE POINTS RESPECTIVELY, PER:
        //                           ]]>
        //                            <REFINT REFID="ELECT-1810-A10002066-12-118-2-C">FIG. 802</REFINT>
        //                            <![CDATA[(3), (4)
        //                           ]]>
        //                            <REFINT REFID="ELECT-1810-A10002066-12-124-1-A">FIG. 804</REFINT>
        //                            <![CDATA[,]]>
        //                            <REFINT REFID="ELECT-2210-A10002121-06-438-2-B">FIG. 803</REFINT>
        //                            <![CDATA[(1), (2)
        //                            ]]>
        //                        </REFBLOCK>
        RefBlock refBlock = new RefBlock();
        if ("REFBLOCK".equalsIgnoreCase(refBlockNode.getName())) {
            // The description joins only the block's own text and CDATA runs and trims just the
            // two ends; text inside the REFINT children is not part of it. For the example it
            // starts with the AROUND THESE POINTS run, followed by the (3), (4) run, the comma and
            // the last run.
            refBlock.setDescription(trimIfNotNull(refBlockNode.getText()));
            Element element = (Element) refBlockNode;
            // Each element child goes through getRef, so REFINT, REFEXT and GRPHCREF become
            // references in document order. Any other element makes getRef return null, and that
            // null is added to the list too.
            for (Node node : element.content()) {
                if (Node.ELEMENT_NODE == node.getNodeType()) {
                    refBlock.getRefs().add(getRef(node));
                }
            }
            return refBlock;
        }
        return null;
    }


    /**
     * Names match ignoring case. All three kinds store the trimmed element text as the visible
     * reference and read any EFFECT child through getEffect. REFEXT keeps REFLOC and ESPM in an
     * ExtRef, while REFINT and GRPHCREF keep REFID. The refType strings external, internal and
     * graphic tell the kinds apart, and any other name gives null.
     */
    public static Reference getRef(Node refNode) {
        Element refElement = (Element) refNode;
        Reference reference = new Reference();
        switch (refNode.getName().toUpperCase()) {
            case "REFEXT":
                // <REFEXT REFLOC="RESPONSIBLE DESIGN DEPT." ESPM="CABLES and INSTALLATION PRACTICES EWIS-Grounding and Ground Width Selection 00-60-4"/>
                reference.setRefType("external");
                reference.setReference(trimIfNotNull(refElement.getText()));
                Reference.ExtRef extRef = new Reference.ExtRef();
                extRef.setRefLoc(getAttributeIfNotNull(refElement.attribute("REFLOC")));
                extRef.setRefMan(getAttributeIfNotNull(refElement.attribute("ESPM")));
                reference.setExtRef(extRef);
                reference.setEffect(getEffect(refNode));
                return reference;
            case "REFINT":
                // <REFINT REFID="ELECT-2310-A10001113-12-109-3-C">FIG. 3</REFINT>
                reference.setRefType("internal");
                // For the example above, the reference is FIG. 3 and refId is the REFID value.
                reference.setReference(trimIfNotNull(refElement.getText()));
                reference.setRefId(getAttributeIfNotNull(refElement.attribute("REFID")));
                reference.setEffect(getEffect(refNode));
                return reference;
            case "GRPHCREF":
                reference.setRefType("graphic");
                reference.setReference(trimIfNotNull(refElement.getText()));
                reference.setRefId(getAttributeIfNotNull(refElement.attribute("REFID")));
                reference.setEffect(getEffect(refNode));
                return reference;
            default:
                return null;
        }
    }


    /**
     * Picks one reference from the node's direct children by a fixed priority: the first REFINT if
     * there is one, otherwise the first REFEXT, otherwise the first GRPHCREF. All other references
     * are ignored, and with none the result is null.
     */
    public static Reference getReferenceByParaNode(Node paraNode) {
        Element refIntRefElement = (Element) paraNode.selectSingleNode("REFINT");
        Element refExtElement = (Element) paraNode.selectSingleNode("REFEXT");
        Element refGrpElement = (Element) paraNode.selectSingleNode("GRPHCREF");
        if (refIntRefElement != null) {
            return getRef(refIntRefElement);
        } else if (refExtElement != null) {
            return getRef(refExtElement);
        } else if (refGrpElement != null) {
            return getRef(refGrpElement);
        }
        return null;
    }


    /**
     * Unlike getExpendablePart, this searches the given node for an EXPD child and reads only
     * EXPDTYPE and the CSN text, so name and item number stay unset. Both EXPD and EXPD/CSN must
     * exist. The example gives type YB and CSN 02TT.
     */
    public static ExpendablePart getExpendablePartByParaNode(Node paraNode) {
        // <EXPD EXPDTYPE="YB">
        //        <CSN>
        //           <![CDATA[02TT]]>
        //        </CSN>
        // </EXPD>
        ExpendablePart expendablePart = new ExpendablePart();
        Element expElement = (Element) paraNode.selectSingleNode("EXPD");
        Element csnElement = (Element) paraNode.selectSingleNode("EXPD/CSN");
        expendablePart.setType(getAttributeIfNotNull(expElement.attribute("EXPDTYPE")));
        expendablePart.setCsn(trimIfNotNull(csnElement.getText()));
        return expendablePart;
    }


    /**
     * Returns null when there is no ZONE child; otherwise a zone holding its trimmed text, such as
     * 435 for the example.
     */
    public static Zone getZoneByParaNode(Node paraNode) {
        // <ZONE>
        //        <![CDATA[435]]>
        // </ZONE>
        Zone zone = new Zone();
        Node zoneNode = paraNode.selectSingleNode("ZONE");
        if (zoneNode == null) {
            return null;
        }
        zone.setNumber(trimIfNotNull(zoneNode.getText()));
        return zone;
    }


    /**
     * Makes one panel for each PAN child, in document order, pairing the trimmed text with the
     * PANTYPE attribute. The example gives 316EB and 315EB, both of type YB.
     */
    public static List<Panel> getPanelsByParaNode(Node paraNode) {
        // <PAN PANTYPE="YB">
        //        <![CDATA[316EB]]>
        //      </PAN>
        //    <PAN PANTYPE="YB">
        //        <![CDATA[315EB]]>
        //      </PAN>
        List<Node> panNodes = paraNode.selectNodes("PAN");
        // With no PAN children it returns Collections.emptyList(), which cannot be added to, so a
        // caller that needs to change the result must copy it.
        if (CollectionUtils.isEmpty(panNodes)) {
            return Collections.emptyList();
        }
        List<Panel> panels = new ArrayList<>();
        for (Node panNode : panNodes) {
            Element panElement = (Element) panNode;
            Panel panel = new Panel(trimIfNotNull(panElement.getText()), getAttributeIfNotNull(panElement.attribute("PANTYPE")));
            panels.add(panel);
        }
        return panels;
    }

    /**
     * Reads the first CON child's CONTYPE and its CONNBR text, giving type YB and number SIC300
     * for the example. Both elements must be present.
     */
    public static Consumable getConsumableByParaNode(Node paraNode) {
        // <CON CONTYPE="YB">
        //         <CONNBR>
        //            <![CDATA[SIC300]]>
        //         </CONNBR>
        //      </CON>
        Consumable consumable = new Consumable();
        Element conElement = (Element) paraNode.selectSingleNode("CON");
        Element conNbrElement = (Element) paraNode.selectSingleNode("CON/CONNBR");
        consumable.setType(getAttributeIfNotNull(conElement.attribute("CONTYPE")));
        consumable.setNumber(trimIfNotNull(conNbrElement.getText()));
        return consumable;
    }


    /**
     * Looks only at direct children of the node. Each WARNING and CAUTION becomes an entry holding
     * its trimmed text, in document order, and a Tips object is returned even when there are none.
     */
    public static Tips getTips(Node node) {
        Tips tips = new Tips();
        List<Node> warnings = node.selectNodes("WARNING");
        List<Node> cautions = node.selectNodes("CAUTION");
        List<Node> notes = node.selectNodes("NOTE");
        if (CollectionUtils.isNotEmpty(warnings)) {
            for (Node warning : warnings) {
                tips.getWarnings().add(new Warning(trimIfNotNull(warning.getText())));
            }
        }
        if (CollectionUtils.isNotEmpty(cautions)) {
            for (Node caution : cautions) {
                tips.getCautions().add(new Caution(trimIfNotNull(caution.getText())));
            }
        }
        if (CollectionUtils.isNotEmpty(notes)) {
            for (Node node1 : notes) {
                //TODO 如何判断是列表还是非列表
            }
        }
        return tips;
    }

    /**
     * Returns null when the node has no direct EFFECT child. Only the first EFFECT is read, and
     * inside it only the first SBEFF and first COCEFF, each set only if present. Missing
     * attributes come back as null. The example gives range All, SB condition IN, revision 001 and
     * number TBD.
     */
    public static Effect getEffect(Node node) {
        // <EFFECT EFFRG="All">
        //        <SBEFF SBCOND="IN" SBREV="001" SBNBR="TBD"/>
        //        <COCEFF COCCOND="IN" COCNBR="TBD" COCREV="001"/>
        //      </EFFECT>
        Node effect = node.selectSingleNode("EFFECT");
        if (effect != null) {
            Effect eff = new Effect();
            Element element = (Element) effect;
            eff.setEffectRange(getAttributeIfNotNull(element.attribute("EFFRG")));
            eff.setEffectText(getAttributeIfNotNull(element.attribute("EFFTEXT")));
            Node sbeffNode = element.selectSingleNode("SBEFF");
            if (sbeffNode != null) {
                SbEff sbEff = new SbEff();
                Element sbeffElement = (Element) sbeffNode;
                sbEff.setEffectRange(getAttributeIfNotNull(sbeffElement.attribute("EFFRG")));
                sbEff.setEffectText(getAttributeIfNotNull(sbeffElement.attribute("EFFTEXT")));
                sbEff.setCondition(getAttributeIfNotNull(sbeffElement.attribute("SBCOND")));
                sbEff.setRev(getAttributeIfNotNull(sbeffElement.attribute("SBREV")));
                sbEff.setNumber(getAttributeIfNotNull(sbeffElement.attribute("SBNBR")));
                eff.setSbeff(sbEff);
            }
            Node coceffNode = element.selectSingleNode("COCEFF");
            if (coceffNode != null) {
                CocEff coceff = new CocEff();
                Element coceffElement = (Element) coceffNode;
                coceff.setEffectRange(getAttributeIfNotNull(coceffElement.attribute("EFFRG")));
                coceff.setEffectText(getAttributeIfNotNull(coceffElement.attribute("EFFTEXT")));
                coceff.setCondition(getAttributeIfNotNull(coceffElement.attribute("COCCOND")));
                coceff.setNumber(getAttributeIfNotNull(coceffElement.attribute("COCNBR")));
                coceff.setRev(getAttributeIfNotNull(coceffElement.attribute("COCREV")));
                eff.setCoceff(coceff);
            }
            return eff;
        }
        return null;
    }


    /**
     * An absent attribute gives null, and a present one gives its trimmed value, so an empty value
     * becomes an empty string. Callers can therefore tell a missing attribute from a blank one.
     */
    public static String getAttributeIfNotNull(Attribute attribute) {
        if (attribute != null) {
            return trimIfNotNull(attribute.getValue());
        }
        return null;
    }


    /**
     * Never returns null: null or empty input gives an empty string, and anything else is trimmed.
     * A value such as 435 with spaces and a newline around it becomes 435, and a string of only
     * whitespace becomes empty.
     */
    public static String trimIfNotNull(String text) {
        return StringUtils.isNotEmpty(text) ? text.trim() : "";
    }

}
