package forms;

/** Receives the values typed into the form dialog, in the order name, surname, company, email. */
public interface FormListener {
    void onSubmit(String name, String surname, String company, String email);
}
