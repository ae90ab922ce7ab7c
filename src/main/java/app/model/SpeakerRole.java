package app.model;

/**
 * Role a speaker has in an agenda item.
 */
public final class SpeakerRole {
    public int id;
    public String name;
    public String status;

    public SpeakerRole(int id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }
}
