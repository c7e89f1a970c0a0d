package unnamed;

public final class StringUtils {
    // Appends a then b to sb and returns the whole text, so sb's own start comes first.
    public static String concat(String a, String b, StringBuilder sb) {
        return sb.append(a).append(b).toString();
    }
}
