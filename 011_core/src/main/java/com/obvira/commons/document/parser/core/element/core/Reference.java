/*
 * Models one cross-reference from parsed document text and renders it as a paragraph part. refType
 * selects the rendering in getValue. External links go through ExtRef, which looks up an
 * ExtRefDefinition by manual name and builds standard text from refLoc. Graphic links get a figure
 * label, and every other link is prefixed with Ref. GraphicRef holds sheet and structure details
 * for graphic links.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import org.apache.commons.lang3.StringUtils;

public class Reference extends BasicDefinition implements ParagraphPart {

  /**
   * Internal links
   */
  public static final String REF_TYPE_INTERNAL = "internal";
  /**
   * External links
   */
  public static final String REF_TYPE_EXTERNAL = "external";
  /**
   * AMM internal graphic Link
   */
  public static final String REF_TYPE_GRAPHIC = "graphic";

  /**
   * Id
   */
  private String refId;
  /**
   * Reference type
   * internal: Internal links
   * external: External links
   * graphic: AMM internal graphic links
   */
  private String refType;

  /**
   * Reference,All reference element values
   */
  private String reference;

  /**
   * Ref title,title attribute
   */
  private String refTitle;

  /**
   * External reference
   */
  private ExtRef extRef;

  /**
   * Graphic reference
   */
  private GraphicRef graphicRef;

  /**
   * Data module reference type, the title attribute of an S1000D dmRef
   */
  private String dmRefType;

  public String getDescription() {
    return getValue();
  }

  @Override
  public String getValue() {
    // This is the default text, for example Ref. 29-21-01-001-001 for an internal link; refType
    // values other than the three constants also end here.
    String value = String.format("Ref. %s", reference);
    // 外部引用的兼容
    if (REF_TYPE_EXTERNAL.equals(refType)) {
      // 外部引用优先取推断出来的结果
      String extRefValue = extRef.getValue();
      // An external link needs a non-null extRef by this point. For example, refMan srm with
      // refLoc 292101001001 yields Ref. SRM 29-21-01-001-001, which replaces the default.
      if (StringUtils.isNotBlank(extRefValue)) {
        return extRefValue;
      }
      // 当无法生成标准的外部引用且为MPD时，取文档中引用的值
      if ("MPD".equalsIgnoreCase(extRef.getRefMan())) {
        // The reference is returned bare, without the Ref. prefix. Other manuals whose text could
        // not be built fall through to the default form.
        return reference;
      }
    }
    // 附属图纸的兼容
    if (REF_TYPE_GRAPHIC.equals(refType)) {
      // A graphic link with reference 5 renders as Ref. Fig. 5.
      return String.format("Ref. Fig. %s", reference);
    }
    return value;
  }

  /**
   * Folds the last two groups of a task code into one, so 29-21-01-001-001-A-01 becomes
   * 29-21-01-001-001-A01. Every match in the string is rewritten and text that does not match is
   * returned unchanged; reference must not be null.
   */
  public String convertToTaskNumber() {
    return reference.replaceAll(
        "(\\d{2}-\\d{2}-\\d{2}-\\d{3}-\\d{3})-(\\w)-(\\d{2})",
        "$1-$2$3");
  }

  public String getRefId() {
    return refId;
  }

  public String getRefType() {
    return refType;
  }

  public String getReference() {
    return reference;
  }

  public String getRefTitle() {
    return refTitle;
  }

  public ExtRef getExtRef() {
    return extRef;
  }

  public GraphicRef getGraphicRef() {
    return graphicRef;
  }

  public void setRefId(String refId) {
    this.refId = refId;
  }

  public void setRefType(String refType) {
    this.refType = refType;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public void setRefTitle(String refTitle) {
    this.refTitle = refTitle;
  }

  public void setExtRef(ExtRef extRef) {
    this.extRef = extRef;
  }

  public void setGraphicRef(GraphicRef graphicRef) {
    this.graphicRef = graphicRef;
  }

  public String getDmRefType() {
    return dmRefType;
  }

  public void setDmRefType(String dmRefType) {
    this.dmRefType = dmRefType;
  }

  /**
   * Holds the raw parts of an external reference; getValue reads only refMan, refLoc and refSpl.
   */
  public static class ExtRef {

    /**
     * Reference manual(ex:ACMM)
     */
    private String refMan;

    /**
     * Reference spl part
     */
    private String refSpl;
    /**
     * Reference model part
     */
    private String refModel;

    /**
     * Reference positioning
     */
    private String refLoc;

    /**
     * Document number
     */
    private String docNbr;

    /**
     * JsonIgnore keeps this derived text out of Jackson serialisation. It returns null when refMan
     * or refLoc is blank, or when the trimmed, uppercased manual name, such as MPD, has no
     * definition.
     */
    @JsonIgnore
    public String getValue() {
      if (StringUtils.isNotBlank(refMan) && StringUtils.isNotBlank(refLoc)) {
        ExtRefDefinition extRefDefinition = ExtRefDefinition.extRefDefMap
            .get(refMan.trim().toUpperCase());
        if (extRefDefinition != null) {
          return extRefDefinition.getRefText(refLoc, refSpl);
        }
      }
      return null;
    }

    public String getRefMan() {
      return refMan;
    }

    public String getRefSpl() {
      return refSpl;
    }

    public String getRefModel() {
      return refModel;
    }

    public String getRefLoc() {
      return refLoc;
    }

    public String getDocNbr() {
      return docNbr;
    }

    public void setRefMan(String refMan) {
      this.refMan = refMan;
    }

    public void setRefSpl(String refSpl) {
      this.refSpl = refSpl;
    }

    public void setRefModel(String refModel) {
      this.refModel = refModel;
    }

    public void setRefLoc(String refLoc) {
      this.refLoc = refLoc;
    }

    public void setDocNbr(String docNbr) {
      this.docNbr = docNbr;
    }
  }

  public static class GraphicRef {

    /**
     * Sheet number when linked to an AMM graphic
     */
    private String sheetNumber;
    /**
     * structure id number when linked to AMM graphic
     */
    private String structId;
    /**
     * Show now when linked to an AMM graphic
     */
    private String showNow;

    public String getSheetNumber() {
      return sheetNumber;
    }

    public String getStructId() {
      return structId;
    }

    public String getShowNow() {
      return showNow;
    }

    public void setSheetNumber(String sheetNumber) {
      this.sheetNumber = sheetNumber;
    }

    public void setStructId(String structId) {
      this.structId = structId;
    }

    public void setShowNow(String showNow) {
      this.showNow = showNow;
    }
  }
}
