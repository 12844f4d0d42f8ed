package filter;

/**
 * Filter for the pet search box: keeps letters (Chinese included), digits and inner blanks; drops
 * emoji and special characters. The result is trimmed, which SearchActivity's watcher relies on:
 * it compares the trimmed input with this result and resets the text only when they differ.
 */
public class TextFilter {

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isLetterOrDigit(cp) || Character.isSpaceChar(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString().trim();
    }
}
