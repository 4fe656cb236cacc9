/*
 * Pairs a code with a display label; toString returns the label for ArrayAdapter rows, and getCode
 * returns the code.
 */
package in.co.selnevo.tuntuni.widgets;

public class LanguageItem {

    public LanguageItem(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    private String code;

    @Override
    public String toString() {
        return displayName;
    }

    private String displayName;


}
