package mapping;

public interface Mapper {

    /** Marks a type that supplies mapped values; it declares no members of its own. */
    interface Provider {
    }
}
