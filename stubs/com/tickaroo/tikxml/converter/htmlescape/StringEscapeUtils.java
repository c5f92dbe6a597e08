// Stand-in for TikXml's converter-htmlescape StringEscapeUtils (not served by any registry):
// XML 1.1 escaping and XML unescaping of the five predefined entities and numeric character references.
package com.tickaroo.tikxml.converter.htmlescape;

public final class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    /** Escapes &, <, >, " and ' and writes the control characters XML 1.1 allows as references. */
    public static String escapeXml11(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default:
                    if (c == 0 || c == '\uFFFE' || c == '\uFFFF') {
                        // not allowed in XML 1.1 at all
                    } else if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || (c >= 0x7f && c <= 0x9f)) {
                        // U+0085 (NEL) is written as a reference in this stub, while TikXml's
                        // escapeXml11, like Commons Lang's, leaves it as is. Unpaired surrogate
                        // chars are kept here, where that class drops them.
                        out.append("&#").append((int) c).append(';');
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /** Turns the predefined entities and decimal or hex character references back into characters. */
    public static String unescapeXml(String input) {
        if (input == null || input.indexOf('&') < 0) {
            return input;
        }
        StringBuilder out = new StringBuilder(input.length());
        int i = 0;
        while (i < input.length()) {
            char c = input.charAt(i);
            int semi = c == '&' ? input.indexOf(';', i) : -1;
            if (semi > i + 1) {
                String entity = input.substring(i + 1, semi);
                String value = null;
                switch (entity) {
                    case "amp": value = "&"; break;
                    case "lt": value = "<"; break;
                    case "gt": value = ">"; break;
                    case "quot": value = "\""; break;
                    case "apos": value = "'"; break;
                    default:
                        try {
                            if (entity.startsWith("#x") || entity.startsWith("#X")) {
                                value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
                            } else if (entity.startsWith("#")) {
                                value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
                            }
                        } catch (IllegalArgumentException e) {
                            value = null;
                        }
                }
                if (value != null) {
                    out.append(value);
                    i = semi + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }
}
