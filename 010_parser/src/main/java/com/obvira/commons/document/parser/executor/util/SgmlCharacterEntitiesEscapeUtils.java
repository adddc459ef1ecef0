/*
 * Decodes named SGML character entity references, such as "&eacute;", in a string into Unicode
 * characters. The static block fills a case-sensitive map whose keys are the full reference text,
 * leading '&' and trailing ';' included, and whose values are the replacement strings. It then
 * publishes the map as an unmodifiable view. The translator field is built next from that map plus
 * two Commons Text tables, and unescape hands each input to that one shared translator. Java runs
 * static initializers in source order, so the map is complete before the translator reads it. The
 * main method runs the decoder over a UTF-8 file and prints the result.
 */
package com.obvira.commons.document.parser.executor.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.translate.AggregateTranslator;
import org.apache.commons.text.translate.CharSequenceTranslator;
import org.apache.commons.text.translate.EntityArrays;
import org.apache.commons.text.translate.LookupTranslator;

/**
 * Turns SGML character entity references such as "&eacute;" into the characters they stand for. It
 * uses the ISO 8879:1986 entity table below, then the Latin-1 and HTML 4.0 extended tables from
 * Commons Text.
 */
public class SgmlCharacterEntitiesEscapeUtils {
    /**
     * Assigned exactly once, on the last step of the static block, to an unmodifiable view.
     * Calling put or remove on it throws UnsupportedOperationException. The '&' and ';' are part
     * of each key, so looking up a bare name such as "eacute" returns null.
     */
    public static final Map<CharSequence, CharSequence> ISO8879_1986_SGML_ESCAPE;

    static {
        // A plain HashMap is enough because entries are only ever looked up by exact key, never
        // iterated in order. Keys are case sensitive, so "&phi;" and "&Phi;" are separate entries.
        // If the same key is put twice, the later put replaces the earlier value.
        Map<CharSequence, CharSequence> initialMap;
        // Only this local variable refers to the backing map, and it goes out of scope when the
        // block ends. After that the unmodifiable wrapper is the only route to the entries, so
        // nothing can change the table after class initialization.
        initialMap = new HashMap<>();

        initialMap.put("&Aacgr;", "Ά");
        initialMap.put("&aacgr;", "ά");
        initialMap.put("&Aacute;", "Á");
        initialMap.put("&aacute;", "á");
        initialMap.put("&Abreve;", "Ă");
        initialMap.put("&abreve;", "ă");
        initialMap.put("&Acirc;", "Â");
        initialMap.put("&acirc;", "â");
        initialMap.put("&acute;", "´");
        // Names ending in "cy" yield Cyrillic letters, with the case of the name's first letter
        // choosing upper or lower case. "&Acy;" gives Cyrillic А, which looks like Latin "A" but
        // is a different code point, so equals and contains checks against Latin "A" fail.
        initialMap.put("&Acy;", "А");
        initialMap.put("&acy;", "а");
        initialMap.put("&AElig;", "Æ");
        initialMap.put("&aelig;", "æ");
        // Names ending in "gr" are a second spelling of the Greek letters. "&Agr;" and "&Alpha;"
        // produce the same capital alpha, and "&b.alpha;" and "&alpha;" produce the same small
        // alpha. Decoded text therefore cannot tell which spelling the source used.
        initialMap.put("&Agr;", "Α");
        initialMap.put("&agr;", "α");
        initialMap.put("&Agrave;", "À");
        initialMap.put("&agrave;", "à");
        // "&alefsym;" also appears in HTML40_EXTENDED_UNESCAPE. Because this table is tried first,
        // this entry is the one applied, and both tables give the same ℵ here.
        initialMap.put("&alefsym;", "ℵ");
        initialMap.put("&aleph;", "ℵ");
        initialMap.put("&Alpha;", "Α");
        initialMap.put("&alpha;", "α");
        initialMap.put("&Amacr;", "Ā");
        initialMap.put("&amacr;", "ā");
        initialMap.put("&amalg;", "∐");
        initialMap.put("&and;", "∧");
        initialMap.put("&ang;", "∠");
        initialMap.put("&ang90;", "∟");
        initialMap.put("&angmsd;", "∡");
        initialMap.put("&angsph;", "∢");
        // U+212B and the U+00C5 that "&Aring;" yields are separate code points here, but Unicode
        // NFC normalization turns U+212B into U+00C5. Any later normalization step makes the two
        // entities indistinguishable.
        initialMap.put("&angst;", "\u212B"); // ANGSTROM SIGN
        initialMap.put("&Aogon;", "Ą");
        initialMap.put("&aogon;", "ą");
        // Several names share one value: "&ap;", "&asymp;" and "&thkap;" all give "≈". Inverting
        // this map to build an escaper would keep only one name per character.
        initialMap.put("&ap;", "≈");
        initialMap.put("&ape;", "≊");
        // The value is U+02BC, not the ASCII apostrophe U+0027. Text that compares against "'"
        // will not match what "&apos;" produces here.
        initialMap.put("&apos;", "\u02BC");
        initialMap.put("&Aring;", "\u00C5");
        initialMap.put("&aring;", "å");

        // This entry gives the ASCII asterisk, not the "∗" that "&lowast;" gives. Decoded text
        // passed on as a regex or glob pattern therefore gains a metacharacter it did not have as
        // an entity.
        initialMap.put("&ast;", "*");
        initialMap.put("&asymp;", "≈");
        initialMap.put("&Atilde;", "Ã");
        initialMap.put("&atilde;", "ã");
        initialMap.put("&Auml;", "Ä");
        initialMap.put("&auml;", "ä");
        // The "b." prefix is part of the key, dot included. Each "b." entry yields the same plain
        // Greek code point as its unprefixed name, so any bold distinction in the source is
        // dropped from the output.
        initialMap.put("&b.alpha;", "α");
        // "&barwed;" and "&Barwed;" differ only in the case of the first letter, and they map to
        // different symbols. Input must keep its original case for the right one to be chosen.
        initialMap.put("&barwed;", "⊼");
        initialMap.put("&Barwed;", "⌆");
        initialMap.put("&b.beta;", "β");
        initialMap.put("&b.chi;", "χ");
        initialMap.put("&bcong;", "≌");
        initialMap.put("&Bcy;", "Б");
        initialMap.put("&bcy;", "б");
        initialMap.put("&b.Delta;", "Δ");
        initialMap.put("&b.delta;", "δ");
        initialMap.put("&bdquo;", "„");
        initialMap.put("&becaus;", "∵");
        initialMap.put("&bepsi;", "∍");
        // All three bold epsilon names give plain ε, while the unprefixed "&epsis;" gives "∊".
        // Bold and plain spellings of one variant do not always decode to the same character.
        initialMap.put("&b.epsi;", "ε");
        initialMap.put("&b.epsis;", "ε");
        initialMap.put("&b.epsiv;", "ε");
        initialMap.put("&bernou;", "ℬ");
        initialMap.put("&Beta;", "Β");
        initialMap.put("&beta;", "β");
        initialMap.put("&b.eta;", "η");
        initialMap.put("&beth;", "ℶ");
        initialMap.put("&b.Gamma;", "Γ");
        initialMap.put("&b.gamma;", "γ");
        // Written as an escape, this gives the same character as "&gammad;" further down.
        initialMap.put("&b.gammad;", "\u03DC");
        initialMap.put("&Bgr;", "Β");
        initialMap.put("&bgr;", "β");
        initialMap.put("&b.iota;", "ι");
        initialMap.put("&b.kappa;", "κ");
        initialMap.put("&b.kappav;", "ϰ");
        initialMap.put("&b.Lambda;", "Λ");
        initialMap.put("&b.lambda;", "λ");

        // This gives a visible symbol, not a space. Character.isWhitespace returns false for it,
        // so blank checks and trimming leave it in place.
        initialMap.put("&blank;", "␣");
        initialMap.put("&blk12;", "▒");
        initialMap.put("&blk14;", "░");
        initialMap.put("&blk34;", "▓");
        initialMap.put("&block;", "█");
        initialMap.put("&b.mu;", "μ");
        initialMap.put("&b.nu;", "ν");
        initialMap.put("&b.Omega;", "Ω");
        initialMap.put("&b.omega;", "ω");
        initialMap.put("&bottom;", "⊥");

        initialMap.put("&bowtie;", "⋈");
        // These four names differ only in letter case, and each is its own key. Lower-casing input
        // before lookup would collapse "&boxdL;", "&boxDl;" and "&boxDL;" into "&boxdl;".
        initialMap.put("&boxdl;", "┐");
        initialMap.put("&boxdL;", "╕");
        initialMap.put("&boxDl;", "╖");
        initialMap.put("&boxDL;", "╗");
        initialMap.put("&boxdr;", "┌");
        initialMap.put("&boxdR;", "╒");
        initialMap.put("&boxDr;", "╓");
        initialMap.put("&boxDR;", "╔");
        // Lower-case "h", "v", "d", "u", "l" and "r" in these names select single-line box pieces,
        // and upper case selects double-line pieces. "&boxh;" gives "─" and "&boxH;" gives "═".
        initialMap.put("&boxh;", "─");
        initialMap.put("&boxH;", "═");
        initialMap.put("&boxhd;", "┬");
        initialMap.put("&boxHd;", "╤");
        initialMap.put("&boxhD;", "╥");
        initialMap.put("&boxHD;", "╦");
        initialMap.put("&boxhu;", "┴");
        initialMap.put("&boxHu;", "╧");
        initialMap.put("&boxhU;", "╨");
        initialMap.put("&boxHU;", "╩");
        initialMap.put("&boxul;", "┘");
        initialMap.put("&boxuL;", "╛");
        initialMap.put("&boxUl;", "╜");
        initialMap.put("&boxUL;", "╝");
        initialMap.put("&boxur;", "└");
        initialMap.put("&boxuR;", "╘");
        initialMap.put("&boxUr;", "╙");
        initialMap.put("&boxUR;", "╚");
        initialMap.put("&boxv;", "│");
        initialMap.put("&boxV;", "║");
        initialMap.put("&boxvh;", "┼");
        initialMap.put("&boxvH;", "╪");
        initialMap.put("&boxVh;", "╫");
        initialMap.put("&boxVH;", "╬");
        initialMap.put("&boxvl;", "┤");
        initialMap.put("&boxvL;", "╡");
        initialMap.put("&boxVl;", "╢");
        initialMap.put("&boxVL;", "╣");
        initialMap.put("&boxvr;", "├");
        initialMap.put("&boxvR;", "╞");
        initialMap.put("&boxVr;", "╟");
        initialMap.put("&boxVR;", "╠");

        initialMap.put("&b.Phi;", "Φ");
        // Within the bold set, "&b.phis;" and "&b.phiv;" give two different phi forms, "φ" and
        // "ϕ", matching the unprefixed "&phis;" and "&phiv;".
        initialMap.put("&b.phis;", "φ");
        initialMap.put("&b.phiv;", "ϕ");
        initialMap.put("&b.Pi;", "Π");
        initialMap.put("&b.pi;", "π");
        initialMap.put("&b.piv;", "ϖ");

        initialMap.put("&bprime;", "\u2035");
        initialMap.put("&b.Psi;", "Ψ");
        initialMap.put("&b.psi;", "ψ");
        initialMap.put("&breve;", "˘");
        initialMap.put("&b.rho;", "ρ");
        initialMap.put("&b.rhov;", "ϱ");
        initialMap.put("&brvbar;", "¦");

        initialMap.put("&b.Sigma;", "Σ");
        initialMap.put("&b.sigma;", "σ");
        initialMap.put("&b.sigmav;", "ς");
        initialMap.put("&bsim;", "∽");
        initialMap.put("&bsime;", "⋍");
        initialMap.put("&b.tau;", "τ");
        initialMap.put("&b.Theta;", "Θ");
        initialMap.put("&b.thetas;", "θ");
        initialMap.put("&b.thetav;", "ϑ");
        initialMap.put("&bull;", "•");
        initialMap.put("&bump;", "≎");
        initialMap.put("&bumpe;", "≏");
        initialMap.put("&b.Upsi;", "Υ");
        initialMap.put("&b.upsi;", "υ");
        initialMap.put("&b.Xi;", "Ξ");
        initialMap.put("&b.xi;", "ξ");
        initialMap.put("&b.zeta;", "ζ");

        initialMap.put("&Cacute;", "Ć");
        initialMap.put("&cacute;", "ć");
        initialMap.put("&Cap;", "⋒");
        initialMap.put("&cap;", "∩");
        initialMap.put("&caret;", "\u2041");
        initialMap.put("&caron;", "ˇ");
        initialMap.put("&Ccaron;", "Č");
        initialMap.put("&ccaron;", "č");
        initialMap.put("&Ccedil;", "Ç");
        initialMap.put("&ccedil;", "ç");
        initialMap.put("&Ccirc;", "Ĉ");
        initialMap.put("&ccirc;", "ĉ");
        initialMap.put("&Cdot;", "Ċ");
        initialMap.put("&cdot;", "ċ");
        initialMap.put("&cedil;", "¸");
        initialMap.put("&cent;", "¢");
        initialMap.put("&CHcy;", "Ч");
        initialMap.put("&chcy;", "ч");
        initialMap.put("&check;", "✓");
        initialMap.put("&Chi;", "Χ");
        initialMap.put("&chi;", "χ");
        initialMap.put("&cir;", "○");
        initialMap.put("&circ;", "ˆ");
        initialMap.put("&cire;", "≗");
        initialMap.put("&clubs;", "♣");
        // "&colon;", "&comma;" and the other punctuation names decode to plain ASCII. "a&comma;b"
        // becomes "a,b", so a later split on commas sees two fields where the encoded text had
        // one.
        initialMap.put("&colon;", ":");
        initialMap.put("&colone;", "≔");
        initialMap.put("&comma;", ",");
        initialMap.put("&commat;", "@");
        initialMap.put("&comp;", "∁");
        initialMap.put("&compfn;", "∘");
        initialMap.put("&cong;", "≅");
        initialMap.put("&conint;", "∮");
        // "&coprod;", "&amalg;" and "&samalg;" all give "∐". This is one of several groups where
        // different names decode to one character.
        initialMap.put("&coprod;", "∐");
        initialMap.put("&copy;", "©");
        initialMap.put("&copysr;", "℗");
        initialMap.put("&crarr;", "↵");
        initialMap.put("&cross;", "✗");
        initialMap.put("&cuepr;", "⋞");
        initialMap.put("&cuesc;", "⋟");
        initialMap.put("&cularr;", "↶");
        initialMap.put("&Cup;", "⋓");
        initialMap.put("&cup;", "∪");
        initialMap.put("&cupre;", "≼");
        initialMap.put("&curarr;", "↷");
        initialMap.put("&curren;", "¤");
        initialMap.put("&cuvee;", "⋎");
        initialMap.put("&cuwed;", "⋏");

        initialMap.put("&dagger;", "†");
        initialMap.put("&Dagger;", "‡");
        initialMap.put("&daleth;", "ℸ");
        initialMap.put("&dArr;", "⇓");
        initialMap.put("&darr;", "↓");
        initialMap.put("&darr2;", "⇊");
        // Three hyphen-like entities give three different characters. "&dash;" gives U+2010,
        // "&hyphen;" gives ASCII "-" and "&minus;" gives U+2212. Only "&hyphen;" matches a search
        // for "-".
        initialMap.put("&dash;", "\u2010");
        initialMap.put("&dashv;", "⊣");
        initialMap.put("&dblac;", "˝");
        initialMap.put("&Dcaron;", "Ď");
        initialMap.put("&dcaron;", "ď");
        initialMap.put("&Dcy;", "Д");
        initialMap.put("&dcy;", "д");
        initialMap.put("&deg;", "°");
        initialMap.put("&Delta;", "Δ");
        initialMap.put("&delta;", "δ");
        initialMap.put("&Dgr;", "Δ");
        initialMap.put("&dgr;", "δ");
        initialMap.put("&dharl;", "⇃");
        initialMap.put("&dharr;", "⇂");
        initialMap.put("&diam;", "⋄");
        initialMap.put("&diams;", "♦");
        // "&die;", "&Dot;" and "&uml;" all give "¨", while lower-case "&dot;" gives "˙".
        initialMap.put("&die;", "¨");
        initialMap.put("&divide;", "÷");
        initialMap.put("&divonx;", "⋇");
        initialMap.put("&DJcy;", "Ђ");
        initialMap.put("&djcy;", "ђ");
        initialMap.put("&dlarr;", "↙");
        initialMap.put("&dlcorn;", "⌞");
        initialMap.put("&dlcrop;", "⌍");
        // This decodes to "$". If the output is used as a replacement string for
        // Matcher.replaceAll or String.replaceAll, "$" starts a group reference there, and
        // Matcher.quoteReplacement is needed to keep it literal.
        initialMap.put("&dollar;", "$");
        initialMap.put("&dot;", "˙");
        initialMap.put("&Dot;", "¨");
        // U+20DC is a combining mark. When rendered it attaches to the character before it, yet
        // String.length still counts it as one char. "&tdot;" below behaves the same way.
        initialMap.put("&DotDot;", "\u20DC");
        initialMap.put("&drarr;", "↘");
        initialMap.put("&drcorn;", "⌟");
        initialMap.put("&drcrop;", "⌌");
        initialMap.put("&DScy;", "Ѕ");
        initialMap.put("&dscy;", "ѕ");
        initialMap.put("&Dstrok;", "Đ");
        initialMap.put("&dstrok;", "đ");
        initialMap.put("&dtri;", "▿");
        initialMap.put("&dtrif;", "▾");
        initialMap.put("&DZcy;", "Џ");
        initialMap.put("&dzcy;", "џ");

        // Names ending in "acgr" give Greek letters with an accent, such as "Έ". Names ending in
        // "digr" or "diagr" give Greek letters with a diaeresis.
        initialMap.put("&Eacgr;", "Έ");
        initialMap.put("&eacgr;", "έ");
        initialMap.put("&Eacute;", "É");
        initialMap.put("&eacute;", "é");
        initialMap.put("&Ecaron;", "Ě");
        initialMap.put("&ecaron;", "ě");
        initialMap.put("&ecir;", "≖");
        initialMap.put("&Ecirc;", "Ê");
        initialMap.put("&ecirc;", "ê");
        initialMap.put("&ecolon;", "≕");
        initialMap.put("&Ecy;", "Э");
        initialMap.put("&ecy;", "э");
        // "&eDot;", "&Edot;" and "&edot;" are three separate keys with three unrelated values, a
        // mathematical relation and two Latin letters. Case-insensitive matching would merge them.
        initialMap.put("&eDot;", "≑");
        initialMap.put("&Edot;", "Ė");
        initialMap.put("&edot;", "ė");
        initialMap.put("&EEacgr;", "Ή");
        initialMap.put("&eeacgr;", "ή");
        initialMap.put("&EEgr;", "Η");
        initialMap.put("&eegr;", "η");
        initialMap.put("&efDot;", "≒");
        initialMap.put("&Egr;", "Ε");
        initialMap.put("&egr;", "ε");
        initialMap.put("&Egrave;", "È");
        initialMap.put("&egrave;", "è");
        initialMap.put("&egs;", "⋝");
        initialMap.put("&ell;", "ℓ");
        initialMap.put("&els;", "⋜");
        initialMap.put("&Emacr;", "Ē");
        initialMap.put("&emacr;", "ē");
        initialMap.put("&empty;", "∅");
        // The spacing entities give Unicode spaces above U+0020, and String.trim only removes
        // characters at or below U+0020. After trim a leading "&emsp;" still shows as U+2003.
        // String.strip does remove it, because Character.isWhitespace is true for U+2003.
        initialMap.put("&emsp;", "\u2003");
        initialMap.put("&emsp13;", "\u2004");
        initialMap.put("&emsp14;", "\u2005");
        initialMap.put("&ENG;", "Ŋ");
        initialMap.put("&eng;", "ŋ");
        initialMap.put("&ensp;", "\u2002");
        initialMap.put("&Eogon;", "Ę");
        initialMap.put("&eogon;", "ę");
        // "&epsi;" and "&epsilon;" both give "ε", but "&epsis;" on the next lines gives "∊", a
        // different code point.
        initialMap.put("&epsi;", "ε");
        initialMap.put("&Epsilon;", "Ε");
        initialMap.put("&epsilon;", "ε");
        initialMap.put("&epsis;", "∊");
        // This decodes to "=". Text parsed afterwards as key=value pairs gains a separator
        // wherever "&equals;" appeared.
        initialMap.put("&equals;", "=");
        initialMap.put("&equiv;", "≡");
        initialMap.put("&erDot;", "≓");
        initialMap.put("&esdot;", "≐");
        initialMap.put("&Eta;", "Η");
        initialMap.put("&eta;", "η");
        initialMap.put("&ETH;", "Ð");
        initialMap.put("&eth;", "ð");
        initialMap.put("&Euml;", "Ë");
        initialMap.put("&euml;", "ë");
        initialMap.put("&excl;", "!");
        initialMap.put("&exist;", "∃");

        initialMap.put("&Fcy;", "Ф");
        initialMap.put("&fcy;", "ф");
        initialMap.put("&female;", "♀");
        // The ligature entities each give a single code point. NFKC normalization expands
        // "&filig;" into the two letters "fi". String.toUpperCase applies Unicode special casing,
        // so the "&ffilig;" character becomes the three chars "FFI" and the string grows.
        initialMap.put("&ffilig;", "ﬃ");
        initialMap.put("&fflig;", "ﬀ");
        initialMap.put("&ffllig;", "ﬄ");
        initialMap.put("&filig;", "ﬁ");
        initialMap.put("&flat;", "♭");
        initialMap.put("&fllig;", "ﬂ");
        initialMap.put("&fnof;", "ƒ");
        initialMap.put("&forall;", "∀");
        initialMap.put("&fork;", "⋔");
        // "&half;" further down gives the same "½". Both names decode identically.
        initialMap.put("&frac12;", "½");
        // Each fraction entity gives one precomposed code point. "&frac13;" decodes to a one-char
        // string, not to "1/3". Under NFKC it becomes a digit, a fraction slash and a digit, three
        // chars in all.
        initialMap.put("&frac13;", "\u2153");
        initialMap.put("&frac14;", "¼");
        initialMap.put("&frac15;", "\u2155");
        initialMap.put("&frac16;", "\u2159");
        initialMap.put("&frac18;", "\u215B");
        initialMap.put("&frac23;", "\u2154");
        initialMap.put("&frac25;", "\u2156");
        initialMap.put("&frac34;", "¾");
        initialMap.put("&frac35;", "\u2157");
        initialMap.put("&frac38;", "\u215C");
        initialMap.put("&frac45;", "\u2158");
        initialMap.put("&frac56;", "\u215A");
        initialMap.put("&frac58;", "\u215D");
        initialMap.put("&frac78;", "\u215E");
        // U+2044 is the fraction slash, a different character from the ASCII "/" that "&sol;"
        // produces.
        initialMap.put("&frasl;", "\u2044");
        // "&frown;" and "&sfrown;" give the same character, one through an escape and one as a
        // literal.
        initialMap.put("&frown;", "\u2322");

        initialMap.put("&gacute;", "ǵ");
        initialMap.put("&Gamma;", "Γ");
        initialMap.put("&gamma;", "γ");
        initialMap.put("&gammad;", "\u03DC");
        initialMap.put("&Gbreve;", "Ğ");
        initialMap.put("&gbreve;", "ğ");
        initialMap.put("&Gcedil;", "Ģ");
        initialMap.put("&gcedil;", "ģ");
        initialMap.put("&Gcirc;", "Ĝ");
        initialMap.put("&gcirc;", "ĝ");
        initialMap.put("&Gcy;", "Г");
        initialMap.put("&gcy;", "г");
        initialMap.put("&Gdot;", "Ġ");
        initialMap.put("&gdot;", "ġ");

        // Case separates "&gE;" from "&ge;" and they give different relations, while "&ge;" and
        // "&ges;" give the same "≥".
        initialMap.put("&gE;", "≧");
        initialMap.put("&ge;", "≥");
        initialMap.put("&gel;", "⋛");
        initialMap.put("&ges;", "≥");
        initialMap.put("&Gg;", "⋙");
        initialMap.put("&Ggr;", "Γ");
        initialMap.put("&ggr;", "γ");
        initialMap.put("&gimel;", "ℷ");
        initialMap.put("&GJcy;", "Ѓ");
        initialMap.put("&gjcy;", "ѓ");
        initialMap.put("&gl;", "≷");
        // "&gne;", "&gnE;" and "&gvnE;" all decode to "≩", so none of the three can be recovered
        // from the output.
        initialMap.put("&gne;", "≩");
        initialMap.put("&gnE;", "≩");
        initialMap.put("&gnsim;", "⋧");
        // This gives the ASCII backtick, not the combining grave accent.
        initialMap.put("&grave;", "`");
        initialMap.put("&gsdot;", "⋗");
        initialMap.put("&gsim;", "≳");
        initialMap.put("&Gt;", "≫");
        initialMap.put("&gvnE;", "≩");

        initialMap.put("&hairsp;", "\u200A");
        initialMap.put("&half;", "½");
        initialMap.put("&hamilt;", "ℋ");
        initialMap.put("&HARDcy;", "Ъ");
        initialMap.put("&hardcy;", "ъ");
        initialMap.put("&harr;", "↔");
        initialMap.put("&hArr;", "⇔");
        initialMap.put("&harrw;", "↭");
        initialMap.put("&Hcirc;", "Ĥ");
        initialMap.put("&hcirc;", "ĥ");
        initialMap.put("&hearts;", "♥");
        initialMap.put("&hellip;", "…");
        initialMap.put("&horbar;", "\u2015");
        initialMap.put("&Hstrok;", "Ħ");
        initialMap.put("&hstrok;", "ħ");
        initialMap.put("&hybull;", "⁃");
        initialMap.put("&hyphen;", "-");

        initialMap.put("&Iacgr;", "Ί");
        initialMap.put("&iacgr;", "ί");
        initialMap.put("&Iacute;", "Í");
        initialMap.put("&iacute;", "í");
        initialMap.put("&Icirc;", "Î");
        initialMap.put("&icirc;", "î");
        initialMap.put("&Icy;", "И");
        initialMap.put("&icy;", "и");
        initialMap.put("&idiagr;", "ΐ");
        initialMap.put("&Idigr;", "Ϊ");
        initialMap.put("&idigr;", "ϊ");
        // Lower-casing "İ" outside a Turkish locale, for example with Locale.ROOT, gives "i"
        // followed by U+0307. The string grows from one char to two, so indexes computed before
        // case conversion no longer line up.
        initialMap.put("&Idot;", "İ");
        initialMap.put("&IEcy;", "Е");
        initialMap.put("&iecy;", "е");
        initialMap.put("&iexcl;", "¡");
        // "&iff;" and "&hArr;" give the same "⇔". The similar names "&harr;", "&xharr;" and
        // "&xhArr;" all give the single arrow "↔" instead.
        initialMap.put("&iff;", "⇔");
        initialMap.put("&Igr;", "Ι");
        initialMap.put("&igr;", "ι");
        initialMap.put("&Igrave;", "Ì");
        initialMap.put("&igrave;", "ì");
        initialMap.put("&IJlig;", "Ĳ");
        initialMap.put("&ijlig;", "ĳ");
        initialMap.put("&Imacr;", "Ī");
        initialMap.put("&imacr;", "ī");
        initialMap.put("&image;", "ℑ");
        initialMap.put("&incare;", "℅");
        initialMap.put("&infin;", "∞");
        // Upper-casing the dotless "ı" gives ASCII "I", the same result as upper-casing "i".
        // Case-insensitive comparisons then treat the two as equal.
        initialMap.put("&inodot;", "ı");
        initialMap.put("&inodot;", "ı");
        initialMap.put("&int;", "∫");
        initialMap.put("&intcal;", "⊺");
        initialMap.put("&IOcy;", "Ё");
        initialMap.put("&iocy;", "ё");
        initialMap.put("&Iogon;", "Į");
        initialMap.put("&iogon;", "į");
        initialMap.put("&Iota;", "Ι");
        initialMap.put("&iota;", "ι");
        initialMap.put("&iquest;", "¿");
        initialMap.put("&isin;", "∈");
        initialMap.put("&Itilde;", "Ĩ");
        initialMap.put("&itilde;", "ĩ");
        // "&Iukcy;" and "&Jsercy;" below give Cyrillic letters that look like the Latin "I" and
        // "J" but have other code points.
        initialMap.put("&Iukcy;", "І");
        initialMap.put("&iukcy;", "і");
        initialMap.put("&Iuml;", "Ï");
        initialMap.put("&iuml;", "ï");

        initialMap.put("&Jcirc;", "Ĵ");
        initialMap.put("&jcirc;", "ĵ");
        initialMap.put("&Jcy;", "Й");
        initialMap.put("&jcy;", "й");
        initialMap.put("&Jsercy;", "Ј");
        initialMap.put("&jsercy;", "ј");
        initialMap.put("&Jukcy;", "Є");
        initialMap.put("&jukcy;", "є");

        initialMap.put("&Kappa;", "Κ");
        initialMap.put("&kappa;", "κ");
        initialMap.put("&kappav;", "ϰ");
        initialMap.put("&Kcedil;", "Ķ");
        initialMap.put("&kcedil;", "ķ");
        initialMap.put("&Kcy;", "К");
        initialMap.put("&kcy;", "к");
        initialMap.put("&Kgr;", "Κ");
        initialMap.put("&kgr;", "κ");
        initialMap.put("&kgreen;", "ĸ");
        initialMap.put("&KHcy;", "Х");
        initialMap.put("&khcy;", "х");
        initialMap.put("&KHgr;", "Χ");
        initialMap.put("&khgr;", "χ");
        initialMap.put("&KJcy;", "Ќ");
        initialMap.put("&kjcy;", "ќ");

        initialMap.put("&lAarr;", "⇚");
        initialMap.put("&Lacute;", "Ĺ");
        initialMap.put("&lacute;", "ĺ");
        initialMap.put("&lagran;", "ℒ");
        initialMap.put("&Lambda;", "Λ");
        initialMap.put("&lambda;", "λ");
        // U+2329 and the U+232A that "&rang;" gives both have canonical singleton decompositions.
        // NFC normalization replaces them with U+3008 and U+3009, so normalized output no longer
        // holds the characters written here.
        initialMap.put("&lang;", "\u2329");
        initialMap.put("&laquo;", "«");
        initialMap.put("&Larr;", "↞");
        initialMap.put("&larr;", "←");
        initialMap.put("&lArr;", "⇐");
        initialMap.put("&larr2;", "⇇");
        initialMap.put("&larrhk;", "↩");
        initialMap.put("&larrlp;", "↫");
        initialMap.put("&larrtl;", "↢");
        initialMap.put("&Lcaron;", "Ľ");
        initialMap.put("&lcaron;", "ľ");
        initialMap.put("&Lcedil;", "Ļ");
        initialMap.put("&lcedil;", "ļ");
        initialMap.put("&lceil;", "⌈");
        // This gives "{". Passing decoded text to MessageFormat as a pattern makes the brace open
        // a placeholder, so "&lcub;" in data can break formatting.
        initialMap.put("&lcub;", "{");
        initialMap.put("&Lcy;", "Л");
        initialMap.put("&lcy;", "л");
        initialMap.put("&ldot;", "⋖");
        // The "r"-suffixed quote names do not give closing marks. "&ldquor;" gives the same "„" as
        // "&bdquo;", and "&rdquor;" gives the same "“" as "&ldquo;".
        initialMap.put("&ldquo;", "“");
        initialMap.put("&ldquor;", "„");
        initialMap.put("&lE;", "≦");
        initialMap.put("&le;", "≤");
        initialMap.put("&leg;", "⋚");
        initialMap.put("&les;", "≤");
        initialMap.put("&lfloor;", "⌊");
        initialMap.put("&lg;", "≶");
        initialMap.put("&Lgr;", "Λ");
        initialMap.put("&lgr;", "λ");
        initialMap.put("&lhard;", "↽");
        initialMap.put("&lharu;", "↼");
        initialMap.put("&lhblk;", "▄");
        initialMap.put("&LJcy;", "Љ");
        initialMap.put("&ljcy;", "љ");
        initialMap.put("&Ll;", "⋘");
        initialMap.put("&Lmidot;", "Ŀ");
        initialMap.put("&lmidot;", "ŀ");
        initialMap.put("&lnE;", "≨");
        initialMap.put("&lne;", "≨");
        initialMap.put("&lnsim;", "⋦");
        initialMap.put("&lowast;", "∗");
        initialMap.put("&lowbar;", "_");

        initialMap.put("&loz;", "◊");
        initialMap.put("&lozf;", "✦");

        initialMap.put("&lpar;", "(");
        initialMap.put("&lrarr2;", "⇆");
        initialMap.put("&lrhar2;", "⇋");
        // "&lrm;" and "&rlm;" give invisible direction marks. Character.isWhitespace is false for
        // them and they lie above U+0020, so neither trim nor strip removes them, yet each adds
        // one to the string length.
        initialMap.put("&lrm;", "\u200E");
        initialMap.put("&lsaquo;", "‹");
        initialMap.put("&lsh;", "↰");
        initialMap.put("&lsim;", "≲");
        initialMap.put("&lsqb;", "[");
        initialMap.put("&lsquo;", "‘");
        initialMap.put("&lsquor;", "‚");
        initialMap.put("&Lstrok;", "Ł");
        initialMap.put("&lstrok;", "ł");
        // "&Lt;" gives "≪" and is decoded, while lower-case "&lt;" is in none of the three tables.
        // Only case separates a name that is decoded from one that is kept.
        initialMap.put("&Lt;", "≪");
        initialMap.put("&lthree;", "⋋");
        initialMap.put("&ltimes;", "⋉");
        initialMap.put("&ltri;", "◃");
        initialMap.put("&ltrie;", "⊴");
        initialMap.put("&ltrif;", "◂");
        initialMap.put("&lvnE;", "≨");

        initialMap.put("&macr;", "¯");
        initialMap.put("&male;", "♂");
        initialMap.put("&malt;", "✠");
        initialMap.put("&map;", "↦");
        initialMap.put("&marker;", "▮");
        initialMap.put("&Mcy;", "М");
        initialMap.put("&mcy;", "м");
        initialMap.put("&mdash;", "—");
        initialMap.put("&Mgr;", "Μ");
        initialMap.put("&mgr;", "μ");
        // U+00B5 differs from the U+03BC that "&mu;" yields. NFKC folds U+00B5 to U+03BC, but NFC
        // leaves them apart.
        initialMap.put("&micro;", "\u00B5");
        initialMap.put("&mid;", "∣");
        initialMap.put("&middot;", "·");
        initialMap.put("&minus;", "−");
        initialMap.put("&minusb;", "⊟");
        // "&mldr;" and "&hellip;" give a single "…" character. A search for three ASCII periods
        // does not find it.
        initialMap.put("&mldr;", "…");
        initialMap.put("&mnplus;", "∓");
        initialMap.put("&models;", "⊧");
        initialMap.put("&Mu;", "Μ");
        initialMap.put("&mu;", "μ");
        initialMap.put("&mumap;", "⊸");

        initialMap.put("&nabla;", "∇");
        initialMap.put("&Nacute;", "Ń");
        initialMap.put("&nacute;", "ń");
        initialMap.put("&nap;", "≉");
        initialMap.put("&napos;", "ŉ");
        initialMap.put("&natur;", "♮");
        // "&nbsp;" is also in ISO8859_1_UNESCAPE. This table is consulted first, so for any name
        // defined in both places the value here is the one that reaches the output.
        initialMap.put("&nbsp;", "\u00A0");
        initialMap.put("&Ncaron;", "Ň");
        initialMap.put("&ncaron;", "ň");
        initialMap.put("&Ncedil;", "Ņ");
        initialMap.put("&ncedil;", "ņ");
        initialMap.put("&ncong;", "≇");
        initialMap.put("&Ncy;", "Н");
        initialMap.put("&ncy;", "н");
        initialMap.put("&ndash;", "–");
        initialMap.put("&ne;", "≠");
        initialMap.put("&nearr;", "↗");
        initialMap.put("&nequiv;", "≢");
        initialMap.put("&nexist;", "∄");
        initialMap.put("&nge;", "≱");
        initialMap.put("&nges;", "≱");
        initialMap.put("&Ngr;", "Ν");
        initialMap.put("&ngr;", "ν");
        initialMap.put("&ngt;", "≯");
        initialMap.put("&nharr;", "↮");
        initialMap.put("&nhArr;", "⇎");
        initialMap.put("&ni;", "∋");
        initialMap.put("&NJcy;", "Њ");
        initialMap.put("&njcy;", "њ");
        initialMap.put("&nlarr;", "↚");
        initialMap.put("&nlArr;", "⇍");
        // This gives the two-dot leader "‥", not the three-dot "…" of "&mldr;".
        initialMap.put("&nldr;", "‥");
        initialMap.put("&nle;", "≰");
        initialMap.put("&nles;", "≰");
        initialMap.put("&nlt;", "≮");
        initialMap.put("&nltri;", "⋪");
        initialMap.put("&nltrie;", "⋬");
        initialMap.put("&nmid;", "∤");

        initialMap.put("&not;", "¬");
        initialMap.put("&notin;", "∉");
        initialMap.put("&npar;", "∦");
        initialMap.put("&npr;", "⊀");
        initialMap.put("&npre;", "⋠");
        initialMap.put("&nrarr;", "↛");
        initialMap.put("&nrArr;", "⇏");
        initialMap.put("&nrtri;", "⋫");
        initialMap.put("&nrtrie;", "⋭");
        initialMap.put("&nsc;", "⊁");
        initialMap.put("&nsce;", "⋡");
        initialMap.put("&nsim;", "≁");
        initialMap.put("&nsime;", "≄");
        initialMap.put("&nspar;", "∦");
        initialMap.put("&nsub;", "⊄");
        initialMap.put("&nsubE;", "⊈");
        initialMap.put("&nsube;", "⊈");
        initialMap.put("&nsup;", "⊅");
        initialMap.put("&nsupE;", "⊉");
        initialMap.put("&nsupe;", "⊉");
        initialMap.put("&Ntilde;", "Ñ");
        initialMap.put("&ntilde;", "ñ");
        initialMap.put("&Nu;", "Ν");
        initialMap.put("&nu;", "ν");
        // "&num;", "&percnt;", "&period;", "&plus;", "&quest;", "&verbar;" and the bracket names
        // all decode to ASCII characters with special meaning in regexes or format strings.
        // Decoded text needs escaping before it is used as a pattern.
        initialMap.put("&num;", "#");
        initialMap.put("&numero;", "№");
        // U+2007 is a no-break space. Character.isWhitespace returns false for it, as for U+00A0,
        // so String.strip keeps a leading "&numsp;" but removes a leading "&emsp;".
        initialMap.put("&numsp;", "\u2007");
        initialMap.put("&nvdash;", "⊬");
        initialMap.put("&nvDash;", "⊭");
        initialMap.put("&nVdash;", "⊮");
        initialMap.put("&nVDash;", "⊯");
        initialMap.put("&nwarr;", "↖");

        initialMap.put("&Oacgr;", "Ό");
        initialMap.put("&oacgr;", "ό");
        initialMap.put("&Oacute;", "Ó");
        initialMap.put("&oacute;", "ó");
        initialMap.put("&oast;", "⊛");
        initialMap.put("&ocir;", "⊚");
        initialMap.put("&Ocirc;", "Ô");
        initialMap.put("&ocirc;", "ô");
        initialMap.put("&Ocy;", "О");
        initialMap.put("&ocy;", "о");
        initialMap.put("&odash;", "⊝");
        initialMap.put("&Odblac;", "Ő");
        initialMap.put("&odblac;", "ő");
        initialMap.put("&odot;", "⊙");
        initialMap.put("&OElig;", "Œ");
        initialMap.put("&oelig;", "œ");
        initialMap.put("&ogon;", "˛");
        initialMap.put("&Ogr;", "Ο");
        initialMap.put("&ogr;", "ο");
        initialMap.put("&Ograve;", "Ò");
        initialMap.put("&ograve;", "ò");
        // "&OHacgr;" and "&ohacgr;" give omega with an accent. "&OHgr;" and "&ohgr;" give the
        // plain omega, which is also what "&Omega;" gives.
        initialMap.put("&OHacgr;", "Ώ");
        initialMap.put("&ohacgr;", "ώ");
        initialMap.put("&OHgr;", "Ω");
        initialMap.put("&ohgr;", "ω");
        // U+2126 is not the U+03A9 that "&Omega;" yields, but NFC normalization maps U+2126 to
        // U+03A9.
        initialMap.put("&ohm;", "\u2126");
        initialMap.put("&olarr;", "↺");
        initialMap.put("&oline;", "‾");
        initialMap.put("&Omacr;", "Ō");
        initialMap.put("&omacr;", "ō");
        initialMap.put("&Omega;", "Ω");
        initialMap.put("&omega;", "ω");
        initialMap.put("&Omicron;", "Ο");
        initialMap.put("&omicron;", "ο");
        initialMap.put("&ominus;", "⊖");
        initialMap.put("&oplus;", "⊕");
        initialMap.put("&or;", "∨");
        initialMap.put("&orarr;", "↻");
        initialMap.put("&order;", "ℴ");
        // "º" here and the "°" from "&deg;" look alike but are different code points, so a search
        // for one does not find the other.
        initialMap.put("&ordf;", "ª");
        initialMap.put("&ordm;", "º");
        initialMap.put("&oS;", "Ⓢ");
        initialMap.put("&Oslash;", "Ø");
        initialMap.put("&oslash;", "ø");
        initialMap.put("&osol;", "⊘");
        initialMap.put("&Otilde;", "Õ");
        initialMap.put("&otilde;", "õ");
        initialMap.put("&otimes;", "⊗");
        initialMap.put("&Ouml;", "Ö");
        initialMap.put("&ouml;", "ö");

        initialMap.put("&par;", "∥");
        initialMap.put("&para;", "¶");
        initialMap.put("&part;", "∂");
        initialMap.put("&Pcy;", "П");
        initialMap.put("&pcy;", "п");
        // This decodes to "%". If decoded text is used as a String.format pattern, the "%" starts
        // a format specifier and can make the call throw.
        initialMap.put("&percnt;", "%");
        initialMap.put("&period;", ".");
        initialMap.put("&permil;", "‰");
        initialMap.put("&perp;", "⊥");
        initialMap.put("&Pgr;", "Π");
        initialMap.put("&pgr;", "π");
        initialMap.put("&PHgr;", "Φ");
        initialMap.put("&phgr;", "φ");
        // "&phi;" and "&phis;" give the same "φ", while "&phiv;" gives the variant form "ϕ".
        initialMap.put("&phi;", "φ");
        initialMap.put("&Phi;", "Φ");
        initialMap.put("&phis;", "φ");
        initialMap.put("&phiv;", "ϕ");
        initialMap.put("&phmmat;", "ℳ");
        initialMap.put("&phone;", "☎");
        initialMap.put("&Pi;", "Π");
        initialMap.put("&pi;", "π");
        initialMap.put("&piv;", "ϖ");
        initialMap.put("&planck;", "ℏ");
        initialMap.put("&plus;", "+");
        initialMap.put("&plusb;", "⊞");
        initialMap.put("&plusdo;", "∔");
        initialMap.put("&plusmn;", "±");
        initialMap.put("&pound;", "£");
        initialMap.put("&pr;", "≺");
        initialMap.put("&pre;", "≼");
        initialMap.put("&prime;", "′");
        initialMap.put("&Prime;", "″");
        initialMap.put("&prnsim;", "⋨");
        initialMap.put("&prod;", "∏");
        initialMap.put("&prop;", "∝");
        initialMap.put("&prsim;", "≾");
        initialMap.put("&PSgr;", "Ψ");
        initialMap.put("&psgr;", "ψ");
        initialMap.put("&Psi;", "Ψ");
        initialMap.put("&psi;", "ψ");

        // U+2008 is a space separator, so Character.isWhitespace returns true for it and strip
        // removes it at the ends, unlike "&numsp;".
        initialMap.put("&puncsp;", "\u2008");

        initialMap.put("&quest;", "?");

        initialMap.put("&rAarr;", "⇛");
        initialMap.put("&Racute;", "Ŕ");
        initialMap.put("&racute;", "ŕ");
        initialMap.put("&radic;", "√");
        initialMap.put("&rang;", "\u232A");
        initialMap.put("&raquo;", "»");
        initialMap.put("&Rarr;", "↠");
        initialMap.put("&rarr;", "→");
        initialMap.put("&rArr;", "⇒");
        initialMap.put("&rarr2;", "⇉");
        initialMap.put("&rarrhk;", "↪");
        initialMap.put("&rarrlp;", "↬");
        initialMap.put("&rarrtl;", "↣");
        initialMap.put("&rarrw;", "↝");
        initialMap.put("&Rcaron;", "Ř");
        initialMap.put("&rcaron;", "ř");
        initialMap.put("&Rcedil;", "Ŗ");
        initialMap.put("&rcedil;", "ŗ");
        initialMap.put("&rceil;", "⌉");
        initialMap.put("&rcub;", "}");
        initialMap.put("&Rcy;", "Р");
        initialMap.put("&rcy;", "р");
        initialMap.put("&rdquo;", "”");
        // Like "&ldquor;" above, "&rsquor;" further down gives the opening mark "‘", the same as
        // "&lsquo;".
        initialMap.put("&rdquor;", "“");
        initialMap.put("&real;", "ℜ");
        initialMap.put("&rect;", "▭");
        initialMap.put("&reg;", "®");
        initialMap.put("&rfloor;", "⌋");
        initialMap.put("&Rgr;", "Ρ");
        initialMap.put("&rgr;", "ρ");
        initialMap.put("&rhard;", "⇁");
        initialMap.put("&rharu;", "⇀");
        initialMap.put("&Rho;", "Ρ");
        initialMap.put("&rho;", "ρ");
        initialMap.put("&rhov;", "ϱ");
        initialMap.put("&ring;", "˚");
        initialMap.put("&rlarr2;", "⇄");
        initialMap.put("&rlhar2;", "⇌");
        initialMap.put("&rlm;", "\u200F");
        initialMap.put("&rpar;", ")");
        initialMap.put("&rsaquo;", "›");
        initialMap.put("&rsh;", "↱");
        initialMap.put("&rsqb;", "]");
        initialMap.put("&rsquo;", "’");
        initialMap.put("&rsquor;", "‘");
        initialMap.put("&rthree;", "⋌");
        initialMap.put("&rtimes;", "⋊");
        initialMap.put("&rtri;", "▹");
        initialMap.put("&rtrie;", "⊵");
        initialMap.put("&rtrif;", "▸");
        initialMap.put("&rx;", "℞");

        initialMap.put("&Sacute;", "Ś");
        initialMap.put("&sacute;", "ś");
        initialMap.put("&samalg;", "∐");
        initialMap.put("&sbquo;", "‚");
        initialMap.put("&sc;", "≻");
        initialMap.put("&Scaron;", "Š");
        initialMap.put("&scaron;", "š");
        initialMap.put("&sccue;", "≽");
        initialMap.put("&sce;", "≽");
        initialMap.put("&Scedil;", "Ş");
        initialMap.put("&scedil;", "ş");
        initialMap.put("&Scirc;", "Ŝ");
        initialMap.put("&scirc;", "ŝ");
        initialMap.put("&scnsim;", "⋩");
        initialMap.put("&scsim;", "≿");
        initialMap.put("&Scy;", "С");
        initialMap.put("&scy;", "с");
        initialMap.put("&sdot;", "⋅");
        initialMap.put("&sdotb;", "⊡");
        initialMap.put("&sect;", "§");
        // A worked example of the single pass: in "&eacute&semi;" no key of any table starts at
        // the first "&", so it and "eacute" are copied as-is, and "&semi;" becomes ";". The output
        // is the literal text "&eacute;", which is not scanned again and stays undecoded.
        initialMap.put("&semi;", ";");
        initialMap.put("&setmn;", "∖");
        initialMap.put("&sext;", "✶");
        // "&sfgr;", "&sigmaf;" and "&sigmav;" all give final sigma "ς". "&sgr;" and "&sigma;" give
        // the medial form "σ".
        initialMap.put("&sfgr;", "ς");
        initialMap.put("&sfrown;", "⌢");
        initialMap.put("&Sgr;", "Σ");
        initialMap.put("&sgr;", "σ");
        initialMap.put("&sharp;", "♯");
        initialMap.put("&SHCHcy;", "Щ");
        initialMap.put("&shchcy;", "щ");
        initialMap.put("&SHcy;", "Ш");
        initialMap.put("&shcy;", "ш");
        // The soft hyphen is usually invisible when rendered but stays in the string. After
        // decoding, "co&shy;operate" does not equal or contain "cooperate". Character.isWhitespace
        // is false for it.
        initialMap.put("&shy;", "\u00AD"); // SOFT HYPHEN
        initialMap.put("&Sigma;", "Σ");
        initialMap.put("&sigma;", "σ");
        initialMap.put("&sigmaf;", "ς");
        initialMap.put("&sigmav;", "ς");
        initialMap.put("&sim;", "∼");
        initialMap.put("&sime;", "≃");
        initialMap.put("&smile;", "⌣");
        initialMap.put("&SOFTcy;", "Ь");
        initialMap.put("&softcy;", "ь");
        // This gives "/". Decoded text used as a file name therefore gains a path separator
        // wherever "&sol;" appeared.
        initialMap.put("&sol;", "/");
        initialMap.put("&spades;", "♠");
        initialMap.put("&spar;", "∥");
        initialMap.put("&sqcap;", "⊓");
        initialMap.put("&sqcup;", "⊔");
        initialMap.put("&sqsub;", "⊏");
        initialMap.put("&sqsube;", "⊑");
        initialMap.put("&sqsup;", "⊐");
        initialMap.put("&sqsupe;", "⊒");
        initialMap.put("&squ;", "□");
        initialMap.put("&square;", "□");
        initialMap.put("&squf;", "▪");
        initialMap.put("&ssetmn;", "∖");
        initialMap.put("&ssmile;", "⌣");
        initialMap.put("&sstarf;", "⋆");
        initialMap.put("&star;", "☆");
        initialMap.put("&starf;", "★");
        initialMap.put("&Sub;", "⋐");
        initialMap.put("&sub;", "⊂");
        initialMap.put("&subE;", "⊆");
        initialMap.put("&sube;", "⊆");
        initialMap.put("&subnE;", "⊊");
        initialMap.put("&subne;", "⊊");
        initialMap.put("&sum;", "∑");
        initialMap.put("&sung;", "♪");
        initialMap.put("&Sup;", "⋑");
        initialMap.put("&sup;", "⊃");
        // The superscript digits are not decimal digits to Java. Character.isDigit returns false
        // for "¹", and Integer.parseInt("&sup2;" decoded) throws NumberFormatException.
        initialMap.put("&sup1;", "¹");
        initialMap.put("&sup2;", "²");
        initialMap.put("&sup3;", "³");
        initialMap.put("&supE;", "⊇");
        initialMap.put("&supe;", "⊇");
        initialMap.put("&supnE;", "⊋");
        initialMap.put("&supne;", "⊋");
        // Upper-casing "ß" with String.toUpperCase gives "SS", two chars from one, so the decoded
        // string can change length when its case changes.
        initialMap.put("&szlig;", "ß");

        initialMap.put("&target;", "⌖");
        initialMap.put("&Tau;", "Τ");
        initialMap.put("&tau;", "τ");
        initialMap.put("&Tcaron;", "Ť");
        initialMap.put("&tcaron;", "ť");
        initialMap.put("&Tcedil;", "Ţ");
        initialMap.put("&tcedil;", "ţ");
        initialMap.put("&Tcy;", "Т");
        initialMap.put("&tcy;", "т");
        // U+20DB is a combining mark like "&DotDot;". It renders on top of the character before it
        // rather than standing alone.
        initialMap.put("&tdot;", "\u20DB");
        initialMap.put("&telrec;", "⌕");
        initialMap.put("&Tgr;", "Τ");
        initialMap.put("&tgr;", "τ");
        initialMap.put("&there4;", "∴");
        initialMap.put("&theta;", "θ");
        initialMap.put("&Theta;", "Θ");
        initialMap.put("&thetas;", "θ");
        // "&thetasym;", "&thetav;" and "&b.thetav;" all give "ϑ". "&thetasym;" is also in
        // HTML40_EXTENDED_UNESCAPE, but this table is tried first.
        initialMap.put("&thetasym;", "ϑ");
        initialMap.put("&thetav;", "ϑ");
        initialMap.put("&THgr;", "Θ");
        initialMap.put("&thgr;", "θ");
        initialMap.put("&thinsp;", "\u2009");
        initialMap.put("&thkap;", "≈");
        initialMap.put("&thksim;", "∼");
        initialMap.put("&THORN;", "Þ");
        initialMap.put("&thorn;", "þ");
        // This gives the spacing small tilde "˜", not the ASCII "~", so an ASCII-only search for
        // "~" misses it.
        initialMap.put("&tilde;", "˜");
        initialMap.put("&times;", "×");
        initialMap.put("&timesb;", "⊠");
        initialMap.put("&top;", "⊤");
        initialMap.put("&tprime;", "‴");
        initialMap.put("&trade;", "™");
        initialMap.put("&trie;", "≜");
        initialMap.put("&TScy;", "Ц");
        initialMap.put("&tscy;", "ц");
        initialMap.put("&TSHcy;", "Ћ");
        initialMap.put("&tshcy;", "ћ");
        initialMap.put("&Tstrok;", "Ŧ");
        initialMap.put("&tstrok;", "ŧ");
        initialMap.put("&twixt;", "≬");

        initialMap.put("&Uacgr;", "Ύ");
        initialMap.put("&uacgr;", "ύ");
        initialMap.put("&Uacute;", "Ú");
        initialMap.put("&uacute;", "ú");
        initialMap.put("&uArr;", "⇑");
        initialMap.put("&uarr;", "↑");
        initialMap.put("&uarr2;", "⇈");
        initialMap.put("&Ubrcy;", "Ў");
        initialMap.put("&ubrcy;", "ў");
        initialMap.put("&Ubreve;", "Ŭ");
        initialMap.put("&ubreve;", "ŭ");
        initialMap.put("&Ucirc;", "Û");
        initialMap.put("&ucirc;", "û");
        initialMap.put("&Ucy;", "У");
        initialMap.put("&ucy;", "у");
        initialMap.put("&Udblac;", "Ű");
        initialMap.put("&udblac;", "ű");
        initialMap.put("&udiagr;", "ΰ");
        initialMap.put("&Udigr;", "Ϋ");
        initialMap.put("&udigr;", "ϋ");
        initialMap.put("&Ugr;", "Υ");
        initialMap.put("&ugr;", "υ");
        initialMap.put("&Ugrave;", "Ù");
        initialMap.put("&ugrave;", "ù");
        initialMap.put("&uharl;", "↿");
        initialMap.put("&uharr;", "↾");
        initialMap.put("&uhblk;", "▀");
        initialMap.put("&ulcorn;", "⌜");
        initialMap.put("&ulcrop;", "⌏");

        initialMap.put("&Umacr;", "Ū");
        initialMap.put("&umacr;", "ū");
        initialMap.put("&uml;", "¨");
        initialMap.put("&Uogon;", "Ų");
        initialMap.put("&uogon;", "ų");
        initialMap.put("&uplus;", "⊎");
        initialMap.put("&Upsi;", "Υ");
        initialMap.put("&upsi;", "υ");
        initialMap.put("&upsih;", "ϒ");
        initialMap.put("&Upsilon;", "Υ");
        initialMap.put("&upsilon;", "υ");
        initialMap.put("&urcorn;", "⌝");
        initialMap.put("&urcrop;", "⌎");
        initialMap.put("&Uring;", "Ů");
        initialMap.put("&uring;", "ů");
        initialMap.put("&Utilde;", "Ũ");
        initialMap.put("&utilde;", "ũ");
        initialMap.put("&utri;", "▵");
        initialMap.put("&utrif;", "▴");
        initialMap.put("&Uuml;", "Ü");
        initialMap.put("&uuml;", "ü");

        initialMap.put("&varr;", "↕");
        initialMap.put("&vArr;", "⇕");
        initialMap.put("&Vcy;", "В");
        initialMap.put("&vcy;", "в");
        initialMap.put("&vdash;", "⊢");
        initialMap.put("&vDash;", "⊨");
        initialMap.put("&Vdash;", "⊩");
        initialMap.put("&veebar;", "⊻");
        initialMap.put("&vellip;", "⋮");
        initialMap.put("&verbar;", "|");
        initialMap.put("&Verbar;", "‖");
        initialMap.put("&vltri;", "⊲");
        // "&vprime;" and "&prime;" give the same "′". "&Prime;" gives the double prime and
        // "&tprime;" the triple prime.
        initialMap.put("&vprime;", "′");
        initialMap.put("&vprop;", "∝");
        initialMap.put("&vrtri;", "⊳");
        // Each pair here differs only in the case of the final letter, and both members give the
        // same character.
        initialMap.put("&vsubnE;", "⊊");
        initialMap.put("&vsubne;", "⊊");
        initialMap.put("&vsupne;", "⊋");
        initialMap.put("&vsupnE;", "⊋");
        initialMap.put("&Vvdash;", "⊪");

        initialMap.put("&Wcirc;", "Ŵ");
        initialMap.put("&wcirc;", "ŵ");
        initialMap.put("&wedgeq;", "≙");
        initialMap.put("&weierp;", "℘");
        initialMap.put("&wreath;", "≀");

        // "&xcirc;" and "&cir;" give the same "○", while "&xdtri;" and "&xutri;" give the larger
        // triangles, not the small ones from "&dtri;" and "&utri;".
        initialMap.put("&xcirc;", "○");
        initialMap.put("&xdtri;", "▽");
        initialMap.put("&Xgr;", "Ξ");
        initialMap.put("&xgr;", "ξ");
        initialMap.put("&xhArr;", "↔");
        initialMap.put("&xharr;", "↔");
        initialMap.put("&Xi;", "Ξ");
        initialMap.put("&xi;", "ξ");
        initialMap.put("&xlArr;", "⇐");
        initialMap.put("&xrArr;", "⇒");
        initialMap.put("&xutri;", "△");

        initialMap.put("&Yacute;", "Ý");
        initialMap.put("&yacute;", "ý");
        initialMap.put("&YAcy;", "Я");
        initialMap.put("&yacy;", "я");
        initialMap.put("&Ycirc;", "Ŷ");
        initialMap.put("&ycirc;", "ŷ");
        initialMap.put("&Ycy;", "Ы");
        initialMap.put("&ycy;", "ы");
        initialMap.put("&yen;", "¥");
        initialMap.put("&YIcy;", "Ї");
        initialMap.put("&yicy;", "ї");
        initialMap.put("&YUcy;", "Ю");
        initialMap.put("&yucy;", "ю");
        initialMap.put("&yuml;", "ÿ");
        // "ÿ" fits in ISO-8859-1 but "Ÿ" does not, like most values in this table. Decoded output
        // written through an ISO-8859-1 or ASCII encoder loses such characters, so the writer's
        // charset has to cover Unicode, for example UTF-8.
        initialMap.put("&Yuml;", "Ÿ");

        initialMap.put("&Zacute;", "Ź");
        initialMap.put("&zacute;", "ź");
        initialMap.put("&Zcaron;", "Ž");
        initialMap.put("&zcaron;", "ž");
        initialMap.put("&Zcy;", "З");
        initialMap.put("&zcy;", "з");
        initialMap.put("&Zdot;", "Ż");
        initialMap.put("&zdot;", "ż");

        initialMap.put("&Zeta;", "Ζ");
        initialMap.put("&zeta;", "ζ");
        initialMap.put("&Zgr;", "Ζ");
        initialMap.put("&zgr;", "ζ");
        initialMap.put("&ZHcy;", "Ж");
        initialMap.put("&zhcy;", "ж");
        // "&zwj;" and "&zwnj;" give zero-width joiner characters that show nothing but count
        // toward String.length. Character.isWhitespace is false for both, so strip and trim keep
        // them.
        initialMap.put("&zwj;", "\u200D");
        initialMap.put("&zwnj;", "\u200C");

        // Collections.unmodifiableMap returns a read-only view over initialMap rather than a copy,
        // and the field exposes only this view.
        ISO8879_1986_SGML_ESCAPE = Collections.unmodifiableMap(initialMap);
    }

    /**
     * This must stay below the static block because it reads the map that block assigns. At each
     * position the translators are tried in the order listed, and the first one that matches
     * consumes the entity. So "&nbsp;" or any other name defined in more than one table takes its
     * value from the ISO 8879 table. None of the three tables holds "&amp;", "&lt;", "&gt;" or
     * "&quot;", and none decodes numeric references such as "&#233;". All of these pass through
     * unchanged.
     */
    public static final CharSequenceTranslator UNESCAPE_SGML_ENTITIES =
            new AggregateTranslator(
                    new LookupTranslator(ISO8879_1986_SGML_ESCAPE),
                    new LookupTranslator(EntityArrays.ISO8859_1_UNESCAPE),
                    new LookupTranslator(EntityArrays.HTML40_EXTENDED_UNESCAPE)
            );

    /**
     * Replaces every known entity reference in a single left-to-right pass, and the replacement
     * text is not scanned again. A null input returns null. "&eacute;" becomes "é". An unknown
     * name such as "&foo;", or a known name missing its semicolon such as "&eacute", is copied
     * unchanged because every key ends with ';'.
     */
    public static final String unescape(String input) {
        // The translator scans the input one position at a time. Every key in all three tables
        // begins with '&', so a match can only start at an '&'; any other character is copied
        // straight to the output. At an '&' each lookup tries candidate lengths from longest to
        // shortest. In the ISO table that runs from 10 chars ("&b.thetav;") down to 4 ("&ap;"),
        // capped by the chars left in the input. "caf&eacute;" becomes "café", with the 8-char
        // match consumed in one step.
        return UNESCAPE_SGML_ENTITIES.translate(input);
    }

    /**
     * Running this decodes the whole file in memory and writes it to standard output. Markup and
     * any "&amp;" or "&lt;" references are left as they are.
     */
    public static void main(String[] args) throws IOException {
        // StringWriter holds all decoded characters in memory, so the whole file becomes one
        // String before unescape runs.
        StringWriter out = new StringWriter();
        // IOUtils.copy decodes the bytes as UTF-8 through a reader that replaces malformed
        // sequences with U+FFFD instead of throwing. A missing file raises FileNotFoundException,
        // which main passes on as its declared IOException.
        IOUtils.copy(new FileInputStream("/Users/demo/Downloads/EN52100086080100.xml"), out, StandardCharsets.UTF_8);
        // The entire document goes through one translate call, so an entity reference spanning
        // what would otherwise be separate chunks is still matched.
        String unescaped = unescape(out.toString());
        // System.out encodes with its own charset. Characters that charset cannot represent, such
        // as the box-drawing or Cyrillic values, are printed as "?" even though the String holds
        // them correctly.
        System.out.println(unescaped);
    }
}
