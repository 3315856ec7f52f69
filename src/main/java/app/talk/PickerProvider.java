/*
 * Hands out AgentUploadPicker instances by delegating each getPicker call to PickerFactory.create.
 */
package app.talk;

import app.publish.PickerFactory;

public final class PickerProvider {
    public static final PickerProvider INSTANCE = new PickerProvider();

    public PickerProvider() {}

    public AgentUploadPicker getPicker() {
        return PickerFactory.create();
    }
}
