package cluster;

/**
 * Generic interface over P with no methods declared.
 */
public interface Visitor<P> {
}
