package core.inject;

import com.google.firebase.components.DependencyException;

/**
 * Adds no state; all behaviour comes from DependencyException.
 */
public final class ErrorMessage extends DependencyException
{
	public ErrorMessage(String message)
	{
		super(message);
	}
}
