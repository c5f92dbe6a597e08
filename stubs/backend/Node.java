// Stand-in for the app's backend (see BackendServer): a small XML element tree that reads what the
// client sends and writes the answers. Names keep their prefixes; lookups go by local name.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Node {
    /** The namespaces that answers use, by prefix (each reference as the client's raw models write it). */
    static final Map<String, String> NS = new LinkedHashMap<>();
    static {
        String b = "http://www.belrevex.com/schema/", m = "http://www.marketplace.example/schema/";
        for (String p : new String[]{"ad", "cat", "loc", "attr", "types", "pic", "user", "feat", "sug", "payment", "vrn"}) {
            NS.put(p, b + (p.equals("cat") ? "category" : p.equals("loc") ? "location" : p.equals("attr") ? "attribute"
                    : p.equals("pic") ? "picture" : p.equals("feat") ? "feature" : p.equals("sug") ? "suggestion" : p) + "/v1");
        }
        NS.put("reply", m + "reply/v1");
        NS.put("flag", m + "flag/v1");
        NS.put("echelon", m + "echelon/v1");
        NS.put("order", "http://vendor.example/schema/order/v1");
    }

    String name;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<Node> kids = new ArrayList<>();
    String text = "";

    Node(String name) { this.name = name; }

    Node(String name, Object text) { this(name); this.text = text == null ? "" : String.valueOf(text); }

    Node copy() {
        Node n = new Node(name, text);
        n.attrs.putAll(attrs);
        for (Node k : kids) n.kids.add(k.copy());
        return n;
    }

    String local() { return name.substring(name.indexOf(':') + 1); }

    Node attr(String k, Object v) { if (v != null) attrs.put(k, String.valueOf(v)); return this; }

    Node add(Node... nodes) { for (Node n : nodes) if (n != null) kids.add(n); return this; }

    /** Adds a child element holding text; null text adds nothing. */
    Node add(String name, Object text) { return text == null ? this : add(new Node(name, text)); }

    /** The first child with this local name, or null. */
    Node kid(String local) {
        for (Node k : kids) if (k.local().equals(local)) return k;
        return null;
    }

    List<Node> all(String local) {
        List<Node> out = new ArrayList<>();
        for (Node k : kids) { if (k.local().equals(local)) out.add(k); out.addAll(k.all(local)); }
        return out;
    }

    /** The first element at any depth with this local name, or null. */
    Node find(String local) { List<Node> a = all(local); return a.isEmpty() ? null : a.get(0); }

    /** Text of the first element at any depth with this local name, trimmed; null when absent. */
    String get(String local) { Node n = find(local); return n == null ? null : n.text.trim(); }

    /** Replaces (or appends) the direct child with this name. */
    Node set(Node child) {
        kids.removeIf(k -> k.local().equals(child.local()));
        kids.add(child);
        return this;
    }

    // ---- writing ----

    String doc() {
        Set<String> prefixes = new LinkedHashSet<>();
        collect(this, prefixes);
        for (String p : prefixes) if (NS.containsKey(p) && !attrs.containsKey("xmlns:" + p)) attrs.put("xmlns:" + p, NS.get(p));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        write(sb);
        return sb.toString();
    }

    private static void collect(Node n, Set<String> out) {
        if (n.name.contains(":")) out.add(n.name.substring(0, n.name.indexOf(':')));
        for (String a : n.attrs.keySet()) if (a.contains(":") && !a.startsWith("xmlns")) out.add(a.substring(0, a.indexOf(':')));
        for (Node k : n.kids) collect(k, out);
    }

    void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
        if (kids.isEmpty() && text.isEmpty()) { sb.append("/>"); return; }
        sb.append('>').append(esc(text));
        for (Node k : kids) k.write(sb);
        sb.append("</").append(name).append('>');
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- reading ----

    static Node parse(String xml) {
        int[] pos = {0};
        while (true) {
            int lt = xml.indexOf('<', pos[0]);
            if (lt < 0) throw new IllegalArgumentException("no root element");
            char c = xml.charAt(lt + 1);
            if (c == '?' || c == '!') { pos[0] = skip(xml, lt); continue; }
            pos[0] = lt;
            return element(xml, pos);
        }
    }

    private static int skip(String xml, int lt) {
        if (xml.startsWith("<!--", lt)) return xml.indexOf("-->", lt) + 3;
        return xml.indexOf('>', lt) + 1;
    }

    private static Node element(String xml, int[] pos) {
        int i = pos[0] + 1, end = i;
        while (!Character.isWhitespace(xml.charAt(end)) && xml.charAt(end) != '>' && xml.charAt(end) != '/') end++;
        Node n = new Node(xml.substring(i, end));
        i = end;
        while (true) {
            while (Character.isWhitespace(xml.charAt(i))) i++;
            char c = xml.charAt(i);
            if (c == '/') { pos[0] = i + 2; return n; }
            if (c == '>') { i++; break; }
            int eq = xml.indexOf('=', i);
            char quote = xml.charAt(eq + 1);
            int close = xml.indexOf(quote, eq + 2);
            n.attrs.put(xml.substring(i, eq).trim(), unesc(xml.substring(eq + 2, close)));
            i = close + 1;
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int lt = xml.indexOf('<', i);
            text.append(unesc(xml.substring(i, lt)));
            if (xml.startsWith("<![CDATA[", lt)) {
                int e = xml.indexOf("]]>", lt);
                text.append(xml, lt + 9, e);
                i = e + 3;
            } else if (xml.startsWith("</", lt)) {
                pos[0] = xml.indexOf('>', lt) + 1;
                n.text = n.kids.isEmpty() ? text.toString() : text.toString().trim();
                return n;
            } else if (xml.charAt(lt + 1) == '!' || xml.charAt(lt + 1) == '?') {
                i = skip(xml, lt);
            } else {
                pos[0] = lt;
                n.kids.add(element(xml, pos));
                i = pos[0];
            }
        }
    }

    private static String unesc(String s) {
        if (s.indexOf('&') < 0) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi < 0) { sb.append(c); continue; }
            String e = s.substring(i + 1, semi);
            switch (e) {
                case "lt": sb.append('<'); break;
                case "gt": sb.append('>'); break;
                case "amp": sb.append('&'); break;
                case "quot": sb.append('"'); break;
                case "apos": sb.append('\''); break;
                default: sb.appendCodePoint(e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1)));
            }
            i = semi;
        }
        return sb.toString();
    }
}
