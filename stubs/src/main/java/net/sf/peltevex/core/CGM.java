/*
 * Stand-in for the peltevex CGM renderer's metafile (net.sf.peltevex.core.CGM), which no registry
 * serves. A renderer is not rebuilt: this plain stand-in reads the binary CGM encoding (ISO 8632-3)
 * command by command, keeps the picture's VDC extent and background, and turns the simple
 * primitives (polyline, disjoint polyline, polygon, rectangle, circle, text) with their line and
 * fill colours into shapes in VDC space. Every other element is read past and left undrawn.
 */
package net.sf.peltevex.core;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a binary CGM stream into a list of drawable Items plus the VDC extent and background,
 * which the getters expose once read has run. read takes each two-byte command header apart into
 * class (top 4 bits), id (next 7) and parameter length (low 5, where 31 means the long form).
 * readParameters collects that many bytes, skipping the pad byte after an odd length. handle then
 * dispatches on class * 100 + id, either updating the shared state or appending an Item. Params is
 * an inner class that reads those fields at each call, so a precision, colour-mode or colour-table
 * command changes how only the commands after it are decoded.
 */
public class CGM {

    /** One thing to draw: a shape (stroked or filled) or a text at a point, in VDC space. */
    public static class Item {
        public final Shape shape;
        public final Color stroke;
        public final Color fill;
        public final String text;
        public final Point2D at;
        public final double textHeight;

        Item(Shape shape, Color stroke, Color fill, String text, Point2D at, double textHeight) {
            this.shape = shape;
            this.stroke = stroke;
            this.fill = fill;
            this.text = text;
            this.at = at;
            this.textHeight = textHeight;
        }
    }

    private final List<Item> items = new ArrayList<>();
    /** x1, y1 (lower left) and x2, y2 (upper right) of the VDC extent. */
    private double[] vdcExtent = {0, 0, 32767, 32767};
    private Color background = Color.WHITE;

    // Metafile and picture state, with the defaults of the standard.
    private boolean vdcReal;
    private int integerPrecision = 16;
    private int colourPrecision = 8;
    private int colourIndexPrecision = 8;
    private int vdcIntegerPrecision = 16;
    private boolean vdcRealFixed = true;
    private int vdcRealBits = 32;
    private boolean directColour;
    private final Color[] colourTable = new Color[256];
    private Color lineColour = Color.BLACK;
    private Color fillColour = Color.BLACK;
    private int interiorStyle;
    private Double characterHeight;

    public CGM() {
        Arrays.fill(colourTable, Color.BLACK);
        colourTable[0] = Color.WHITE;
    }

    /** Reads the commands up to END METAFILE (or the end of the input). */
    public void read(DataInput in) throws IOException {
        boolean first = true;
        while (true) {
            int header;
            try {
                header = in.readUnsignedShort();
            } catch (EOFException e) {
                break;
            }
            int elementClass = header >>> 12;
            int elementId = (header >>> 5) & 0x7F;
            if (first && (elementClass != 0 || elementId != 1)) {
                throw new IOException("Not a binary CGM file: it does not start with BEGIN METAFILE");
            }
            first = false;
            byte[] data = readParameters(in, header & 0x1F);
            if (elementClass == 0 && elementId == 2) {
                break;
            }
            handle(elementClass, elementId, new Params(data));
        }
    }

    private static byte[] readParameters(DataInput in, int shortLength) throws IOException {
        if (shortLength < 31) {
            return readPadded(in, shortLength);
        }
        // Long form: one or more partitions, each with a word holding a "more follows" flag and
        // its length.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        boolean more;
        do {
            int word = in.readUnsignedShort();
            more = (word & 0x8000) != 0;
            data.writeBytes(readPadded(in, word & 0x7FFF));
        } while (more);
        return data.toByteArray();
    }

    private static byte[] readPadded(DataInput in, int length) throws IOException {
        byte[] data = new byte[length];
        in.readFully(data);
        if (length % 2 == 1) {
            in.readByte();
        }
        return data;
    }

    private void handle(int elementClass, int elementId, Params p) throws IOException {
        switch (elementClass * 100 + elementId) {
            case 103: vdcReal = p.readEnum() == 1; break;
            case 104: integerPrecision = p.readInt(integerPrecision); break;
            case 107: colourPrecision = p.readInt(integerPrecision); break;
            case 108: colourIndexPrecision = p.readInt(integerPrecision); break;
            case 202: directColour = p.readEnum() == 1; break;
            case 206: {
                Point2D a = p.readPoint();
                Point2D b = p.readPoint();
                vdcExtent = new double[] {a.getX(), a.getY(), b.getX(), b.getY()};
                break;
            }
            case 207: background = p.readDirectColour(); break;
            case 301: vdcIntegerPrecision = p.readInt(integerPrecision); break;
            case 302:
                // VDC REAL PRECISION: form (0 floating, 1 fixed) and the widths of its two parts.
                vdcRealFixed = p.readEnum() == 1;
                vdcRealBits = p.readInt(integerPrecision) + p.readInt(integerPrecision);
                break;
            case 401: addShape(p.readPath(false, false), false); break;
            case 402: addShape(p.readPath(false, true), false); break;
            case 404: {
                Point2D at = p.readPoint();
                p.readEnum();
                items.add(new Item(null, lineColour, null, p.readString(), at, characterHeight != null ? characterHeight : defaultCharacterHeight()));
                break;
            }
            case 407: addShape(p.readPath(true, false), true); break;
            case 411: {
                Point2D a = p.readPoint();
                Point2D b = p.readPoint();
                addShape(new Rectangle2D.Double(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
                        Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY())), true);
                break;
            }
            case 412: {
                Point2D c = p.readPoint();
                double r = Math.abs(p.readVdc());
                addShape(new Ellipse2D.Double(c.getX() - r, c.getY() - r, 2 * r, 2 * r), true);
                break;
            }
            case 504: lineColour = p.readColour(); break;
            case 515: characterHeight = p.readVdc(); break;
            case 522: interiorStyle = p.readEnum(); break;
            case 523: fillColour = p.readColour(); break;
            case 534: {
                int index = p.readUnsigned(colourIndexPrecision);
                while (p.remaining() > 0 && index < colourTable.length) {
                    colourTable[index++] = p.readDirectColour();
                }
                break;
            }
            default:
                break;
        }
    }

    /** A closed shape is filled when the interior style is solid (1), else only outlined. */
    private void addShape(Shape shape, boolean closed) {
        boolean filled = closed && interiorStyle == 1;
        items.add(new Item(shape, filled ? null : lineColour, filled ? fillColour : null, null, null, 0));
    }

    private double defaultCharacterHeight() {
        return Math.max(Math.abs(vdcExtent[2] - vdcExtent[0]), Math.abs(vdcExtent[3] - vdcExtent[1])) / 100;
    }

    public double[] getVdcExtent() {
        return vdcExtent.clone();
    }

    public Color getBackground() {
        return background;
    }

    public List<Item> getItems() {
        return items;
    }

    /** Reads one command's parameters in the current precisions. */
    private class Params {
        private final ByteArrayInputStream bytes;
        private final DataInputStream in;

        Params(byte[] data) {
            bytes = new ByteArrayInputStream(data);
            in = new DataInputStream(bytes);
        }

        int remaining() {
            return bytes.available();
        }

        int readEnum() throws IOException {
            return in.readShort();
        }

        int readInt(int precision) throws IOException {
            switch (precision) {
                case 8: return in.readByte();
                case 24: return (in.readByte() << 16) | in.readUnsignedShort();
                case 32: return in.readInt();
                default: return in.readShort();
            }
        }

        int readUnsigned(int precision) throws IOException {
            switch (precision) {
                case 8: return in.readUnsignedByte();
                case 16: return in.readUnsignedShort();
                case 24: return (in.readUnsignedByte() << 16) | in.readUnsignedShort();
                default: return in.readInt();
            }
        }

        double readReal(boolean fixed, int bits) throws IOException {
            if (fixed) {
                return bits == 64 ? in.readInt() + (in.readInt() & 0xFFFFFFFFL) / 4294967296.0
                        : in.readShort() + in.readUnsignedShort() / 65536.0;
            }
            return bits == 64 ? in.readDouble() : in.readFloat();
        }

        double readVdc() throws IOException {
            return vdcReal ? readReal(vdcRealFixed, vdcRealBits) : readInt(vdcIntegerPrecision);
        }

        Point2D readPoint() throws IOException {
            double x = readVdc();
            return new Point2D.Double(x, readVdc());
        }

        /** All the points left in the command, joined (or paired, for a disjoint polyline). */
        Path2D readPath(boolean closed, boolean disjoint) throws IOException {
            Path2D.Double path = new Path2D.Double();
            boolean start = true;
            while (remaining() > 0) {
                Point2D pt = readPoint();
                if (start) {
                    path.moveTo(pt.getX(), pt.getY());
                } else {
                    path.lineTo(pt.getX(), pt.getY());
                }
                start = disjoint && !start;
            }
            if (closed) {
                path.closePath();
            }
            return path;
        }

        Color readDirectColour() throws IOException {
            double max = (1L << colourPrecision) - 1;
            int r = readUnsigned(colourPrecision);
            int g = readUnsigned(colourPrecision);
            int b = readUnsigned(colourPrecision);
            return new Color((float) (r / max), (float) (g / max), (float) (b / max));
        }

        Color readColour() throws IOException {
            if (directColour) {
                return readDirectColour();
            }
            return colourTable[readUnsigned(colourIndexPrecision) & 0xFF];
        }

        String readString() throws IOException {
            int length = in.readUnsignedByte();
            if (length == 255) {
                length = in.readUnsignedShort() & 0x7FFF;
            }
            byte[] text = new byte[Math.min(length, remaining())];
            in.readFully(text);
            return new String(text, StandardCharsets.ISO_8859_1);
        }
    }
}
