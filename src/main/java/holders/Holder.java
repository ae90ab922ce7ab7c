package holders;

/** Mutable holder */
public final class Holder<P>  {
	/**
	 * Public and non-final; starts null until a caller assigns it.
	 */
	public P v;
}
