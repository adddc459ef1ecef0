/*
 * Abstract base for drawing notes, read from JSON by Jackson, which uses the "type" property to
 * pick one of five concrete note classes. It holds the legend id and position that every note
 * carries. Static factories build each note class and fill in these shared fields. convert() lets
 * callers treat a note as its concrete type.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.obvira.commons.document.parser.core.dwg.core.note.ContentNote;
import com.obvira.commons.document.parser.core.dwg.core.note.DefaultLegendNote;
import com.obvira.commons.document.parser.core.dwg.core.note.FastenerNote;
import com.obvira.commons.document.parser.core.dwg.core.note.FlagNote;
import com.obvira.commons.document.parser.core.dwg.core.note.MultiFastenerNote;

import java.util.List;

import lombok.Data;

/**
 * EXISTING_PROPERTY means the regular type field is written as the discriminator, so Jackson adds
 * no separate type id.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = As.EXISTING_PROPERTY,
    property = "type")
@JsonSubTypes({
  // These names must match the TYPE_ constants below; by default Jackson rejects a JSON "type"
  // value that is not listed here.
  @Type(value = ContentNote.class, name = "CONTENT"),
  @Type(value = FlagNote.class, name = "FL"),
  @Type(value = FastenerNote.class, name = "FASTENER"),
  @Type(value = MultiFastenerNote.class, name = "MULTI_FASTENER"),
  @Type(value = DefaultLegendNote.class, name = "DEF_LEGEND")
})
@Data
public abstract class DNote {

  // Changing a constant without changing its matching name in @JsonSubTypes breaks the mapping.
  public static final String TYPE_CONTENT = "CONTENT";

  public static final String TYPE_FL = "FL";
  public static final String TYPE_FASTENER = "FASTENER";
  public static final String TYPE_MULTI_FASTENER = "MULTI_FASTENER";

  public static final String TYPE_DEF_LEGEND = "DEF_LEGEND";

  /** The note type, used as the JSON subtype discriminator. */
  private String type;
  /** 图例Id */
  private String legendId;
  /** The layout position of the legend. */
  private PointPosition position;

  @SuppressWarnings("unchecked")
  public <T extends DNote> T convert() {
    // The cast is unchecked, so a wrong target type fails later with ClassCastException where the
    // result is used. For example, ContentNote c = note.convert() works only if note really is a
    // ContentNote.
    return (T) this;
  }

  /**
   * Constructs a {@link ContentNote} object.
   *
   * @param legendId legend id
   * @param content content
   * @param position position
   * @return contentNote
   */
  public static ContentNote contentNote(String legendId, String content, PointPosition position) {
    ContentNote contentNote = new ContentNote();
    contentNote.setLegendId(legendId);
    contentNote.setContent(content);
    contentNote.setPosition(position);
    return contentNote;
  }

  /**
   * Constructs a {@link FlagNote} object.
   *
   * @param legendId legend id
   * @param label label
   * @param note note
   * @param position position
   * @return {@link FlagNote}
   */
  public static FlagNote flagNote(
      String legendId, String label, String note, PointPosition position) {
    FlagNote flagNote = new FlagNote();
    flagNote.setLegendId(legendId);
    flagNote.setLabel(label);
    flagNote.setNote(note);
    flagNote.setPosition(position);
    return flagNote;
  }

  // Unlike the content and flag factories, this one takes a Fastener object rather than text.
  public static FastenerNote fastenerNote(
      String legendId, Fastener fastener, PointPosition position) {
    FastenerNote note = new FastenerNote();
    note.setLegendId(legendId);
    note.setPosition(position);
    note.setFastener(fastener);
    return note;
  }

  public static MultiFastenerNote multiFastenerNote(
      String legendId, List<Fastener> fasteners, PointPosition position) {
    MultiFastenerNote note = new MultiFastenerNote();
    note.setLegendId(legendId);
    note.setPosition(position);
    note.setFasteners(fasteners);
    return note;
  }

  public static DefaultLegendNote defaultLegendNote(
      String legendId, String legendType, String note, PointPosition position) {
    DefaultLegendNote defaultLegendNote = new DefaultLegendNote();
    defaultLegendNote.setLegendId(legendId);
    defaultLegendNote.setPosition(position);
    defaultLegendNote.setLegendType(legendType);
    defaultLegendNote.setNote(note);
    return defaultLegendNote;
  }
}
