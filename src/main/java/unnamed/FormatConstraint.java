/*
 * Holds a character-class bit mask and a count limit, and turns them into a localized phrase such
 * as "up to 5 lowercase or uppercase characters". The count is parsed from text, with special
 * markers for "any number" and for "no count given".
 */
package unnamed;

final class FormatConstraint {

    /**
     * Bit mask: 1 lowercase, 2 uppercase, 4 numeric, 8 symbol. 0x10 means any character and
     * overrides the others.
     */
    int type;
    /**
     * Integer.MAX_VALUE means any number; Integer.MIN_VALUE means no count was given.
     */
    int count;

    FormatConstraint(int type, String count) {
        if (count.equals("*")) {
            this.count = Integer.MAX_VALUE;
        } else if (count.equals("")) {
            this.count = Integer.MIN_VALUE;
        } else {
            try {
                this.count = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                System.out.println(new StringBuffer().append("Invalid FormatConstraint count ").append(count).toString());
            }
        }
        this.type = type;
    }

    public final String toString() {
        String s = "";
        // With no count the phrase starts with a bare space.
        if (count != Integer.MIN_VALUE) {
            if (count == Integer.MAX_VALUE) {
                s = new StringBuffer().append(s).append(Localizer.getInstance().translate("html.format.anynumber", "any number of")).toString();
            } else {
                s = new StringBuffer().append(s).append(Localizer.getInstance().translate("html.format.upto", "up to")).append(" ").append(count).toString();
            }
        }
        s = new StringBuffer().append(s).append(" ").toString();
        String sep = new StringBuffer().append(" ").append(Localizer.getInstance().translate("html.format.or", "or")).append(" ").toString();
        // currentSep stays empty until the first class name is written, so "or" only goes between
        // names. Symbol comes last, so it sets no separator.
        String currentSep = "";
        if ((this.type & 0x10) != 0) {
            s = new StringBuffer().append(s).append("any").toString();
        } else {
            if ((this.type & 1) != 0) {
                s = new StringBuffer().append(s).append(Localizer.getInstance().translate("html.format.lowercase", "lowercase")).toString();
                currentSep = sep;
            }
            if ((this.type & 2) != 0) {
                s = new StringBuffer().append(s).append(currentSep).append(Localizer.getInstance().translate("html.format.uppercase", "uppercase")).toString();
                currentSep = sep;
            }
            if ((this.type & 4) != 0) {
                s = new StringBuffer().append(s).append(currentSep).append(Localizer.getInstance().translate("html.format.numeric", "numeric")).toString();
                currentSep = sep;
            }
            if ((this.type & 8) != 0) {
                s = new StringBuffer().append(s).append(currentSep).append(Localizer.getInstance().translate("html.format.symbol", "symbol")).toString();
            }
        }
        s = new StringBuffer().append(s).append(" ").toString();
        // Uses the singular for no count or exactly 1. Trace with the default texts, type 3 and
        // count "5": "up to 5", a space, "lowercase or uppercase", a space, then "characters".
        if ((count == Integer.MIN_VALUE) || (count == 1)) {
            s = new StringBuffer().append(s).append(Localizer.getInstance().translate("html.format.char", "character")).toString();
        } else {
            s = new StringBuffer().append(s).append(Localizer.getInstance().translate("html.format.chars", "characters")).toString();
        }
        return s;
    }

}
