/*
 * An IOException subtype that carries a message, a cause, or both, attaching the cause through
 * initCause.
 */
package com.a.a.c;

import java.io.IOException;

public final class g extends IOException{

	public g(String message, Throwable throwable) {
		super(message);
		initCause(throwable);
	}

	public g(Throwable throwable) {
		initCause(throwable);
	}

	public g(String message) {
		super(message);
	}
}
