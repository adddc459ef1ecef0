/*
 * Stand-in for the peltevex CGM renderer's converter interface (net.sf.peltevex.convert), which no
 * registry serves: a conversion of one stream into another.
 */
package net.sf.peltevex.convert;

import java.io.InputStream;
import java.io.OutputStream;

public interface Converter {

    void convert(InputStream src, OutputStream target) throws Exception;
}
