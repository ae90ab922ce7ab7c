package app.model;

/**
 * One entry of an agenda item's agendaItemSpeakers JSON, as Gson maps it: the speaker, the role
 * the speaker has in this item, and the key the speaker rows are sorted by.
 */
public final class AgendaSpeaker {
    public int speakerId;
    public int roleId;
    public int sortKey;
}
