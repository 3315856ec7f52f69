/*
 * Carries one entry from the JSON "switch" array. The constructor sets defaults, but parserResult
 * overwrites every field except owner with optInt or optString results, so absent keys become 0 or
 * an empty string.
 */
package com.baidu.speech.upload;

public class SwitchPersistence$SwitchBeam {
    public String type;
    public int value;
    public int interval;

    public int number;

    public int max_upload_times;
    public String upload_policy;
    public int debug_duration;
    public int debug_interval;
    public String ak;
    public String sk;
    public String bucket;
    public String bos_path;
    public String dump_path;

    public final SwitchPersistence owner;

    public SwitchPersistence$SwitchBeam(SwitchPersistence owner) {
        this.owner = owner;
        type = "";
        value = 0;
        interval = -1;
        number = 0;
        max_upload_times = 1;
        upload_policy = "once";
        debug_interval = 0;
        debug_duration = 0;
        dump_path= "";
    }
}
