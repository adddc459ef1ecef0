/*
 * Collects the references attached to a graphic, both grouped inside RefBlock instances and
 * standing alone. getShowGr flattens them into display rows. Each ShowGr row holds a type, a text,
 * an Effect and the source Reference, kept as an Object.
 */
package com.obvira.commons.document.parser.core.element.core;

import com.obvira.commons.document.parser.core.element.core.effect.Effect;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Graphic Reference
 */
public class GraphicReference {

  private List<RefBlock> refBlocks = new ArrayList<>();
  private List<Reference> refs = new ArrayList<>();

  /**
   * 兼容之前的Amm模型附属图纸
   */
  public List<ShowGr> getShowGr() {
    List<ShowGr> list = new ArrayList<>();
    // Null or empty lists are skipped, so the result is never null. Rows from blocks come first,
    // in block order, followed by the standalone references.
    if (CollectionUtils.isNotEmpty(refBlocks)) {
      for (RefBlock refBlock : refBlocks) {
        List<Reference> rfs = refBlock.getRefs();
        for (Reference ref : rfs) {
          // Block references show their raw reference text. The standalone ones below use getValue
          // instead, so a graphic link to 5 shows as Ref. Fig. 5.
          list.add(new ShowGr(ref.getRefType(), ref.getReference(), ref.getEffect(), ref));
        }
      }
    }
    if (CollectionUtils.isNotEmpty(refs)) {
      for (Reference ref : refs) {
        list.add(new ShowGr(ref.getRefType(), ref.getValue(), ref.getEffect(), ref));
      }
    }
    return list;
  }

  public List<RefBlock> getRefBlocks() {
    return refBlocks;
  }

  public List<Reference> getRefs() {
    return refs;
  }

  public void setRefBlocks(List<RefBlock> refBlocks) {
    this.refBlocks = refBlocks;
  }

  public void setRefs(List<Reference> refs) {
    this.refs = refs;
  }

  public static class ShowGr {

    private String refType;
    private String description;
    private Effect effect;
    private Object ref;

    public String getRefType() {
      return refType;
    }

    public String getDescription() {
      return description;
    }

    public Effect getEffect() {
      return effect;
    }

    public Object getRef() {
      return ref;
    }

    public void setRefType(String refType) {
      this.refType = refType;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setEffect(Effect effect) {
      this.effect = effect;
    }

    public void setRef(Object ref) {
      this.ref = ref;
    }

    public ShowGr() {
    }

    public ShowGr(String refType, String description, Effect effect, Object ref) {
      this.refType = refType;
      this.description = description;
      this.effect = effect;
      this.ref = ref;
    }
  }
}
