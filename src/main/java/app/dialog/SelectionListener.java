package app.dialog;

public interface SelectionListener {
    /**
     * Passed to the list adapters in ChoiceListDialog and SimpleListDialog.
     */
    void onSelected();

    /** Tells the listener that a row's selection changed, the same as onSelected. */
    default void notifySelectionChanged() {
        onSelected();
    }
}
