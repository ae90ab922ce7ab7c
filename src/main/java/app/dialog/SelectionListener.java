package app.dialog;

public interface SelectionListener {
    /**
     * Passed to the list adapters in ChoiceListDialog and SimpleListDialog.
     */
    void onSelected();
}
