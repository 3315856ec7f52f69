/*
 * Single shared entry point that returns the recognizer held by ModelCacheManager, asking for it
 * again on each call.
 */
package app.recognizer;

import app.model.ModelCacheManager;

public final class RecognizerHolder {
    public static final RecognizerHolder INSTANCE = new RecognizerHolder();

    public final Recognizer getRecognizer(){
        return ModelCacheManager.getRecognizer();
    }

}
