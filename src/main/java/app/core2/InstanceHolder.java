/*
 * Holds one Session, created eagerly the first time this class loads.
 */
package app.core2;

public final class InstanceHolder {
	public static final Session instance;

	public static final Session getInstance() {
				return InstanceHolder.instance;
	}

	static {
				instance = new Session();
	}
}
