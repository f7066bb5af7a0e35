package app.base;

import e7.b0_2;
import e7.c1_2;

import x6.g_2;

public abstract class BaseController extends c1_2 implements b0_2
{
	/**
	 * Private, so every subclass has to go through the public marker constructor.
	 */
	private BaseController()
	{
	}

	// The marker argument is ignored; it only selects this public constructor.
	public BaseController(final g_2 marker)
	{
		this();
	}
}
