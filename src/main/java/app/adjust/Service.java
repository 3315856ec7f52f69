package app.adjust;

/**
 * An adjustment that AdjustmentBinder binds to a target and AdjustmentCache keeps; DefaultService is
 * the one ServiceHolder hands out. It declares no members: no file calls any on it.
 */
public interface Service {
}
