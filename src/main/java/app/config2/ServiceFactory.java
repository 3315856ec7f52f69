/*
 * Declares two factory methods that build objects from GuideOptions, the second also taking
 * StatParams.
 */
package app.config2;

import app.guide2.FpsReporter;
import app.guide2.GuideOptions;
import app.guide2.ScrollTracker;

import fps.StatParams;

public interface ServiceFactory {
    FpsReporter createSettings(GuideOptions options);
    ScrollTracker createSession(GuideOptions options, StatParams params);
}
