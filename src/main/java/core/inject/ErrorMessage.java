package core.inject;

/**
 * Adds no state; all behaviour comes from BaseError.
 */
public final class ErrorMessage extends BaseError
{
	public ErrorMessage(String message)
	{
		super(message);
	}
}
