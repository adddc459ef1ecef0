/*
 * Static shortcut that runs a new CgmToSvgConverter on the given streams and lets any exception
 * reach the caller.
 */
package net.sf.peltevex.util;

import com.obvira.commons.document.parser.executor.sgml.svg.CgmToSvgConverter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * CGM转换工具类
 */
public final class CgmConvertUtils {

    public static void toSvg(InputStream cgmInput, OutputStream svgOut) throws Exception {
        new CgmToSvgConverter().convert(cgmInput, svgOut);
    }
}
