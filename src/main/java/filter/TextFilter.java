package filter;

/**
 * Cleans typed search words: keeps letters, digits, CJK characters and inner spaces, drops the rest, trims.
 */
public class TextFilter {
    public static String filter(String text) {
        return text.replaceAll("[^\\p{L}\\p{N}\\u4e00-\\u9fa5 ]", "").trim();
    }
}
