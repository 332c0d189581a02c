package ua.solletec.olltv.utils;

/**
 * Reads a boolean the server sends in any of its forms, as Gson hands it to a String field:
 * "true"/"false" (any case) or a number, where any number other than 0 is true ("1", "2").
 * Null, empty or any other text is false.
 */
public class BoolParser {

    private BoolParser() {
    }

    public static boolean isTrue(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        if ("true".equalsIgnoreCase(trimmed)) {
            return true;
        }
        try {
            return Double.parseDouble(trimmed) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
