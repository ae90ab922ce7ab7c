package app.model;

/**
 * Speaker category. bgColor and textColor are colour strings; the Int fields hold them parsed.
 */
public final class SpeakerCategory {
    public int id;
    public int position;
    public String name;
    public String status;
    public String bgColor;
    public String textColor;
    public int bgColorInt;
    public int textColorInt;

    /** The parsed text colour, the same as textColorInt. */
    public int getColorText() {
        return textColorInt;
    }

    /** The parsed background colour, the same as bgColorInt. */
    public int getColorBg() {
        return bgColorInt;
    }
}
