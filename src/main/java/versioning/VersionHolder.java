package versioning;

/**
 * The data-set version a parse step found, under the config key it is stored with
 * (ApiClient.saveConfigInt keeps the highest one per language).
 */
public final class VersionHolder {

    public String key;

    public int version;

    /**
     * Callers pass 3, the Kotlin default-argument mask meaning that both key and version start
     * at their defaults (null and 0).
     */
    public VersionHolder(int defaults) {
    }
}
