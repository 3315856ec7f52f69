/*
 * Writes one debug log line per start-up stage under the LightPictureBrowse tag. The line is the
 * text "stage " followed by the given stage.
 */
package pictureutil;

import app.duplex.log.LogFacade;

/** Logs the picture page's start-up stages (a stage number each). */
public final class StageLogger {
    private StageLogger() {
    }

    public static void log(String stage) {
        LogFacade.getLogger().d("LightPictureBrowse", "stage " + stage);
    }
}
