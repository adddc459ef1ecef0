/*
 * Reads every XML file in xml/repo under the process directory and gathers repository content into
 * three instance maps: warnings and cautions keyed by ident number, and applicability effects
 * keyed by ident value. doProcess parses each file and hands the document first to
 * handleWarningAndCaution, then to handleAppli. Both methods add to the same maps, so entries
 * build up across files and a later file replaces an earlier entry with the same key. prepare
 * empties the maps, and three getters expose them.
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac.amm;

import com.obvira.commons.document.parser.core.NodeParserContext;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.text.Text;
import com.obvira.commons.document.parser.core.element.core.tip.Caution;
import com.obvira.commons.document.parser.core.element.core.tip.Warning;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;
import com.obvira.commons.document.parser.executor.xml.custom.comac.ComacExecutorConstants;
import com.obvira.commons.document.parser.executor.xml.custom.comac.parser.ComacTextParser;
import com.obvira.commons.document.parser.util.XmlReaderUtils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("ComacRepositoryExactExecutor")
public class ComacRepositoryExactExecutor extends Executor implements ComacExecutorConstants {

    private static final Logger log = LoggerFactory.getLogger(ComacRepositoryExactExecutor.class);

    Map<String, Warning> warningMap = new HashMap<>();

    Map<String, Caution> cautionMap = new HashMap<>();

    /**
     * Keyed by applicIdentValue, not by the applic id; see handleAppli.
     */
    Map<String, Effect> effectMap = new HashMap<>();

    @Override
    public ExecutorDescription description() {
        return ExecutorDescription.builder().name("ARJ-AMM 存储库中内容提起").description("提取存储库中的内容(WARNING/CAUTION/APPLIC)").group("ARJ").supportAsync(false).build();
    }

    @Override
    protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {
        // Resolves to <processDirectory>/xml/repo, where ComacSourceExactExecutor moves DME files
        // whose sixth dash-separated name part is "00".
        File repoDir = Paths.get(executeContext.getProcessDirectory(), XML_REPO_DIR).toFile();
        SAXReader reader = new SAXReader();
        // One reader is shared by all files; these features stop it from resolving external
        // entities and from loading an external DTD while parsing.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // listFiles returns null when the folder is missing, so Arrays.stream then throws a
        // NullPointerException and the run fails; an empty folder just adds nothing.
        Arrays.stream(repoDir.listFiles()).forEach(file -> {
            try {
                Document document = reader.read(file);
                handleWarningAndCaution(document);
                handleAppli(document);
            } catch (DocumentException e) {
                // A file that fails to parse is logged and skipped, and the remaining files are
                // still read.
                log.error(String.format("%s 转换失败，异常原因如下", file.getName()), e);
            }
        });
    }

    @Override
    protected void prepare(ExecuteContext executeContext) {
        // doProcess only adds to these instance maps, so clearing them here keeps entries from an
        // earlier run out of the new one.
        warningMap.clear();
        cautionMap.clear();
        effectMap.clear();
    }

    protected void handleWarningAndCaution(Document document) {
        // Each warningSpec becomes a Warning whose id is the warningIdentNumber of its
        // warningIdent child and whose blocks are the texts ComacTextParser lists under the spec;
        // cautionSpec entries below follow the same steps.
        List<Node> warningNodes = document.selectNodes("dmodule/content/commonRepository/warningRepository/warningSpec");
        if (CollectionUtils.isNotEmpty(warningNodes)) {
            for (Node node : warningNodes) {
                String id = XmlReaderUtils.getAttributeIfNotNull(node.selectSingleNode("warningIdent"), "warningIdentNumber");
                Warning warning = new Warning();
                warning.setId(id);
                List<Text> texts = NodeParserContext.getParser(ComacTextParser.class).listByParent(node);
                warning.setBlocks(texts);
                warningMap.put(id, warning);
            }
        }

        List<Node> cautionNodes = document.selectNodes("dmodule/content/commonRepository/cautionRepository/cautionSpec");
        if (CollectionUtils.isNotEmpty(cautionNodes)) {
            for (Node node : cautionNodes) {
                String id = XmlReaderUtils.getAttributeIfNotNull(node.selectSingleNode("cautionIdent"), "cautionIdentNumber");
                Caution caution = new Caution();
                caution.setId(id);
                List<Text> texts = NodeParserContext.getParser(ComacTextParser.class).listByParent(node);
                caution.setBlocks(texts);
                cautionMap.put(id, caution);
            }
        }
    }

    protected void handleAppli(Document document) {
        List<Node> applicNodes = document.selectNodes("dmodule/content/referencedApplicGroup/applic");
        // Local to this one document, so applic entries are matched only against applicSpec
        // entries from the same file.
        Map<String, Effect> applicMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(applicNodes)) {
            for (Node node : applicNodes) {
                String id = XmlReaderUtils.getAttributeIfNotNull(node, "id");
                Node paraNode = node.selectSingleNode("displayText/simplePara");
                Effect effect = new Effect();
                effect.setId(id);
                effect.setStdCode("S1000D");
                if (paraNode != null) {
                    String para = paraNode.getText();
                    effect.setDescription(XmlReaderUtils.trimIfNotNull(para));
                }
                applicMap.put(id, effect);
            }

        }

        List<Node> applicSpecNodes = document.selectNodes("dmodule/content/commonRepository/applicRepository/applicSpec");
        if (CollectionUtils.isNotEmpty(applicSpecNodes)) {
            for (Node node : applicSpecNodes) {
                String refId = XmlReaderUtils.getAttributeIfNotNull(node, "applicMapRefId");
                String identValue = XmlReaderUtils.getAttributeIfNotNull(node.selectSingleNode("applicSpecIdent"), "applicIdentValue");
                // Joins the two lists: a spec whose applicMapRefId names an applic collected above
                // stores that Effect in effectMap under the spec's applicIdentValue. For example,
                // applic id="ap1" plus a spec with applicMapRefId="ap1" and applicIdentValue="v1"
                // give effectMap["v1"], an Effect with id "ap1" and identValue "v1". Specs with no
                // matching applic are skipped, and applic entries that no spec names never reach
                // effectMap.
                if (applicMap.containsKey(refId)) {
                    Effect effect = applicMap.get(refId);
                    effect.setIdentValue(identValue);
                    // If two specs name the same applic, both keys share one Effect object, and
                    // its identValue ends up as the last spec's value.
                    effectMap.put(identValue, effect);
                }
            }

        }

    }

    public Map<String, Warning> getWarningMap() {
        return warningMap;
    }

    public Map<String, Caution> getCautionMap() {
        return cautionMap;
    }

    public Map<String, Effect> getEffectMap() {
        return effectMap;
    }
}
