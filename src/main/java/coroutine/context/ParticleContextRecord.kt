/*
 * VoiceData record that stores a given context, then registers with the scheduler.
 */
package coroutine.context

import elrilio.ElrilioManager

public class ParticleContextRecord() : VoiceData(true) {
    public constructor(context: TtsPlayer) : this() {
        setContext(context)
        ElrilioManager.getScheduler().registerRecord(this)
    }
}
