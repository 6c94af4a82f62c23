// Campus-server stand-in for tests (start: CampusServer.start()): minimal JSON reading (data files) and writing (answers).
package stubserver;

import java.util.*;

/** Objects are LinkedHashMap, arrays ArrayList, numbers Long or Double. */
public final class Json {
    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    public static Object parse(String s) {
        Json p = new Json(s);
        Object v = p.value();
        if (p.skip() < s.length()) throw p.error();
        return v;
    }

    public static String str(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private int skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at " + i); }

    private Object value() {
        if (skip() >= s.length()) throw error();
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            Map<String, Object> m = new LinkedHashMap<>();
            if (next('}')) return m;
            do {
                skip();
                String k = string();
                if (!next(':')) throw error();
                m.put(k, value());
            } while (next(','));
            if (!next('}')) throw error();
            return m;
        }
        if (c == '[') {
            i++;
            List<Object> l = new ArrayList<>();
            if (next(']')) return l;
            do l.add(value()); while (next(','));
            if (!next(']')) throw error();
            return l;
        }
        if (c == '"') return string();
        for (String w : new String[] {"true", "false", "null"})
            if (s.startsWith(w, i)) {
                i += w.length();
                return w.equals("null") ? null : Boolean.valueOf(w);
            }
        int st = i;
        while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i);
        if (n.isEmpty()) throw error();
        // Numbers are read more loosely than JSON allows. The scan takes any run of sign, dot,
        // exponent and digit characters, so "+5" reads as Double 5.0 and "01" as Long 1. An
        // integer beyond long range throws NumberFormatException instead of being read.
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
    }

    /** Skips blanks, then consumes c if it comes next. */
    private boolean next(char c) {
        if (skip() < s.length() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private String string() {
        if (s.charAt(i++) != '"') throw error();
        StringBuilder b = new StringBuilder();
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c != '\\') {
                b.append(c);
                continue;
            }
            c = s.charAt(i++);
            switch (c) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                // JSON permits only these escapes plus \" \\ \/, but here any other escaped
                // character stands for itself, so \q gives q.
                default -> b.append(c);
            }
        }
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map<?, ?> m) {
            b.append('{');
            m.forEach((k, x) -> {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(String.valueOf(k), b);
                b.append(':');
                write(x, b);
            });
            b.append('}');
        } else if (v instanceof Collection<?> l) {
            b.append('[');
            for (Object x : l) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(x, b);
            }
            b.append(']');
        } else if (v instanceof String t) {
            b.append('"');
            for (char c : t.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v); // numbers, booleans, null
        }
    }
}
