package app.character3;

/**
 * Holds one global mutable flag, false until assigned.
 */
public final class CharacterConfig {

    public static boolean enabled = false;
}
